/*
 * Passed unchanged by LuckyDogSDK.onDogPluginReady; it is null when the no-argument overload is
 * used.
 */
package com.bytedance.ug.sdk.luckydog.api.callback;

import com.bytedance.ug.sdk.luckydog.api.config.LuckyDogConfig;

public interface ILuckyDogSDKInitCallback {
    void onInitFinish(LuckyDogConfig config);
}
