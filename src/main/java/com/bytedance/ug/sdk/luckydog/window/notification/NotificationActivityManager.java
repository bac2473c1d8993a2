/*
 * Queues in-app notification requests and shows them one at a time, only while the app is in the
 * foreground, notifications are enabled and the top activity is not blocked. Each attempt runs
 * tryShowNotification, then popNotification, then pollNotification. That path drops expired
 * entries, takes the first request the current page and scene allow, and hands it to the host
 * config. The host config reaches back through NotificationRequest.show into showNotification. The
 * static showing flag is raised before the hand-off and must be lowered on every path that ends
 * the attempt, or no later attempt can start. Retries come from foreground entry, new enqueues and
 * a 5-second poll; each failed attempt tags the oldest request with a block reason that is
 * reported when the app goes to the background.
 */
package com.bytedance.ug.sdk.luckydog.window.notification;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.api.callback.INotificationCallback;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.window.util.ActivityStateChecker;
import com.bytedance.ug.sdk.luckydog.window.util.MainPageChecker;
import com.bytedance.ug.sdk.luckydog.window.events.WindowEventHelper;
import com.bytedance.ug.sdk.luckydog.window.events.WindowLocalStorage;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;
import com.bytedance.ug.sdk.tools.lifecycle.callback.AppLifecycleCallback;
import com.bytedance.ug.sdk.tools.lifecycle.callback.EmptyLifecycleCallback;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

public class NotificationActivityManager {
    /**
     * Null models and models with an empty title are dropped; everything else is copied into a
     * Bundle that NotificationRequest reads back by the same keys.
     */
    public static void enqueueNotification(InAppNotificationModel model, InAppNotificationEventListener listener) {
        if (model == null) return;
        boolean enqueued = model != null && !TextUtils.isEmpty(model.title);
        if (enqueued) {
            LuckyDogLogger.i("NotificationActivityManager", "prepare enqueue: enqueueNotification(), before enqueue QUEUE.size: " + queue.size());
            Bundle bundle = new Bundle();
            bundle.putSerializable("inapp_notification", model);
            bundle.putLong("key_expire_time_ms", model.expireTimeMs);
            bundle.putBoolean("forbid_landscape", model.forbidLandscape);
            // Position 2 maps to scene -2, which keeps the request off the main page in both
            // pollNotification and checkScene; any other position maps to scene 0, which is shown
            // anywhere.
            bundle.putInt("key_scene", model.position == 2 ? -2 : 0);
            bundle.putStringArrayList("key_position_url", model.blockUrls);
            bundle.putInt("position", model.position);
            bundle.putStringArrayList("allow_list", model.allowList);
            bundle.putStringArrayList("block_list", model.blockList);
            enqueueRequest(bundle, listener);
        }
    }

    private static final long DELAY_SHOW = 100;
    private static final long POLL_QUEUE_DELAY_TIME = 5000;

    /**
     * Ordered by enqueue time, so peek returns the oldest request; a re-offered request keeps its
     * original time and so its place ahead of newer ones. The capacity of 6 is only an initial
     * size, since the queue grows as needed.
     */
    private static final PriorityBlockingQueue<NotificationRequest> queue = new PriorityBlockingQueue<>(6, new Comparator<NotificationRequest>() {
        @Override
        public int compare(NotificationRequest o1, NotificationRequest o2) {
            return Long.compare(o1.getEnqueueTime(), o2.getEnqueueTime());
        }
    });

    // true while a notification is being prepared for display
    static volatile boolean showing = false;

    // source that disabled notifications; empty when notifications are enabled
    private static volatile String disableSource = null;
    /**
     * Set by setNotificationCallback and used by notifyShow and notifyDismiss; notifyDismiss
     * clears it, so one registration serves one shown notification.
     */
    private static INotificationCallback notificationCallback = null;

    /**
     * Polling and the 100 ms show delay both run on the main thread through this handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Entering the foreground retries the queue; going to the background reports why queued
     * requests were held.
     */
    private static final AppLifecycleCallback lifecycleCallback = new EmptyLifecycleCallback() {
        @Override
        public void onEnterActivityForeground(Activity activity) {
            super.onEnterActivityForeground(activity);
            tryShowNotification();
        }

        @Override
        public void onEnterBackground(Activity activity) {
            super.onEnterBackground(activity);
            reportPollWhenBackground();
        }

    };

