/*
 * A dialog waiting to be shown: show displays it and reports through the callback, and getSchema
 * gives the schema it carries.
 */
package com.bytedance.ug.sdk.luckydog.api.window;

import com.bytedance.ug.sdk.luckydog.api.callback.IDialogCallback;

/**
 * A dialog waiting for its turn. The host decides when it may appear (LuckyDogSDKConfigManager
 * .showDialog) and then calls show; the schema lets the host tell Lynx popups apart.
 */
public interface IDialogRequest {

    void show(IDialogCallback callback);

    String getSchema();
}
