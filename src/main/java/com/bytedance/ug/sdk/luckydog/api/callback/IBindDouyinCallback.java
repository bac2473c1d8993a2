/*
 * Result of an account-binding request; LuckyDogApiConfigManager.bindDouyin always calls onFailed.
 */
package com.bytedance.ug.sdk.luckydog.api.callback;

public interface IBindDouyinCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
