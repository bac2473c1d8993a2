/*
 * Reports how opening a schema ended: success, or failure with an error code and message.
 */
package com.bytedance.ug.sdk.luckydog.service;

public interface IOpenSchemaCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
