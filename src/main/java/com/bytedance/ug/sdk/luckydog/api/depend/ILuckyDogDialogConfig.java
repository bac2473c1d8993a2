/*
 * Set through LuckyDogConfig.Builder.setDialogConfig; isDialogQueueEmpty lets the SDK ask about
 * the host's pending dialogs before it shows its own.
 */
package com.bytedance.ug.sdk.luckydog.api.depend;

import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest;
import com.bytedance.ug.sdk.luckydog.api.window.INotificationRequest;

/**
 * 宿主的弹窗/通知能力
 */
public interface ILuckyDogDialogConfig {
    boolean showDialog(IDialogRequest request);

    boolean showNotification(INotificationRequest request);

    boolean isDialogQueueEmpty();
}
