/*
 * Keeps one process-wide priority queue of popup requests and decides when and how the next one is
 * shown. Requests enter through the enqueue methods, which start a five-second main-thread poll
 * and also try to show at once. tryShowDialog checks global conditions, popDialog takes a matching
 * request out through pollDialog and offers it to the host config, and DialogShowTask and
 * realShowDialog re-check scene, expiry, orientation and earlier display before starting an
 * Activity, a Lynx popup or an H5 popup. The static flags isPreparing, isLynxDialogShowing,
 * lynxSchema and currentCallback are shared by all these steps. Each time a request cannot be
 * shown, a status shift, a position code and a reason string are recorded on it, and these are
 * reported when the app goes to the background.
 */
package com.bytedance.ug.sdk.luckydog.window.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.api.callback.IDialogCallback;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalStorage;
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.base.utils.ImagePreloadManager;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.window.events.WindowEventHelper;
import com.bytedance.ug.sdk.luckydog.window.events.WindowLocalStorage;
import com.bytedance.ug.sdk.luckydog.window.util.ActivityStateChecker;
import com.bytedance.ug.sdk.luckydog.window.util.MainPageChecker;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;
import com.bytedance.ug.sdk.tools.lifecycle.callback.AppLifecycleCallback;
import com.bytedance.ug.sdk.tools.lifecycle.callback.EmptyLifecycleCallback;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 浮窗对话框管理类
 */
public class DialogActivityManager {

    /**
     * 优先级队列
     */
    private static final PriorityBlockingQueue<DialogRequest> dialogQueue
            = new PriorityBlockingQueue<>(11, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareRequests((DialogRequest) o1, (DialogRequest) o2);
        }

