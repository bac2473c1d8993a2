/*
 * Completion of ILuckyDogShakeConfig.startShakeUpload, with a string code and message on failure.
 */
package com.bytedance.ug.sdk.luckydog.api.callback;

public interface ILocationCallback {
    void onSuccess();

    void onFail(String code, String message);
}
