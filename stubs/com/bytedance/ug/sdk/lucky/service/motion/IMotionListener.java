// Stand-in for the host's lucky services (com.bytedance.ug.sdk.lucky.service), which no registry serves: told when the device is shaken.
package com.bytedance.ug.sdk.lucky.service.motion;

public interface IMotionListener {
    void onShake();
}