        /**
         * 按优先级比较，优先级相同时按入队时间比较
         */
        public int compareRequests(DialogRequest request1, DialogRequest request2) {
            // A negative result orders request1 first. With equal priority values the earlier
            // enqueue time wins: if request1 was enqueued at 100 and request2 at 200, the result
            // is -1, so request1 comes out first.
            if (request2.getProperty().priority.value == request1.getProperty().priority.value) {
                if (request2.getEnqueueTime() < request1.getEnqueueTime()) {
                    return 1;
                } else if (request2.getEnqueueTime() == request1.getEnqueueTime()) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                // Different priority values put the larger value first: request1 at 3 and request2
                // at 5 give 1, so request2 is ordered ahead. This branch never returns 0, so
                // equality is decided only by the enqueue-time branch above.
                return (request2.getProperty().priority.value >= request1.getProperty().priority.value)
                        ? 1 : -1;
            }
        }
    });

    // 禁用弹窗的业务标识，为空时弹窗可用
    private static volatile String disabledBy = null;
    // 当前展示弹窗的回调
    private static IDialogCallback currentCallback;
    // 是否正在准备中
    public volatile static boolean isPreparing = false;
    /**
     * Every delayed step (the poll, the foreground check, the show task, the Activity start and
     * its two-second check) is posted here, so all of them run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 生命周期变化的监听回调
     */
    private static final AppLifecycleCallback lifecycleCallback = new EmptyLifecycleCallback() {
        /**
         * 应用回到前台的一个回调
         * @param activity 应用回到前台时的activity
         */
        @Override
        public void onEnterActivityForeground(Activity activity) {
            super.onEnterActivityForeground(activity);
            // Each return to the foreground triggers a show attempt one second later, so requests
            // held back while in the background get another chance.
            scheduleShowCheck();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            // Lets a Lynx popup page that closes on its own clear the Lynx-showing flag, which
            // would otherwise block every later popup.
            resetLynxPopupIfMatch(activity);
        }

        @Override
        public void onEnterBackground(Activity activity) {
            super.onEnterBackground(activity);
            // Reports the recorded not-shown reasons of queued requests before the app leaves the
            // foreground.
            reportQueueOnBackground();
        }
    };

    /**
     * Re-posts itself every 5000 ms while the queue holds requests and stops once the queue is
     * found empty. innerEnqueue restarts it, so at most one instance stays pending.
     */
    private static Runnable pollRunnable;

    /**
     * Set while a Lynx popup is on screen. checkShowConditions and satisfyShowDialogCondition
     * refuse to show anything while it is true.
     */
    private static volatile boolean isLynxDialogShowing = false;

    /**
     * The schema of the Lynx popup now showing. resetLynxPopupIfMatch compares it with a closing
     * page, and tryResetLynxPopup resets only when it is non-empty.
     */
    private static volatile String lynxSchema;

    //屏蔽弹窗的页面
    private static final Map<String, Object> blockedActivities = new HashMap<>();

    static {
        // Keys are fully qualified Activity class names and the values are placeholders, so the
        // map works as a set checked by isActivityInBlockList.
        blockedActivities.put("com.bytedance.ug.sdk.luckycat.library.ui.redpacket.RedPacketActivity", new Object());
        // Registered once, at class load, so the callbacks are active only after something first
        // touches this class.
        LifecycleSDK.registerAppLifecycleCallback(lifecycleCallback);
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // An empty queue stops the loop. Otherwise it tries to show and schedules the next
                // check in five seconds.
                if (dialogQueue.isEmpty()) {
                    mainHandler.removeCallbacks(pollRunnable);
                } else {
                    tryShowDialog();
                    mainHandler.postDelayed(pollRunnable, 5000);
                }
            }
        };
    }

    /**
     * 进入后台时上报埋点数据
     */
    private static void reportQueueOnBackground() {
        // A non-empty redirect URL marks a request that has a not-shown reason recorded since its
        // last report. That reason string is sent as the dequeue reason with shown=false.
        if (dialogQueue.size() > 0) {
            try {
                Iterator<DialogRequest> iterator = dialogQueue.iterator();
                while (iterator.hasNext()) {
                    DialogRequest request = iterator.next();
                    if (!TextUtils.isEmpty(request.getRedirectUrl())) {
                        WindowEventHelper.reportPopDequeue(false,
                                request.getRedirectUrl(), request.getPopupId(),
                                request.getTitle(), request.getPopupKey(),
                                request.getEnterFrom(), request.getStatus(), request.joinDisplayedPositions());
                        // Resets the request's tracking to status 1 with no positions and no
                        // reason, so the next background report covers only what happens
                        // afterwards. The requests themselves stay queued.
                        request.setStatus(1);
                        request.clearDisplayedPositions();
                        request.setRedirectUrl("");
                    }
                }
            } catch (Exception e) {
                LuckyDogLogger.e("DialogActivityManager", e.getLocalizedMessage(), e);
            }

        } else {
            LuckyDogLogger.i("DialogActivityManager", "reportDialogRequestPollWhenBackground, QUEUE'size <= 0");
        }


    }

    /**
     * Lynx页面销毁时，若其地址与当前Lynx弹窗的schema一致，则重置Lynx弹窗状态
     *
     * @param activity 当前页面的Activity
     */
    private static void resetLynxPopupIfMatch(Activity activity) {
        // Only the two Lynx page classes named here are considered. Any other destroyed Activity
        // leaves the Lynx state untouched.
        if ("com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatLynxActivity".equals(activity.getClass().getName())
                || "com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatLynxTransparentActivity"
                .equals(activity.getClass().getName())) {
            String url = LuckyDogSDKConfigManager.getInstance().getCurrentLuckyCatUrl(activity);
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(lynxSchema)) {
                String schema = lynxSchema;
                // Turns the stored schema into a web address. An http schema is used as is;
                // otherwise the "url" query parameter is read, and if that is not http either, the
                // "surl" parameter. For example, a schema whose url parameter is an https link
                // with path /p/a resolves to that link.
                if (!MainPageChecker.isHttpUrl(schema)) {
                    Uri uri = Uri.parse(schema);
                    schema = uri.getQueryParameter("url");
                    if (!MainPageChecker.isHttpUrl(schema)) {
                        schema = uri.getQueryParameter("surl");
                    }
                }

                if (TextUtils.isEmpty(schema)) {
                    return;
                }
                Uri currentUri = Uri.parse(url);
                Uri schemaUri = Uri.parse(schema);

                // Only the paths are compared, so a page with the same path but a different host
                // or query still counts as the popup's page. On a match the Lynx state is cleared
                // and the current callback gets onDismiss.
                if (currentUri.getPath().equals(schemaUri.getPath())) {
                    isLynxDialogShowing = false;
                    lynxSchema = null;
                    notifyDialogDismiss();
                }
            }
        }
    }

    /**
     * 重置Lynx弹窗状态
     */
    public static void destroyLynxPopup(boolean sendBroadCast) {
        // With sendBroadCast false only the flags are cleared and currentCallback is kept; with
        // true the callback is told of the dismissal and dropped.
        LuckyDogLogger.i("DialogActivityManager", "destroyLynxPopup");
        isLynxDialogShowing = false;
        lynxSchema = null;
        if (sendBroadCast) {
            notifyDialogDismiss();
        }
    }

    /**
     * 加入浮窗队列
     *
     * @param activityClass 浮窗对应的Activity
     * @param data          对应的参数
     */
    public static void enqueueDialog(Class<? extends BaseDialogActivity> activityClass, Bundle data) {
        LuckyDogLogger.i("DialogActivityManager", "enqueueDialog: " + activityClass.getName()
                + ", before enqueue QUEUE.size: " + dialogQueue.size());
        // A null bundle becomes an empty one, so a request can still be queued with defaults.
        if (data == null) {
            data = new Bundle();
        }

        // 未指定scene时默认为0
        if (!data.containsKey("key_scene")) {
            // Scene 0 lets checkScene accept the popup on any page.
            data.putInt("key_scene", 0);
        }

        // 入队列
        innerEnqueue(activityClass, data);
    }

    /**
     * 加入H5浮窗队列
     *
     * @param priority     浮窗优先级
     * @param h5DialogKey 唯一标识
     */
    public static void enqueueH5Dialog(String priority, String h5DialogKey) {
        LuckyDogLogger.i("DialogActivityManager", "enqueueH5Dialog, before enqueue QUEUE.size: "
                + dialogQueue.size() + ", priority: " + priority);
        // The H5 flag and key make realShowDialog hand the request to H5DialogRequestManager
        // instead of starting BaseDialogActivity. They also let getActiveDialogTag and
        // removeFinishedDialogs find it.
        Bundle data = new Bundle();
        data.putBoolean("key_is_h5_request", true);
        data.putString("key_h5_dialog_key", h5DialogKey);
        data.putInt("key_scene", 0);
        data.putString("key_priority", priority);

        // 入队列
        innerEnqueue(BaseDialogActivity.class, data);
    }

    /**
     * 将浮窗入队列的方法
     * @param data 浮窗数据封装对象
     */
    public static void enqueueLynxDialog(Bundle data) {
        // Unlike enqueueDialog, a null bundle is not replaced here, so innerEnqueue drops the
        // request.
        LuckyDogLogger.i("DialogActivityManager", "enqueueLynxDialog, before enqueue QUEUE.size: " + dialogQueue.size());
        // 入队列
        innerEnqueue(LuckyDogFlexibleDialog.class, data);
    }

    /**
     * 具体浮窗入队列的方法
     * @param activityClass 弹窗Activity类
     * @param data 浮窗数据封装对象
     */
    private static void innerEnqueue(Class<? extends BaseDialogActivity> activityClass, Bundle data) {
        // All three public enqueue paths meet here. The request is built, queued, reported and
        // followed by an immediate show attempt.
        if (data == null) {
            LuckyDogLogger.i("DialogActivityManager", "innerEnqueue, data == null");
            return;
        }
        //青少年模式或基础模式
        if (LuckyDogApiConfigManager.INSTANCE.isForbidden()) {
            // In the forbidden modes the request is dropped rather than kept, so it is not shown
            // after the mode ends.
            LuckyDogLogger.i("DialogActivityManager", "isTeenMode or isBasicMode return;");
            return;
        }
        // 生成一个DialogRequest
        DialogRequest request = new DialogRequest(activityClass, data);

        // 入队列
        dialogQueue.offer(request);

        // 上报埋点
        WindowEventHelper.reportPopEnqueue(request.getPopupId(),
                request.getTitle(), request.getPopupKey(), request.getEnterFrom());

        // 定时检查展示弹窗
        mainHandler.removeCallbacks(pollRunnable);
        // Removing before posting keeps a single pending poll and pushes its next run to five
        // seconds from this enqueue.
        mainHandler.postDelayed(pollRunnable, 5000);

        // 立即尝试展示
        tryShowDialog();
    }

    /**
     * 检查弹窗队列中是否有该弹窗
     * @param popupId 弹窗标识
     * @return true 表示队列中存在该弹窗
     */
    public static boolean hasDialog(long popupId) {
        // Matches on popup id only and stops at the first hit. Several requests may share an id.
        Iterator<DialogRequest> iterator = dialogQueue.iterator();
        while (iterator.hasNext()) {
            DialogRequest request = iterator.next();
            if (popupId == request.getPopupId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取队列中第一个H5弹窗的标识，没有时返回空串
     */
    public static String getActiveDialogTag() {
        // Returns the key of the first H5 request the iterator reaches, or "" when none is queued.
        Iterator<DialogRequest> iterator = dialogQueue.iterator();
        while (iterator.hasNext()) {
            DialogRequest request = iterator.next();
            if (request.isH5Request()) {
                return request.getH5DialogKey();
            }
        }
        return "";
    }

    /**
     * 移除队列中所有H5弹窗请求
     */
    public static void removeFinishedDialogs() {
        // Removes every queued H5 request at once, whatever its key.
        Iterator<DialogRequest> iterator = dialogQueue.iterator();
        while (iterator.hasNext()) {
            DialogRequest request = iterator.next();
            if (request.isH5Request()) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取对话框请求
     *
     * @return 返回对话框请求对象
     */
    private static synchronized DialogRequest pollDialog() {
        // 当前时间戳
        long currentTimeStamp = TimeManager.inst().getCurrentTimeStamp();

        // Synchronized so two callers cannot take the same request. It walks the queue and removes
        // and returns the first request that is not expired, passes ActivityStateChecker, is not
        // held by the task tab and suits the current page; otherwise it returns null.
        DialogRequest resultRequest = null;
        Iterator<DialogRequest> iterator = dialogQueue.iterator();
        while (iterator.hasNext()) {

            DialogRequest request = iterator.next();

            // An expire time of -1 means none was set, and a current time of 0 means the clock has
            // not synced. In either case the request is never treated as expired.
            long dialogExpiredTime = request.getExpireTimeMs();
            // 未设置失效时间或时间同步失败时，不检测是否过期
            if (dialogExpiredTime != -1 && currentTimeStamp != 0 && dialogExpiredTime < currentTimeStamp) {
                LuckyDogLogger.i("DialogActivityManager", "pollDialog: dialog has expired, " +
                        "currentTime= " + currentTimeStamp
                        + ", dialogExpiredTime= " + dialogExpiredTime + ", id = " + request.getPopupId());
                // An expired request leaves the queue and local storage for good and is reported
                // at once with reason "expired" and code 7.
                iterator.remove();
                WindowLocalStorage.removePopup(request.getPopupId());
                int status = request.getStatus();
                status = status >> 7;
                request.setStatus(status);
                request.addDisplayedPosition(7);
                WindowEventHelper.reportPopDequeue(false,
                        "expired", request.getPopupId(), request.getTitle(),
                        request.getPopupKey(), request.getEnterFrom(), request.getStatus(),
                        request.joinDisplayedPositions());
                continue;
            }

            // 当前弹窗的状态
            if (!ActivityStateChecker.eligiblePollDialog(request)) {
                // A request ActivityStateChecker rejects stays queued without a reason being
                // recorded, and the walk moves on.
                LuckyDogLogger.i("DialogActivityManager", "pollDialog: can not poll, " +
                        "id = " + request.getPopupId());
                continue;
            }

            // While the task tab is selected, only tiny requests can pass. Others stay queued with
            // code 12 and reason "task_tab_selected".
            if (!request.isTiny() && LuckyDogApiConfigManager.INSTANCE.isTaskTabSelected()) {
                LuckyDogLogger.i("DialogActivityManager", "pollDialog: task tab is selected");
                int status = request.getStatus();
                status = status >> 12;
                request.setStatus(status);
                request.addDisplayedPosition(12);
                request.setRedirectUrl("task_tab_selected");
                continue;
            }

            // Mirrors the "wait" cases of checkScene: scene -2 waits while on a main page and
            // scene 2 waits while off one. Such requests are skipped but kept.
            boolean isInFirstOrMePage = MainPageChecker.matchesMainPageVerbose(request.getPositionUrls());

            LuckyDogLogger.i("DialogActivityManager", "pollDialog: isInMain= "
                    + isInFirstOrMePage + "id = " + request.getPopupId());
            if (isInFirstOrMePage) {
                if (request.getScene() == -2) {
                    continue;
                }
            } else {
                if (request.getScene() == 2) {
                    continue;
                }
            }

            // 拿到DialogRequest
            resultRequest = request;
            // 把DialogRequest从队列中移除
            iterator.remove();
            break;
        }

        LuckyDogLogger.i("DialogActivityManager", "pollDialog: " + resultRequest + ", after pollDialog QUEUE.size: " + dialogQueue.size());

        return resultRequest;
    }

    /**
     * 移除指定弹窗
     *
     * @param popupId 弹窗标识
     */
    public static void removeDialog(long popupId) {
        // Removes every request with this id, not only the first.
        Iterator<DialogRequest> iterator = dialogQueue.iterator();
        while (iterator.hasNext()) {
            DialogRequest request = iterator.next();
            if (request.getPopupId() == popupId) {
                iterator.remove();
            }
        }
        LuckyDogLogger.i("DialogActivityManager", "removeDialog: " + popupId + ", QUEUE.size: " + dialogQueue.size());
    }

    /**
     * 清空Queue
     */
    public static void clearQueue() {
        // Clears the queue only; a popup already showing, the flags and the poll timer are left as
        // they are.
        dialogQueue.clear();
        LuckyDogLogger.i("DialogActivityManager", "onClean");
    }

    /**
     * 进入前台时的启动展示检测
     */
    public static void scheduleShowCheck() {
        // The one-second delay gives the resumed Activity time to become the active one before the
        // checks run.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryShowDialog();
            }
        }, 1000);
    }

    /**
     * 尝试展示下一个弹窗
     */
    public static void tryShowDialog() {
        // The order matters. The stale Lynx state is reset first so it cannot block the checks;
        // isPreparing is set before a request is taken so that a second call arriving meanwhile
        // fails checkShowConditions.
        tryResetLynxPopup();

        // On failure isPreparing is not touched, because it may belong to a show already in
        // progress.
        if (!checkShowConditions()) {
            return;
        }
        // 是否正在准备中
        isPreparing = true;
        // 当前Activity
        Activity activity = ActivityStateChecker.findActiveActivity();

        LuckyDogLogger.i("DialogActivityManager", "tryShowDialog, current activity: " + activity);

        // canShowOnActivity returns true when the page is null or blocked, so the negation below
        // means "the page allows popups". A request with a new scene or the feedback flag is shown
        // even on a blocked page.
        final DialogRequest request = dialogQueue.peek();
        String scene = (request != null) ? request.getNewScene() : "";

        // 指定了scene、是反馈弹窗或当前页面未屏蔽弹窗时出队展示
        if (!TextUtils.isEmpty(scene) || request.isFeedback() || !canShowOnActivity(activity)) {
            // 弹出对话框
            popDialog();
        } else {
            //仅仅当不满足条件的时候才会走这里面
            isPreparing = false;
            // 记录未展示的原因
            if (request != null && activity != null) {
                // A non-null Activity here means the page is blocked by the local or server list:
                // code 3, reason "in_global_block_list".
                request.setStatus(request.getStatus() >> 3);
                request.addDisplayedPosition(3);
                request.setRedirectUrl("in_global_block_list");
            }
            if (request != null && activity == null) {
                // With no active Activity the reason is code 4, "top_activity_null". The request
                // stays queued in both cases.
                request.setStatus(request.getStatus() >> 4);
                request.addDisplayedPosition(4);
                request.setRedirectUrl("top_activity_null");
            }
        }
    }

    /**
     * 尝试重置Lynx页面
     */
    private static void tryResetLynxPopup() {
        // Clears a Lynx popup state that belongs to another page. If the top Activity is no longer
        // the one recorded by LuckyDogLynxDialogManager while both managers think a popup is
        // showing, both are reset without telling the callback.
        Activity activity = LifecycleSDK.getTopActivity();
        if (activity == null) {
            LuckyDogLogger.i("DialogActivityManager", "tryResetLynxPopup, top activity is null");
            return;
        }
        final ComponentName cn = activity.getComponentName();
        final String curActivityClazzName = cn.getClassName();
        LuckyDogLogger.i("DialogActivityManager", "tryResetLynxPopup, curActivityClazzName = " + curActivityClazzName
                + ", sIsLynxDialogShowing = " + isLynxDialogShowing
                + ", LuckyDogLynxDialogManager.sLastPopupActivityName = " + LuckyDogLynxDialogManager.topActivityName
                + ", LuckyDogLynxDialogManager.sLastPopupShowing = " + LuckyDogLynxDialogManager.lynxPopupShowing
                + ", schema = " + lynxSchema);
        // The name check ignores case, and a null recorded name keeps the state, since no
        // comparison can be made.
        if (isLynxDialogShowing && !TextUtils.isEmpty(lynxSchema)
                && LuckyDogLynxDialogManager.topActivityName != null
                && !LuckyDogLynxDialogManager.topActivityName.equalsIgnoreCase(curActivityClazzName)
                && LuckyDogLynxDialogManager.lynxPopupShowing) {
            LuckyDogLogger.i("DialogActivityManager", "tryResetLynxPopup, reset lynx pop up status");
            LuckyDogLynxDialogManager.resetLynxPopupStatus();
            destroyLynxPopup(false);
        }
    }

    /**
     * 检查是否满足展示条件：可用、前台、未在准备、无弹窗展示且队列不为空
     * 不满足时记录队首弹窗未展示的原因
     * @return true 表示可以展示
     */
    private static boolean checkShowConditions() {
        // Popups can start only when not disabled, in the foreground, not already preparing, with
        // no Activity or Lynx popup showing and with a non-empty queue. On failure the reason is
        // recorded on the head request.
        boolean isForeground = LifecycleSDK.isAppVisible();
        boolean isDialogShowing = BaseDialogActivity.isAnyShowing();
        final PriorityBlockingQueue<DialogRequest> queue = dialogQueue;
        final boolean canShow = isDialogEnabled() && isForeground && !isPreparing
                && !isDialogShowing && !isLynxDialogShowing && !queue.isEmpty();

        LuckyDogLogger.i("DialogActivityManager", "tryShowDialog: isForeground = " + isForeground
                + " queue size = " + queue.size()
                + " isDialogShowing = " + isDialogShowing
                + " preparing " + isPreparing
                + " sIsLynxDialogShowing " + isLynxDialogShowing
                + " enable = " + isDialogEnabled());

        if (!canShow) {
            DialogRequest request = queue.peek();
            if (request != null) {
                int status = request.getStatus();
                String redirectUrl = "unable";
                int position = 0;
                // The checks run in order and the last true one wins. In the background with a
                // dialog showing, the recorded reason becomes "dialog_showing" with position 2,
                // not "background". If only the disabled or empty-queue case applies, the reason
                // stays "unable" with position 0.
                if (!isForeground) {
                    status = status >> 0;
                    redirectUrl = "background";
                    position = 0;
                }
                if (isPreparing) {
                    status = status >> 1;
                    redirectUrl = "processing";
                    position = 1;
                }
                if (isDialogShowing || isLynxDialogShowing) {
                    status = status >> 2;
                    redirectUrl = "dialog_showing";
                    position = 2;
                }
                request.setStatus(status);
                request.addDisplayedPosition(position);
                request.setRedirectUrl(redirectUrl);
            }
        }

        return canShow;
    }

    private static boolean isActivityInBlockList(Activity currentActivity) {
        // A missing Activity counts as blocked, which sends tryShowDialog to the
        // "top_activity_null" branch.
        if (currentActivity == null) {
            return true;
        }
        String topClass = currentActivity.getComponentName().getClassName();
        return blockedActivities.containsKey(topClass);
    }

    /**
     * 当前页面是否屏蔽弹窗（页面为空、在本地屏蔽列表或全局屏蔽列表中）
     */
    private static boolean canShowOnActivity(Activity topActivity) {
        // Despite its name, true means popups are blocked here: no Activity, a class in the local
        // list, or a block from the server rule.
        return isActivityInBlockList(topActivity)
                || ActivityStateChecker.dialogBlockByServer(topActivity);
    }

    /**
     * 禁用Dialog
     *
     * @param dialogTag 标识
     */
    public static void disableDialogs(String dialogTag) {
        // Only the first tag disables. Later tags are ignored while one is set, and only that
        // first tag can re-enable.
        if (TextUtils.isEmpty(disabledBy)) {
            disabledBy = dialogTag;
        }
    }

    /**
     * 启用Dialog
     *
     * @param dialogTag 标识
     */
    public static void enableDialogs(String dialogTag) {
        // A different tag leaves popups disabled, so each disable must be paired with an enable
        // using the same tag.
        if (!TextUtils.isEmpty(disabledBy) && disabledBy.equals(dialogTag)) {
            disabledBy = null;
        }
    }

    public static boolean isDialogEnabled() {
        return TextUtils.isEmpty(disabledBy);
    }

    /**
     * 从队列中出队浮窗任务
     */
    private static void popDialog() {
        // Runs with isPreparing already true. Every early exit clears it; once the host accepts
        // the request, the flag stays set until DialogShowTask, realShowDialog or
        // startDialogActivity clears it.
        LuckyDogLogger.i("DialogActivityManager", "popDialog");
        PriorityBlockingQueue<DialogRequest> queue = dialogQueue;
        if (queue.isEmpty()) {
            isPreparing = false;
            return;
        }

        // A null result means every queued request was expired, held back or unsuitable for the
        // current page.
        final DialogRequest request = pollDialog();
        if (request == null) {
            LuckyDogLogger.e("DialogActivityManager", "request must not be null");
            isPreparing = false;
            return;
        }

        //浮窗类型为lynx类型时
        if (request.isPopupTypeThree() && !LuckyDogApiConfigManager.INSTANCE.isLynxLoaded()) {
            // Lynx-only popups wait for Lynx to load. The request goes back into the queue with
            // code 5 and "lynx_not_ready", and the five-second poll retries it.
            isPreparing = false;
            LuckyDogLogger.i("DialogActivityManager", "lynx is not loaded\uff0c id = " + request.getPopupId());
            queue.offer(request);
            int status = request.getStatus();
            status = status >> 5;
            request.setStatus(status);
            request.addDisplayedPosition(5);
            request.setRedirectUrl("lynx_not_ready");
            return;
        }

        // showDialog returning false means the host refuses. The request is put back with code 6
        // and "block_by_host". When it returns true, nothing more happens here.
        if (isBlockedByConfig(request)) {
            isPreparing = false;
            LuckyDogLogger.i("DialogActivityManager", "the host can not handler, reEnqueue: "
                    + request.getActivityClass().getName() + ", id = " + request.getPopupId());
            queue.offer(request);
            int status = request.getStatus();
            status = status >> 6;
            request.setStatus(status);
            request.addDisplayedPosition(6);
            request.setRedirectUrl("block_by_host");
        }
    }

    /**
     * 宿主是否拦截该弹窗，请求为空时视为拦截
     */
    private static boolean isBlockedByConfig(DialogRequest dialogRequest) {
        // A null request counts as blocked. Otherwise the host's showDialog answer is negated.
        boolean isBlock;
        if (dialogRequest == null) {
            LuckyDogLogger.i("DialogActivityManager", "blockingDialog, dialogRequest is null");
            isBlock = true;
        } else {
            isBlock = !LuckyDogSDKConfigManager.getInstance().showDialog(dialogRequest);
            LuckyDogLogger.i("DialogActivityManager", "blockingDialog, LuckyDogSDKConfigManager isBlock = " + isBlock);
            return isBlock;
        }
        return isBlock;
    }

    /**
     * 通知弹窗已展示
     */
    public static void notifyDialogShow() {
        // Unlike a dismissal, showing keeps currentCallback, so the same callback later receives
        // onDismiss.
        IDialogCallback callback = currentCallback;
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * 通知弹窗已关闭
     */
    public static void notifyDialogDismiss() {
        IDialogCallback callback = currentCallback;
        if (callback != null) {
            callback.onDismiss();
        }

        // Cleared after onDismiss so a later dismissal signal from another path does not reach an
        // old callback twice.
        currentCallback = null;
    }

    /**
     * 通知当前dialog无法显示
     */
    public static void notifyDialogNotShow(IDialogCallback callback) {
        // Uses the callback passed in, not currentCallback, and leaves currentCallback as it was.
        if (callback != null) {
            callback.onDialogNotShow();
        }
    }

    /**
     * 使用mainHandler 延迟100毫秒后尝试展示
     *
     * @param request 弹窗请求
     */
    static void showDialogDelayed(final DialogRequest request, final IDialogCallback callback) {
        // Waits 100 ms before DialogShowTask runs its scene, expiry, orientation and condition
        // checks.
        LuckyDogLogger.i("DialogActivityManager", "showDialog: dialog= " + request);
        // 延迟展示
        mainHandler.postDelayed(new DialogShowTask(request, callback), 100);
    }


    /**
     * DialogShowTask
     */
    static class DialogShowTask implements Runnable {
        /**
         * The request and callback are fixed at construction; run and showIfNotShown both act on
         * this pair.
         */
        private DialogRequest request;
        private IDialogCallback callback;

        public DialogShowTask(DialogRequest request, IDialogCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Checks run cheapest-first: scene, expiry, orientation, then full conditions. Each
            // failure clears isPreparing and notifies the callback, but only some put the request
            // back.
            int checkSceneRes = checkScene(request);
            LuckyDogLogger.i("DialogActivityManager", "showDialog: checkSceneRes= " + checkSceneRes);
            // -1 means the page forbids this scene, for example scene 1 while off a main page. The
            // request is dropped, not re-queued, and the next one is tried at once.
            if (checkSceneRes == -1) {
                isPreparing = false;
                notifyDialogNotShow(callback);
                tryShowDialog();
                return;
            }
            // 检测浮窗是否过期
            // 未设置失效时间或时间同步失败时，不检测
            long dialogExpiredTime = request.getExpireTimeMs();
            // Same expiry rule as pollDialog: -1 or an unsynced clock of 0 skips the check. An
            // expired request is dropped and its local record removed.
            long currentTimeStamp = TimeManager.inst().getCurrentTimeStamp();
            if (dialogExpiredTime != -1 && currentTimeStamp != 0
                    && dialogExpiredTime < currentTimeStamp) {

                LuckyDogLogger.i("DialogActivityManager", "showDialog: dialog has expired, " +
                        "currentTime= " + currentTimeStamp
                        + ", dialogExpiredTime= " + dialogExpiredTime);

                // 移除本地记录的弹窗
                WindowLocalStorage.removePopup(request.getPopupId());

                isPreparing = false;
                notifyDialogNotShow(callback);
                tryShowDialog();
                return;
            }

            Activity curActivity = LifecycleSDK.getTopActivity();
            // Only a landscape top Activity with a request that forbids landscape is refused. Such
            // a request is re-queued with code 13 and "landscape" and is not retried at once.
            if (curActivity != null && curActivity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE && request.isForbidLandscape()) {
                //加入队列

                dialogQueue.offer(request);
                isPreparing = false;
                LuckyDogLogger.i("DialogActivityManager", "orientation landscape, and dialog is not support!");
                if (request != null) {
                    int status = request.getStatus();
                    status = status >> 13;
                    request.setStatus(status);
                    request.addDisplayedPosition(13);
                    request.setRedirectUrl("landscape");
                }
                //通知未展示
                notifyDialogNotShow(callback);
                return;
            }

            // 是否满足展示条件
            if (satisfyShowDialogCondition(request) && checkSceneRes == 1) {
                // A scene result of 0, for example scene 2 while off a main page, fails here and
                // is re-queued below without a reason being recorded.
                showIfNotShown();
            } else {
                LuckyDogLogger.i("DialogActivityManager", "unable to show, reEnqueue: " + request);

                // 再塞回队列
                dialogQueue.offer(request);
                isPreparing = false;
                notifyDialogNotShow(callback);
            }
        }

        /**
         * Only positive popup ids are checked against local storage; an id of 0 or less is shown
         * without this check.
         */
        public void showIfNotShown() {
            // 已展示过的弹窗不再展示
            if (request.getPopupId() > 0 &&
                    WindowLocalStorage.hasShownPopup(request.getPopupId())) {
                // A popup already shown is dropped with code 14 and "has_shown", and its local
                // record is removed so it is not tracked again.
                LuckyDogLogger.i("DialogActivityManager", "popupId: " + request.getPopupId()
                        + " has shown");
                notifyDialogNotShow(callback);
                WindowLocalStorage.removePopup(request.getPopupId());
                isPreparing = false;
                if (request != null) {
                    int status = request.getStatus();
                    status = status >> 14;
                    request.setStatus(status);
                    request.addDisplayedPosition(14);
                    request.setRedirectUrl("has_shown");
                }
                return;
            }
            // 直接展示
            realShowDialog(request, callback);
        }
    }

    /**
     * 真正展示弹窗的方法
     * @param request FlexibleRequest
     * @param callback 回调
     */
    public static void realShowDialog(final DialogRequest request, IDialogCallback callback) {
        // Stored first so that notifyDialogShow and notifyDialogDismiss from any branch reach this
        // callback.
        currentCallback = callback;

        LuckyDogLogger.i("DialogActivityManager", "realShowDialog is called, request = " + request);

        //Lynx弹窗
        if (request.isPopupTypeThree()) {
            // A type-three popup without a schema or loaded Lynx is not shown and has no fallback.
            // It still reaches the local-record removal below.
            if (TextUtils.isEmpty(request.getLynxSchema())
                    || !LuckyDogApiConfigManager.INSTANCE.isLynxLoaded()) {
                LuckyDogLogger.i("DialogActivityManager", "isForceLynxDialog, lynx_schema is empty or lynx is not loaded");
                notifyDialogNotShow(callback);
            } else {
                // Force flag 1 skips the shown report with code 25; any other value reports the
                // popup as shown before Lynx is asked to display it.
                if (request.getForceFlag() != 1) {
                    int status = request.getStatus();
                    status = status >> 25;
                    request.setStatus(status);
                    request.addDisplayedPosition(25);
                    WindowEventHelper.reportPopDequeue(true,
                            "", request.getPopupId(),
                            request.getTitle(), request.getPopupKey(),
                            request.getEnterFrom(), request.getStatus(), request.joinDisplayedPositions());
                }
                // Set before the Lynx manager is called so checkShowConditions blocks other popups
                // while it shows.
                isLynxDialogShowing = true;
                lynxSchema = request.getLynxSchema();
                LuckyDogLynxDialogManager.realShowLynxDialog(request, callback);
            }
            // Runs whether or not the popup was shown, so this request's local record is gone in
            // both cases.
            WindowLocalStorage.removePopup(request.getPopupId());
            isPreparing = false;
        } else if (request.isPopupTypeTwo()) {
            // A type-two popup falls back to the image-and-Activity path when Lynx cannot be used.
            // startDialogActivity then clears isPreparing.
            if (TextUtils.isEmpty(request.getLynxSchema())
                    || !LuckyDogApiConfigManager.INSTANCE.isLynxLoaded()) {
                preloadImageThenShow(request, callback);
            } else {
                if (request.getForceFlag() != 1) {
                    int status = request.getStatus();
                    status = status >> 25;
                    request.setStatus(status);
                    request.addDisplayedPosition(25);
                    WindowEventHelper.reportPopDequeue(true,
                            "", request.getPopupId(),
                            request.getTitle(), request.getPopupKey(),
                            request.getEnterFrom(), request.getStatus(), request.joinDisplayedPositions());
                }
                isLynxDialogShowing = true;
                lynxSchema = request.getLynxSchema();
                // A false result means Lynx did not show it, so the Activity path is tried with
                // the same request and callback.
                boolean isShow = LuckyDogLynxDialogManager.realShowLynxDialog(request, callback);
                if (!isShow) {
                    preloadImageThenShow(request, callback);
                }
                WindowLocalStorage.removePopup(request.getPopupId());
                isPreparing = false;
            }
        } else if (request.isH5Request()) {
            // H5 popups are reported as shown right after the hand-off; there is no two-second
            // check as on the Activity path.
            H5DialogRequestManager.getInstance().showH5Dialog(request.getH5DialogKey());
            notifyDialogShow();
            isPreparing = false;
        } else {
            // Every request that is not type three, type two or H5 is shown as its own Activity.
            startDialogActivity(request, callback);
        }
    }

    /**
     * 开始Activity
     */
    private static void startDialogActivity(final DialogRequest request, final IDialogCallback callback) {
        // After 300 ms it needs a visible app and a live active Activity to start the dialog;
        // otherwise the request is re-queued with reason "background".
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Activity activity = ActivityStateChecker.findActiveActivity();

                // A finishing Activity cannot reliably start another, so it is treated like having
                // no Activity.
                if (LifecycleSDK.isAppVisible() && activity != null && !activity.isFinishing()) {
                    Intent dialogIntent = new Intent(activity, request.getActivityClass());
                    if (request.getData() != null) {
                        dialogIntent.putExtras(request.getData());
                    }
                    // Same force-flag rule as the Lynx branches: code 25 and a shown report unless
                    // the flag is 1.
                    if (request.getForceFlag() != 1) {
                        int status = request.getStatus();
                        status = status >> 25;
                        request.setStatus(status);
                        request.addDisplayedPosition(25);
                        WindowEventHelper.reportPopDequeue(true,
                                "", request.getPopupId(),
                                request.getTitle(), request.getPopupKey(),
                                request.getEnterFrom(), request.getStatus(), request.joinDisplayedPositions());
                    }
                    activity.startActivity(dialogIntent);

                    WindowLocalStorage.removePopup(request.getPopupId());

                    // isPreparing stays true for two more seconds so nothing else starts while the
                    // new Activity comes up. If no BaseDialogActivity shows by then, the callback
                    // is told it was not shown.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isPreparing = false;
                            if (!BaseDialogActivity.isAnyShowing()) {
                                //2秒后仍未展示则通知未展示
                                notifyDialogNotShow(callback);
                            }
                        }
                    }, 2000);
                } else {
                    // Here only the reason string is set; no status shift or position is added,
                    // unlike the other re-queue paths.
                    isPreparing = false;
                    LuckyDogLogger.i("DialogActivityManager", "realShowDialog();"
                            + " is Visible is false; reEnqueue: " + request.getActivityClass().getName());
                    // 再塞回队列
                    dialogQueue.offer(request);
                    notifyDialogNotShow(callback);
                    request.setRedirectUrl("background");
                }
            }
        }, 300);
    }


    /**
     * 预加载图片
     */
    public static void preloadImageThenShow(final DialogRequest request, final IDialogCallback callback) {
        // With no data bundle nothing is started.
        if (request.getData() == null) {
            return;
        }
        // Without "pic_url" the Activity starts at once.
        final String picUrl = request.getData().getString("pic_url", "");
        if (TextUtils.isEmpty(picUrl)) {
            startDialogActivity(request, callback);
        } else {
            // Success and failure both start the Activity, so a failed download only means the
            // image is not loaded in advance.
            ImagePreloadManager.getInstance().downloadImage(picUrl,
                    new ImagePreloadManager.Callback() {
                        public void onSuccess(String filePath) {
                            LuckyDogLogger.i("DialogActivityManager", "download success: filePath= " + filePath + ", picUrl= " + picUrl);
                            startDialogActivity(request, callback);
                        }

                        public void onError() {
                            LuckyDogLogger.i("DialogActivityManager", "download fail, picUrl= " + picUrl);
                            startDialogActivity(request, callback);
                        }
                    });
        }
    }

    /**
     * 1. 必须处于前台
     * 2. 当前没有Dialog正在显示
     * 3. 没有被其它业务方禁用
     * 4. 当前页面允许展示且不处于禁用模式
     *
     * @param request 弹窗请求
     * @return true 表示满足展示条件
     */
    private static boolean satisfyShowDialogCondition(DialogRequest request) {
        // Re-checked at show time because the state may have changed since tryShowDialog.
        // isPreparing is left out, since it is true throughout this flow and would make this check
        // always fail.
        Activity activity = ActivityStateChecker.findActiveActivity();
        boolean isForeground = LifecycleSDK.isAppVisible();
        boolean isDialogShowing = BaseDialogActivity.isAnyShowing();
        String scene = (request != null) ? request.getNewScene() : "";
        // Same page rule as tryShowDialog, with canShowOnActivity true for a blocked page. A new
        // scene or the feedback flag overrides a block.
        boolean contentResult = !TextUtils.isEmpty(scene) ||
                request.isFeedback() || !canShowOnActivity(activity);
        // Adds the forbidden-mode check, so a request queued before those modes turned on is still
        // refused here.
        boolean result = isDialogEnabled() && isForeground && !isDialogShowing &&
                !isLynxDialogShowing && contentResult &&
                !LuckyDogApiConfigManager.INSTANCE.isForbidden();


        LuckyDogLogger.i("DialogActivityManager", "satisfyShowDialogCondition: result= "
                + result + ", sEnable= " + isDialogEnabled()
                + ", topActivity= " + activity + ", isDialogShowing = " + isDialogShowing
                + ", sIsLynxDialogShowing = " + isLynxDialogShowing
                + ", isForeground= " + isForeground);

        return result;
    }

    /**
     * 按弹窗场景和当前是否在主页判断能否展示
     * @param request 弹窗请求
     * @return 1 可展示，0 重新入队，-1 不展示
     */
    private static int checkScene(DialogRequest request) {
        // A null request returns -1, and DialogShowTask then drops it.
        if (request == null) {
            return -1;
        }

        // 全局都可以弹窗
        if (request.getScene() == 0) {
            // Scene 0 is shown on any page without asking MainPageChecker.
            return 1;
        }

        boolean isInFirstOrMePage = MainPageChecker.matchesMainPageVerbose(request.getPositionUrls());
        LuckyDogLogger.i("DialogActivityManager", "checkScene: isInMain= " + isInFirstOrMePage);
        // On a main page, -2 waits (0) and -1 is refused (-1). Off a main page, 2 waits and 1 is
        // refused. So 1 and 2 belong to main pages and -1 and -2 to other pages.
        if (isInFirstOrMePage) {
            // 在主页时
            if (request.getScene() == -2) {
                return 0;
            }
            if (request.getScene() == -1) {
                return -1;
            }

        } else {
            // 不在主页时
            if (request.getScene() == 2) {
                // Scene 2 off a main page gets 0, so DialogShowTask puts the request back instead
                // of dropping it.
                return 0;
            }
            if (request.getScene() == 1) {
                return -1;
            }
        }

        // Any other pairing, such as scene 1 on a main page or any unknown scene value, is
        // accepted.
        return 1;
    }

    /**
     * 弹窗队列与宿主弹窗队列是否都为空
     */
    public static boolean isQueueEmpty() {
        // Reports empty only when this queue and the host's queue are both empty.
        return dialogQueue.isEmpty()
                && LuckyDogSDKConfigManager.getInstance().isDialogQueueEmpty();
    }

}
