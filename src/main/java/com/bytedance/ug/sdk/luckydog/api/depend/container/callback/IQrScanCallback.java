/*
 * Result of a QR scan: the decoded text, or an error code and message.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container.callback;

public interface IQrScanCallback {
    void onResult(String result);

    void onFailed(int errorCode, String errorMsg);
}
