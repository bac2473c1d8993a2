/*
 * Schedules stored in-app notifications for their show time and feeds them into the notification
 * queue. checkShowNotification scans the stored set through the SDK config manager's execute and
 * skips ids already taken. It then either posts a delayed runnable on the main thread or enqueues
 * the model at once. pushNotificationQueue hands each model to NotificationActivityManager with a
 * listener that shows each id once and opens the model's schema on click.
 */
package com.bytedance.ug.sdk.luckydog.window.notification;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.window.dialog.FlexibleDialogManager;
import com.bytedance.ug.sdk.luckydog.window.events.WindowLocalStorage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LuckyDogNotificationManager {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by notification id, so a later schedule for the same id replaces the earlier pending
     * runnable instead of adding a second one.
     */
    public static final Map<Long, Runnable> pendingRunnables = new HashMap<>();
    /**
     * Ids already scheduled or enqueued; this class only adds to it, so an id taken once is
     * skipped by later scans.
     */
    private static Set<Long> processingIds = new HashSet<>();

    public static void checkShowNotification() {
        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Set<InAppNotificationModel> notificationModelSet = WindowLocalStorage.getNotificationSet();
                LuckyDogLogger.i("LuckyDogNotificationManager", "checkShowNotification, notificationModelSet = " + notificationModelSet);
                // A null or empty set leaves nothing to schedule.
                if (notificationModelSet != null && !notificationModelSet.isEmpty()) {
                    for (final InAppNotificationModel notification : notificationModelSet) {
                        if (notification == null) {
                            continue;
                        }

                        if (processingIds.contains(notification.notificationId)) {
                            LuckyDogLogger.i("LuckyDogNotificationManager", "checkShowNotification, id = " + notification.notificationId + " is processing");
                            continue;
                        }
                        long currentTime = TimeManager.inst().getCurrentTimeStamp();
                        // An invalid server time ends the whole scan before the id is taken, so a
                        // later check schedules that notification.
                        if (currentTime <= 0) {
                            LuckyDogLogger.i("LuckyDogNotificationManager", "checkShowNotification, currentTime error, value = " + currentTime);
                            return;
                        }
                        processingIds.add(notification.notificationId);
                        // The delay is the model's show time minus the current timestamp:
                        // showTimeMs 10,000 against 7,000 gives 3,000 ms. Zero or a past show time
                        // enqueues at once on the thread running this scan.
                        long delayTime = notification.showTimeMs - currentTime;
                        LuckyDogLogger.i("LuckyDogNotificationManager", "currentTime= " + currentTime + ", timeDiff= " + delayTime);
                        if (delayTime > 0) {
                            Runnable runnable = pendingRunnables.get(notification.notificationId);
                            if (runnable != null) {
                                mainHandler.removeCallbacks(runnable);
                            }
                            Runnable pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    pushNotificationQueue(notification);
                                }
                            };
                            pendingRunnables.put(notification.notificationId, pendingRunnable);
                            mainHandler.postDelayed(pendingRunnable, delayTime);
                        } else {
                            pushNotificationQueue(notification);
                        }
                    }
                }
            }
        });
    }

    public static void pushNotificationQueue(final InAppNotificationModel notification) {
        LuckyDogLogger.i("LuckyDogNotificationManager", "pushNotificationQueue is called");
        NotificationActivityManager.enqueueNotification(notification, new InAppNotificationEventListener() {
            @Override
            public boolean canShow(InAppNotificationModel inAppNotificationModel) {
                // true here makes InAppNotificationDialogManager.show skip the model, so a
                // notification already recorded as shown is reported as not shown.
                if (WindowLocalStorage.hasShownNotification(inAppNotificationModel.notificationId)) {
                    LuckyDogLogger.i("LuckyDogNotificationManager", "notificationId = " + inAppNotificationModel.notificationId + " has shown");
                    return true;
                }
                return false;
            }

            @Override
            public void onNotificationShow(Activity activity, InAppNotificationModel notification) {
                // Recording the id on show is what makes later canShow calls return true for it.
                WindowLocalStorage.recordShownNotificationId(notification.notificationId);
            }

            @Override
            public void onNotificationDismiss(Activity activity, InAppNotificationModel notification) {
                // InAppNotificationWindow calls onNotificationDismiss when the banner is clicked,
                // so a click opens the model's schema.
                FlexibleDialogManager.openPopupSchema(notification.schema);
            }
        });
    }
}
