/*
 * Reports the three outcomes of a notification attempt: shown, dismissed, or never shown.
 */
package com.bytedance.ug.sdk.luckydog.api.callback;

public interface INotificationCallback {
    void onShow();

    void onDismiss();

    void onNotificationNotShow();
}
