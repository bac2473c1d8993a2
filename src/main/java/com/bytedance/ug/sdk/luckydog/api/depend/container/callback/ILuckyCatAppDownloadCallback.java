/*
 * Reports a download's status and progress for the URL it belongs to.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container.callback;

public interface ILuckyCatAppDownloadCallback {
    void onDownloadStatusChange(String url, int status, int progress);
}
