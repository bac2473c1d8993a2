/*
 * Host shake hooks: start a location upload for a scene with a result callback, start or stop
 * scanning, and name activities excluded from global detection.
 */
package com.bytedance.ug.sdk.luckydog.api.depend;

import com.bytedance.ug.sdk.luckydog.api.callback.ILocationCallback;

import java.util.Set;

public interface ILuckyDogShakeConfig {
    void startShakeUpload(String scene, ILocationCallback callback);

    void startScanTask();

    void stopScanTask();

    Set<String> getGlobalDetectorBlackActivityList();
}
