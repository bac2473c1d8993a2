/*
 * Callback contract for in-app notifications: canShow gates a model, then show and dismiss report
 * the hosting Activity.
 */
package com.bytedance.ug.sdk.luckydog.window.notification;

import android.app.Activity;

import java.io.Serializable;

public interface InAppNotificationEventListener extends Serializable {

    // 判断当前通知是否能展示
    boolean canShow(InAppNotificationModel notificationModel);


    void onNotificationShow(Activity activity, InAppNotificationModel notificationModel);


    void onNotificationDismiss(Activity activity, InAppNotificationModel notificationModel);

}
