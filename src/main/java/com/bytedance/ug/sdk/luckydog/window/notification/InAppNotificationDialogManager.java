/*
 * Shows at most one in-app notification window at a time and removes it when its host activity is
 * destroyed. show checks the activity and model, asks the listener whether to skip, and hides any
 * window that is still enabled. It then builds an InAppNotificationWindow, shows it, and stores it
 * and its activity in two weak references. A lifecycle callback, registered when the class loads,
 * compares each destroyed activity with the stored one and removes the window without animation.
 */
package com.bytedance.ug.sdk.luckydog.window.notification;

import android.app.Activity;
import android.os.Build;

import com.bytedance.ug.sdk.luckydog.api.callback.INotificationCallback;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.window.events.WindowEventHelper;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;
import com.bytedance.ug.sdk.tools.lifecycle.callback.EmptyLifecycleCallback;

import java.lang.ref.WeakReference;

public class InAppNotificationDialogManager {
    /**
     * Weak references let the window and its activity be collected; both read as null before the
     * first show.
     */
    private static WeakReference<PushWindowCallback> currentDialog;
    private static WeakReference<Activity> currentActivity;
    static final String TAG = "InAppNotificationDialog";

    static {
        // Registered once, at class load, so the callback is in place before the first show and a
        // window is not left attached to a destroyed activity.
        LifecycleSDK.registerAppLifecycleCallback(new EmptyLifecycleCallback() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (currentActivity == null) {
                    return;
                }
                Activity curActivity = currentActivity.get();
                PushWindowCallback dialog = getCurrentDialog();
                // Only the activity that hosted the last stored window matters; other destroyed
                // activities leave the window alone.
                if (curActivity != null && activity == curActivity) {
                    LuckyDogLogger.i(InAppNotificationDialogManager.TAG, "onActivityDestroyed() 关闭弹窗");
                    // false takes the non-animated removal path, since the activity is going away.
                    dismiss(dialog, false);
                    currentDialog = null;
                }
            }
        });
    }

    public static synchronized void show(Activity activity, InAppNotificationModel model,
                                          InAppNotificationEventListener listener, INotificationCallback notificationCallback) {
        if (activity == null) {
            LuckyDogLogger.i(TAG, "show, activity is null");
            return;
        }

        if (model == null) {
            LuckyDogLogger.i(TAG, "show, model == null");
            return;
        }
        if (activity.isFinishing()) {
            LuckyDogLogger.i(TAG, "show, activity.isFinishing = " + activity.isFinishing());
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                LuckyDogLogger.i(TAG, "show, activity.isDestroyed = " + activity.isDestroyed() + ", build.version = " + Build.VERSION.SDK_INT);
                return;
            }
        }
        //判断是否需要展示
        if (listener != null) {
            // A true answer means skip: the notification is reported as not shown and nothing else
            // changes.
            boolean beforeShow = listener.canShow(model);
            if (beforeShow) {
                NotificationActivityManager.notifyNotShow(notificationCallback);
                LuckyDogLogger.i(TAG, "show, beforeShow is true");
                return;
            }
        }

        LuckyDogLogger.i(TAG, "show is called, model = " + model + ", activity = " + activity);
        PushWindowCallback dialog = getCurrentDialog();
        // Only a window that is still enabled (shown or sliding in) is replaced; it is hidden with
        // isImmediate true, and currentActivity stays cleared until the new window is stored
        // below.
        if (dialog != null && dialog.isEnabled()) {
            //已经在显示，先关闭当前弹窗
            dismiss(dialog, true);
            currentActivity = null;
        }

        //弹出前检查
        NotificationActivityManager.setNotificationCallback(notificationCallback);
        LuckyDogLogger.i(TAG, "show(" + model.notificationId + ")");
        NotificationActivityManager.notifyShow();
        try {
            // Construction inflates views and can throw; a failure is logged and reported as not
            // shown.
            dialog = new InAppNotificationWindow(activity, model, listener);
        } catch (Throwable e) {
            LuckyDogLogger.e(TAG, e.getLocalizedMessage(), e);
            NotificationActivityManager.notifyNotShow(notificationCallback);
            return;
        }
        //显示
        dialog.onShow();
        WindowEventHelper.reportFakePushShow(model.notificationId, model.title, model.pushKey);
        if (listener != null) {
            listener.onNotificationShow(activity, model);
        }
        // Stored last, so only a window that reached onShow is tracked for replacement or destroy
        // handling.
        currentDialog = new WeakReference<>(dialog);
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Returns null when nothing was shown yet or the window was collected.
     */
    private static PushWindowCallback getCurrentDialog() {
        if (currentDialog != null) {
            return currentDialog.get();
        }
        return null;
    }

    /**
     * Null dialogs and dialogs no longer enabled are ignored, so repeated calls are harmless. For
     * InAppNotificationWindow, true calls onHide, which cancels the timer and starts the slide-out
     * now; false calls onDismiss, which removes the view with no animation. Exceptions from either
     * are logged and swallowed.
     */
    public static synchronized void dismiss(PushWindowCallback dialog, boolean isImmediate) {
        if (dialog == null) {
            return;
        }
        LuckyDogLogger.i(TAG, "dismiss() isShowing = " + dialog.isEnabled());
        if (dialog.isEnabled()) {
            try {
                if (isImmediate) {
                    dialog.onHide();
                } else {
                    dialog.onDismiss();
                }

            } catch (Throwable e) {
                LuckyDogLogger.e(TAG, e.getMessage());
            }

        }
    }
}
