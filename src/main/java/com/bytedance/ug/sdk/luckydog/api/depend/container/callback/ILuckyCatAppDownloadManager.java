/*
 * Starts downloads by URL and package name and cancels them by URL.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container.callback;

public interface ILuckyCatAppDownloadManager {
    void startDownload(String url, String packageName);

    void cancelDownload(String url);
}