    /**
     * activities in which notifications are not shown
     */
    private static final Map<String, Object> excludedActivities = new HashMap<>();

    static {
        excludedActivities.put("com.bytedance.ug.sdk.luckycat.library.ui.redpacket.RedPacketActivity", new Object());
        // Registration happens when the class is first initialized, so lifecycle-driven retries
        // begin only once some member of this class has been used.
        LifecycleSDK.registerAppLifecycleCallback(lifecycleCallback);
    }

    /**
     * Retries every 5000 ms while requests remain and stops rescheduling itself once the queue is
     * empty; enqueueRequest starts it again.
     */
    private static Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (queue.isEmpty()) {
                mainHandler.removeCallbacks(pollRunnable);
            } else {
                tryShowNotification();
                mainHandler.postDelayed(pollRunnable, POLL_QUEUE_DELAY_TIME);
            }
        }
    };

    /**
     * Reports each queued request that carries a block reason as a failed dequeue, then blanks the
     * reason so it is not reported again unless a later attempt sets a new one. Requests without a
     * model keep their reason. Exceptions are logged and swallowed so the lifecycle callback does
     * not throw.
     */
    private static void reportPollWhenBackground() {
        try {
            if (queue.size() > 0) {
                Iterator iterator = queue.iterator();
                while (iterator.hasNext()) {
                    NotificationRequest request = (NotificationRequest) iterator.next();
                    final InAppNotificationModel model = request.getNotificationModel();
                    if (!TextUtils.isEmpty(request.getBlockReason()) && model != null) {
                        WindowEventHelper.reportFakePushDequeue(false, request.getBlockReason(), model.notificationId, model.title, model.pushKey);
                        request.setBlockReason("");
                    }
                }
            } else {
                LuckyDogLogger.i("NotificationActivityManager", "reportLetterRequestPollWhenBackground, QUEUE'size <= 0");
            }
        } catch (Exception e) {
            LuckyDogLogger.e("NotificationActivityManager", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Requests are dropped while the API config reports the forbidden state. Otherwise the request
     * is queued and reported, the poll is pushed back to a full 5 seconds from now, and a show is
     * tried at once.
     */
    private static void enqueueRequest(Bundle data, InAppNotificationEventListener listener) {
        if (data == null) return;
        if (LuckyDogApiConfigManager.INSTANCE.isForbidden()) {
            LuckyDogLogger.i("NotificationActivityManager", "isTeenMode or isBasicMode return;");
            return;
        }
        NotificationRequest request = new NotificationRequest(data, listener);
        queue.offer(request);
        if (request.getNotificationModel() != null)
            WindowEventHelper.reportFakePushEnqueue(request.getNotificationModel().notificationId, request.getNotificationModel().title,
                    request.getNotificationModel().pushKey);
        // Removing before posting keeps a single pending poll however many requests arrive.
        mainHandler.removeCallbacks(pollRunnable);
        mainHandler.postDelayed(pollRunnable, POLL_QUEUE_DELAY_TIME);
        tryShowNotification();
    }

    /**
     * Synchronized so two polls cannot run at once and take the same request. Expired requests are
     * removed and reported, and ones ActivityStateChecker rejects are skipped. The first request
     * whose scene allows the current page is removed and returned; skipped requests stay queued,
     * and null means nothing qualified.
     */
    private synchronized static NotificationRequest pollNotification() {
        NotificationRequest request = null;
        long currentTime = TimeManager.inst().getCurrentTimeStamp();
        Iterator iterator = queue.iterator();
        NotificationRequest tempRequest;
        while (iterator.hasNext()) {
            tempRequest = (NotificationRequest) iterator.next();
            long expiredTime = tempRequest.getExpireTimeMs();
            // An expiry of -1 means none and a current time of 0 means unknown; either disables
            // the check. Example: expiry 1000 and now 1500 drops the request, but now 0 keeps it.
            if (expiredTime != -1 && currentTime != 0 && expiredTime < currentTime) {
                LuckyDogLogger.i("NotificationActivityManager", "pollNotification: notification has expired, currentTime= " + currentTime + ", expiredTime= " + expiredTime);
                iterator.remove();
                if (tempRequest.getNotificationModel() != null)
                    WindowLocalStorage.removeNotification(tempRequest.getNotificationModel().notificationId);
                if (tempRequest.getNotificationModel() != null)
                    WindowEventHelper.reportFakePushDequeue(false, "expired", tempRequest.getNotificationModel().notificationId, tempRequest.getNotificationModel().title, tempRequest.getNotificationModel().pushKey);
                continue;
            }

            if (!ActivityStateChecker.eligiblePollLetter(tempRequest)) {
                LuckyDogLogger.i("NotificationActivityManager", "pollNotification: can not poll");
                continue;
            }

            // A scene -2 request is left queued on the main page and taken elsewhere, a scene 2
            // request is left queued off the main page, and scene 0 is taken on either side.
            boolean isInMain = MainPageChecker.matchesMainPageVerbose(tempRequest.getPositionUrls());

            LuckyDogLogger.i("NotificationActivityManager", "pollNotification, isInMain = " + isInMain + ", request = " + tempRequest);
            if (isInMain) {
                if (tempRequest.getScene() == -2)
                    continue;

                iterator.remove();

            } else {
                if (tempRequest.getScene() == 2)
                    continue;

                iterator.remove();
            }

            request = tempRequest;
            break;
        }
        LuckyDogLogger.i("NotificationActivityManager", "pollNotification: " + request + ", after pollNotification QUEUE.size: " + queue.size());
        return request;
    }


    /**
     * Raises showing before the remaining checks so a reentrant call backs off. When the top
     * activity is blocked or absent, the flag is lowered and the oldest request is tagged with the
     * matching reason instead of being polled.
     */
    public static void tryShowNotification() {
        if (satisfyPopNotificationCondition()) {
            showing = true;
            Activity currentTopActivity = ActivityStateChecker.findActiveActivity();
            LuckyDogLogger.i("NotificationActivityManager", "tryShowNotification, current activity: " + currentTopActivity);
            if (isActivityBlocked(currentTopActivity)) {
                showing = false;
                NotificationRequest request = queue.peek();
                if (request != null && currentTopActivity != null)
                    request.setBlockReason("in_global_block_list");
                if (request != null && currentTopActivity == null)
                    request.setBlockReason("top_activity_null");
                return;
            }
            popNotification();
        }
    }

    /**
     * Requires notifications enabled, no attempt in progress, a non-empty queue and a foreground
     * app. On failure the oldest request is tagged: processing overrides background, which
     * overrides the generic unable (for example, notifications disabled). An empty queue leaves
     * nothing to tag.
     */
    private static boolean satisfyPopNotificationCondition() {
        boolean isForeground = LifecycleSDK.isAppForeground();

        boolean result = isNotificationEnabled()
                && !showing
                && !queue.isEmpty()
                && isForeground;

        LuckyDogLogger.i("NotificationActivityManager", "satisfyPopNotificationCondition: isForeground = " + isForeground + " queue size = " + queue.size() + " preparing " + showing + " enable = " + isNotificationEnabled());
        NotificationRequest request = queue.peek();
        if (!result && request != null) {
            String blockReason = "unable";
            if (!isForeground) {
                blockReason = "background";
            }
            if (showing) {
                blockReason = "processing";
            }
            request.setBlockReason(blockReason);
        }
        return result;
    }

    /**
     * A null activity counts as excluded, so a missing top activity blocks showing; otherwise the
     * class name is looked up in excludedActivities.
     */
    private static boolean isExcludedActivity(Activity activity) {
        if (activity == null) {
            return true;
        }
        return excludedActivities.containsKey(activity.getComponentName().getClassName());
    }

    // excluded or blocked activities do not show notifications
    private static boolean isActivityBlocked(Activity activity) {
        return isExcludedActivity(activity) || ActivityStateChecker.notificationBlockByServer(activity);
    }

    /**
     * The first source to disable wins and only that same source can re-enable. Example: disable
     * A, disable B, enable B leaves notifications off; enable A turns them back on. A null or
     * empty source leaves them enabled.
     */
    public static void disableNotifications(String source) {
        if (TextUtils.isEmpty(disableSource)) {
            disableSource = source;
        }
    }

    public static void enableNotifications(String source) {
        if (TextUtils.isEmpty(disableSource)) {
            return;
        }
        if (disableSource.equals(source)) {
            disableSource = null;
        }
    }

    public static boolean isNotificationEnabled() {
        return TextUtils.isEmpty(disableSource);
    }

    /**
     * Runs with showing already raised; each path that does not hand the request to the host
     * lowers it again. When the host accepts, showing stays raised until the request's show call
     * reaches ShowNotificationRunnable. A rejected request goes back into the queue, keeps its
     * enqueue time and is tagged block_by_host.
     */
    private static void popNotification() {
        LuckyDogLogger.i("NotificationActivityManager", "popNotification");
        if (!queue.isEmpty()) {
            NotificationRequest request = pollNotification();
            if (request == null) {
                LuckyDogLogger.e("NotificationActivityManager", "request must not be null");
                showing = false;
                return;
            }
            boolean hostHandle = LuckyDogSDKConfigManager.getInstance().showNotification(request);

            if (!hostHandle) {
                showing = false;
                LuckyDogLogger.i("NotificationActivityManager", "the host can not handler, reEnqueue = " + request);
                queue.offer(request);
                request.setBlockReason("block_by_host");
            }
        } else {
            showing = false;
        }
    }

    public static void notifyShow() {
        if (notificationCallback != null) {
            notificationCallback.onShow();
        }
    }

    public static void notifyDismiss() {
        if (notificationCallback != null) {
            notificationCallback.onDismiss();
        }
        notificationCallback = null;
    }

    public static void notifyNotShow(INotificationCallback callback) {
        if (callback != null) {
            callback.onNotificationNotShow();
        }
    }

    /**
     * Reached through NotificationRequest.show; the final checks run 100 ms later on the main
     * thread.
     */
    static void showNotification(NotificationRequest request, INotificationCallback callback) {
        LuckyDogLogger.i("NotificationActivityManager", "showNotification: " + request);
        mainHandler.postDelayed(new ShowNotificationRunnable(request, callback), DELAY_SHOW);
    }

    /**
     * Makes the final decision for a request already taken from the queue. A scene result of -1 or
     * an expired request drops it. A result of 0, a forbidden landscape or failed show conditions
     * put it back in the queue. A result of 1 with conditions met shows it.
     */
    static class ShowNotificationRunnable implements Runnable {
        private NotificationRequest request;
        private INotificationCallback callback;

        public ShowNotificationRunnable(NotificationRequest request, INotificationCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (request == null) {
                LuckyDogLogger.i("NotificationActivityManager", "ShowNotificationRunnable, request is null");
                return;
            }

            int checkSceneRes = checkScene(request);

            LuckyDogLogger.i("NotificationActivityManager", "showNotification: checkSceneRes= " + checkSceneRes);
            // Dropped requests are not put back, so the next queued request is tried at once.
            if (checkSceneRes == -1) {
                showing = false;
                notifyNotShow(callback);
                tryShowNotification();
                return;
            }

            long currentTime = TimeManager.inst().getCurrentTimeStamp();
            long expiredTime = request.getExpireTimeMs();
            // Same expiry rule as pollNotification, checked again because time passes between
            // polling and this delayed run; the stored copy is removed and the request dropped.
            if (expiredTime != -1 && currentTime != 0 && expiredTime < currentTime) {
                LuckyDogLogger.i("NotificationActivityManager", "showNotification: has expired, currentTime= " + currentTime + ", expiredTime= " + expiredTime);
                if (request.getNotificationModel() != null)
                    WindowLocalStorage.removeNotification(request.getNotificationModel().notificationId);
                showing = false;
                notifyNotShow(callback);
                tryShowNotification();
                return;
            }

            Activity activity = LifecycleSDK.getTopActivity();
            // in landscape, requests that forbid landscape are re-enqueued instead of shown
            if (activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (request != null && request.isForbidLandscape()) {
                    LuckyDogLogger.i("NotificationActivityManager", "orientation landscape, and is not support!");
                    request.setBlockReason("landscape");
                    // Unlike the drop paths, no immediate retry follows; the request waits for a
                    // later show attempt.
                    queue.offer(request);
                    showing = false;
                    notifyNotShow(callback);
                    return;
                }
            }

            // Conditions are checked again because app state can change during host handling and
            // the delay; a scene result of 0 also falls into the re-queue branch.
            if (satisfyShowNotificationCondition() && checkSceneRes == 1) {
                showNow();
            } else {
                LuckyDogLogger.i("NotificationActivityManager", "unable to show, reEnqueue: " + request);
                queue.offer(request);
                showing = false;
                notifyNotShow(callback);
            }
        }

        public void showNow() {
            realShowNotification(request, callback);
        }
    }

    /**
     * Reports a successful dequeue, shows the dialog on the active activity and removes the stored
     * copy; a request without a model only notifies the callback. Either way showing is lowered so
     * the next request can be tried.
     */
    private static void realShowNotification(NotificationRequest request, INotificationCallback callback) {
        InAppNotificationModel notificationModel = request.getNotificationModel();
        LuckyDogLogger.i("NotificationActivityManager", "realShowNotification, notificationModel = " + notificationModel);
        if (notificationModel != null) {
            WindowEventHelper.reportFakePushDequeue(true, "", notificationModel.notificationId, notificationModel.title, request.getNotificationModel().pushKey);
            InAppNotificationDialogManager.show(ActivityStateChecker.findActiveActivity(), notificationModel, request.eventListener, callback);
            WindowLocalStorage.removeNotification(notificationModel.notificationId);
        } else {
            notifyNotShow(callback);
        }
        showing = false;
    }


    /**
     * Unlike satisfyPopNotificationCondition, this rechecks the forbidden state and the top
     * activity and ignores showing and the queue, because the request has already left the queue
     * and showing is still raised for it.
     */
    private static boolean satisfyShowNotificationCondition() {
        Activity currentActivity = ActivityStateChecker.findActiveActivity();

        boolean isForeground = LifecycleSDK.isAppForeground();
        //判断是否有屏蔽的页面
        boolean result = isNotificationEnabled()
                && isForeground
                && !isActivityBlocked(currentActivity)
                && !LuckyDogApiConfigManager.INSTANCE.isForbidden();

        LuckyDogLogger.i("NotificationActivityManager", "satisfyShowNotificationCondition: result= " + result + ", sEnable= " + isNotificationEnabled() + ", topActivity= " + currentActivity + ", isForeground= " + isForeground);
        return result;
    }

    /**
     * Returns 1 to show, 0 to wait and re-queue, -1 to drop. Scene 0 always shows; on the main
     * page -2 waits and -1 drops; off it 1 drops and 2 waits; other scenes show. Example: scene -2
     * gives 0 on the main page and 1 elsewhere.
     */
    private static int checkScene(NotificationRequest msg) {
        if (msg == null) {
            return -1;
        }
        if (msg.getScene() == 0)
            return 1;

        boolean isInMain = MainPageChecker.matchesMainPageVerbose(msg.getPositionUrls());
        LuckyDogLogger.i("NotificationActivityManager", "checkScene: isInMain= " + isInMain);
        if (isInMain) {
            switch (msg.getScene()) {
                case -2:
                    return 0;
                case -1:
                    return -1;
                default:
                    return 1;
            }
        } else {
            switch (msg.getScene()) {
                case 1:
                    return -1;
                case 2:
                    return 0;
                default:
                    return 1;
            }
        }
    }

    public static void setNotificationCallback(INotificationCallback callback) {
        notificationCallback = callback;
    }

    /**
     * Only empties the queue; showing is left as is, and the poll runnable stops itself on its
     * next run.
     */
    public static void cleanQueue() {
        queue.clear();
        LuckyDogLogger.i("NotificationActivityManager", "onClean");
    }


}
