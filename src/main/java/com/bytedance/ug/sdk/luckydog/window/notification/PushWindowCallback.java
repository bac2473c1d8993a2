/*
 * Push window callback: an enabled check plus show, hide and dismiss events.
 */
package com.bytedance.ug.sdk.luckydog.window.notification;

public interface PushWindowCallback {
    boolean isEnabled();

    void onShow();

    void onHide();

    void onDismiss();
}
