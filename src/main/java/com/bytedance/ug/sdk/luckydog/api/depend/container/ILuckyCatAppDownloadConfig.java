/*
 * Factory hook: the SDK passes in a status callback and gets back a manager. Status and progress
 * for each URL that manager downloads come back through that callback.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container;

import com.bytedance.ug.sdk.luckydog.api.depend.container.callback.ILuckyCatAppDownloadCallback;
import com.bytedance.ug.sdk.luckydog.api.depend.container.callback.ILuckyCatAppDownloadManager;

public interface ILuckyCatAppDownloadConfig {
    ILuckyCatAppDownloadManager createAppDownloadManager(ILuckyCatAppDownloadCallback callback);
}
