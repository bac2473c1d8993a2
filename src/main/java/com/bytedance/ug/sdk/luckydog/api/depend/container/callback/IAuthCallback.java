/*
 * Result of an authorization request: an auth code, or an error code and message.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container.callback;

public interface IAuthCallback {
    void onSuccess(String authCode);

    void onFailed(int errorCode, String errorMsg);
}
