// Stand-in for the host's lucky services (com.bytedance.ug.sdk.lucky.service), which no registry serves: the host's shake sensor service, found through the host's ServiceManager.
package com.bytedance.ug.sdk.lucky.service.motion;

import android.hardware.SensorManager;

public interface IMotionService {
    void startShakeSensor(SensorManager sensorManager);

    void stopShakeSensor();

    boolean registerMotionListener(IMotionListenerConfig config, String businessId);

    void unRegisterMotionListener(String businessId);
}
