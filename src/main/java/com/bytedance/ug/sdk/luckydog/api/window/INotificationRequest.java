/*
 * A notification waiting to be shown; show displays it and reports through the given callback.
 */
package com.bytedance.ug.sdk.luckydog.api.window;

import com.bytedance.ug.sdk.luckydog.api.callback.INotificationCallback;

/**
 * An in-app notification waiting for its turn; the host calls show when it may appear
 * (LuckyDogSDKConfigManager.showNotification).
 */
public interface INotificationRequest {

    void show(INotificationCallback callback);
}
