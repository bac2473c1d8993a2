/*
 * Listener registration keyed by scene, so removeShakeListener must be given the same scene
 * string.
 */
package com.bytedance.ug.sdk.luckydog.api.depend;

import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;

public interface ILuckyDogShakeSensorConfig {
    boolean addShakeListener(String scene, int priority, IShakeListener listener);

    void removeShakeListener(String scene);
}
