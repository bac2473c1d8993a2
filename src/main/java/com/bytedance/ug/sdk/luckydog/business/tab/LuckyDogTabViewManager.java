/*
 * Shows, times and hides a single bottom-tab entry driven by the dynamic settings key
 * "data.common_info.tab_info". Settings updates and time-jump events go through updateTab, which
 * posts a MSG_UPDATE_TAB message to a background HandlerThread created on demand; a return to the
 * foreground reschedules that message directly. On that thread tryUpdateTabData picks the active
 * or next upcoming TabInfo, records it in showingTabId or pendingTabId, asks doUpdateTabView to
 * show or hide the tab, and schedules the next check for the window's start or end. Icon, tip
 * background and lottie work then moves to a main-thread WeakHandler, which handles rain,
 * dismiss-lottie/tips and dismiss-tab messages. init must run first, since doUpdateTabView does
 * nothing until tabInitialized is set.
 */
package com.bytedance.ug.sdk.luckydog.business.tab;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager;
import com.bytedance.ug.sdk.luckydog.base.callback.CallbackCenter;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalStorage;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.bytedance.ug.sdk.luckydog.base.time.TimeJumpEvent;
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.base.utils.ImagePreloadManager;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogEventHelper;
import com.bytedance.ug.sdk.luckydog.api.util.LuckyDogTabViewUtil;
import com.bytedance.ug.sdk.luckydog.base.utils.ResLoadManager;
import com.bytedance.ug.sdk.luckydog.api.view.LuckyDogTabViewGroup;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;
import com.bytedance.ug.sdk.tools.lifecycle.callback.EmptyLifecycleCallback;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

/**
 * 底tab管理类
 */
public class LuckyDogTabViewManager extends EmptyLifecycleCallback implements WeakHandler.IHandler {
    private static final String TAG = "LuckyDogTabViewManager";

    /**
     * MSG_UPDATE_TAB is only handled by the worker handler; the other three go to mainHandler and
     * are dispatched in handleMsg.
     */
    private static final int MSG_UPDATE_TAB = 0;
    private static final int MSG_TAB_RAIN = 1;
    private static final int MSG_DISMISS_LOTTIE_TIPS = 2;
    private static final int MSG_DISMISS_TABVIEW = 3;

    /**
     * Created by createWorkerThread the first time a non-empty tab list arrives;
     * postDelayUpdateTab dereferences it, so every path that posts an update must run after it
     * exists.
     */
    private volatile Handler workerHandler;
    /**
     * WeakHandler on the main looper that forwards to handleMsg, so rain, dismiss-lottie/tips and
     * dismiss-tab work runs on the UI thread.
     */
    private final Handler mainHandler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * Created on the first successful icon load in doUpdateTabView and set back to null by
     * dismissTabView; every view call in this class checks it for null first.
     */
    private LuckyDogTabViewLayout tabView;
    /**
     * Set once by init; doUpdateTabView returns early while it is false.
     */
    private volatile boolean tabInitialized;
    /**
     * Set when a settings-driven update reaches tryUpdateTabData and not cleared in this class;
     * while true, a successful icon load also dispatches rain, lottie and tips through
     * dispatchTabItem.
     */
    private boolean updateFromSettings;

    // 当前显示的活动ID，用于回到前台后检测底tab更新
    private volatile long showingTabId;
    // 下一个将要显示的活动ID，用于回到前台后检测底tab更新
    private volatile long pendingTabId;

    /**
     * Set by onEnterBackground and cleared by onEnterForeground, so the foreground re-check runs
     * only after a real trip to the background.
     */
    private boolean inBackground;

    /**
     * 配置更新时，将新配置和上一个配置对比，如果相同，则不更新
     */
    private String lastSettingsJson;

    /**
     * Holder-class singleton: the JVM initialises InstanceHolder on the first call, so the
     * instance is created once without explicit locking.
     */
    public static LuckyDogTabViewManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final LuckyDogTabViewManager instance = new LuckyDogTabViewManager();
    }

    private LuckyDogTabViewManager() {
    }

    /**
     * Checks the host's forbid flag before the initialized flag, so a forbidden host gets an early
     * return on every call and nothing is registered. Otherwise, on the first call only, it
     * registers a time-jump callback, a DYNAMIC-channel settings listener and the app lifecycle
     * callback. The initial updateTab is marked settings-driven only when the first settings
     * request has already come back, so it passes the change filter then and is applied
     * unconditionally otherwise. Without a settings service, no listener is added and no initial
     * update is made.
     */
    public synchronized void init() {
        boolean forbidTabView = LuckyDogApiConfigManager.INSTANCE.isForbidTabView();
        if (forbidTabView) {
            LuckyDogLogger.i(TAG, "init(); 宿主设置禁用底tab");
            return;
        }
        if (tabInitialized) return;
        tabInitialized = true;
        LuckyDogLogger.i(TAG, "init() is called");
        CallbackCenter.register(new com.bytedance.ug.sdk.luckydog.base.callback.Callback<TimeJumpEvent>() {
            @Override
            public void onEvent(TimeJumpEvent event) {
                LuckyDogLogger.i(TAG, "TimeJumpEvent() event.intervalDiff = " + event.intervalDiff);
                // A time jump can move the current time across a tab's start or end, so the timers
                // are recomputed; passing false skips the worker's change filter.
                updateTab(false);
            }
        });
        ILuckyDogSettingsService settingsService = ABServiceManager.get(
                ILuckyDogSettingsService.class);
        if (settingsService != null) {
            settingsService.registerUpdateSettingFinishHandler(ILuckyDogCommonSettingsService.Channel.DYNAMIC,
                    this::onSettingsUpdate);
            boolean settingsUpdated = settingsService.firstSettingHasRequestBack(
                    ILuckyDogCommonSettingsService.Channel.DYNAMIC);
            updateTab(settingsUpdated);
        }
        LifecycleSDK.registerAppLifecycleCallback(this);
    }

    /**
     * Reacts only when the service reports a new DYNAMIC response; the update is marked
     * settings-driven so the worker can drop it when nothing relevant changed.
     */
    private void onSettingsUpdate(ILuckyDogCommonSettingsService.Channel channel, boolean settingsUpdated) {
        if (settingsUpdated) {
            LuckyDogLogger.i(TAG, "onSettingsUpdate()，检查更新底Tab");
            updateTab(true);
        }
    }

    /**
     * Reads the tab settings on the calling thread. With at least one TabInfo it makes sure the
     * worker exists and replaces any queued update with an immediate one; with none it asks the
     * main thread to dismiss the tab, using 0 as the tab id for the dismiss event.
     */
    public void updateTab(boolean isFromUpdateSettings){
        TabConfigResponse tabConfigResponse = getTabSettings();
        if (tabConfigResponse != null && tabConfigResponse.getTabInfos() != null && tabConfigResponse.getTabInfos().size() > 0){
            LuckyDogLogger.i(TAG, "updateTabOnWorkerThread()，底Tab != null");

            // 创建工作线程消息队列
            createWorkerThread();

            // 更新tab，尝试展示
            postDelayUpdateTab(tabConfigResponse, isFromUpdateSettings, 0);
        } else {
            LuckyDogLogger.i(TAG, "updateTabOnWorkerThread()，底Tab == null");
            Message message = Message.obtain();
            message.what = MSG_DISMISS_TABVIEW;
            message.obj = 0L;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * 创建一个工作线程的消息队列，用于tab更新事件耗时操作
     */
    private void createWorkerThread() {
        if (workerHandler == null) {
            LuckyDogLogger.i(TAG, "createWorkerThread()，mWorkerHandler == null");
            // The HandlerThread is started once and its looper is not quit in this class, so all
            // later updates run one after another on that single thread.
            HandlerThread handlerThread = new HandlerThread("luckydog_tab_update");
            handlerThread.start();
            workerHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_UPDATE_TAB) {
                        LuckyDogLogger.i(TAG, "handleMsg MSG_UPDATE_TAB");
                        TabConfigResponse tabConfigResponse = (TabConfigResponse) msg.obj;
                        boolean isFromUpdateSettings = msg.arg1 == 1;
                        // Timer-driven and time-jump updates (arg1 == 0) always run. A
                        // settings-driven one runs only if the serialized tab list differs from
                        // the last one, or any tab carries tip text or a lottie URL; for such a
                        // message isSettingsChanged is evaluated first, so lastSettingsJson is
                        // refreshed before the content checks.
                        if (!isFromUpdateSettings || isSettingsChanged(tabConfigResponse) || hasTipsContent(tabConfigResponse) || hasLottieContent(tabConfigResponse)) {
                            tryUpdateTabData(tabConfigResponse, isFromUpdateSettings);
                        }
                    }
                }
            };
        }
    }

    /**
     * 更新tab数据
     * 1、如果活动未开始，找到第一个未开始的活动，启动定时器，使在展示时间更新tab
     * 2、如果活动在展示时间内，展示底tab，添加启动定时器到结束时间
     * 3、如果已过展示时间，移除底tab
     */
    private void tryUpdateTabData(TabConfigResponse tabConfigResponse, boolean isFromUpdateSettings){
        LuckyDogLogger.i(TAG, "tryUpdateTabData(), isFromUpdateSettings = " + isFromUpdateSettings);
        // Both ids are cleared before choosing a tab, so a stale id never survives a config
        // change. The fetchImage callback in doUpdateTabView aborts when showingTabId differs from its tab id, which
        // drops icon loads that belong to a tab that is no longer the shown one.
        pendingTabId = 0;
        showingTabId = 0;

        // Settings-driven calls latch updateFromSettings; later timer calls arrive with false and
        // leave it unchanged.
        if (isFromUpdateSettings) {
            updateFromSettings = true;
        }
        TabConfigResponse.TabInfo tabInfo = findCurrentTab(tabConfigResponse);
        // No current or upcoming tab: the tab is hidden and nothing is scheduled, so only a later
        // updateTab call can bring a tab back.
        if (tabInfo == null) {
            doUpdateTabView(null);
            LuckyDogLogger.i(TAG, "tryUpdateTabData(); tabInfo == null");
            return;
        }

        long curTimeMillis = TimeManager.inst().getCurrentTimeStamp();
        // For example, if the start is 5000 ms away, the timer fires after 6000 ms. The extra 1000
        // ms makes the re-check land after startTimeMs, inside the window of the next branch.
        if (curTimeMillis < tabInfo.getStartTimeMs()){
            // 多定时1000ms
            long delayMillis = tabInfo.getStartTimeMs() - curTimeMillis + 1000;
            LuckyDogLogger.i(TAG, "tryUpdateTabData(); 延时" + delayMillis + "ms展示");
            // Storing the pending id lets onEnterForeground re-arm this start timer; the tab stays
            // hidden until the timer fires.
            pendingTabId = tabInfo.getTabId();

            postDelayUpdateTab(tabConfigResponse, false, delayMillis);
            doUpdateTabView(null);
        } else if (tabInfo.getStartTimeMs() <= curTimeMillis &&  curTimeMillis < tabInfo.getEndTimeMs()) {
            showingTabId = tabInfo.getTabId();
            doUpdateTabView(tabInfo);

            long delayMillis = tabInfo.getEndTimeMs() - curTimeMillis + 1000;
            LuckyDogLogger.i(TAG, "tryUpdateTabData(); 在展示时间，延时" + delayMillis + "ms结束");
            postDelayUpdateTab(tabConfigResponse, false, delayMillis);
        }else{
            LuckyDogLogger.i(TAG, "tryUpdateTabData(); 过了时间了，回调空");
            doUpdateTabView(null);
        }
    }

    /**
     * removeMessages runs first, so at most one MSG_UPDATE_TAB is queued and a newer update
     * replaces an older timer instead of running beside it. arg1 carries the settings-driven flag
     * for the worker's change filter; workerHandler must already exist.
     */
    private void postDelayUpdateTab(TabConfigResponse tabConfigResponse, boolean isFromUpdateSettings, long delayMillis){
        LuckyDogLogger.i(TAG, "postDelayUpdateTab()，isFromUpdateSettings = " + isFromUpdateSettings);

        workerHandler.removeMessages(MSG_UPDATE_TAB);
        Message message = Message.obtain();
        message.what = MSG_UPDATE_TAB;
        message.obj = tabConfigResponse;
        message.arg1 = isFromUpdateSettings ? 1 : 0;
        workerHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 分发tab事件，处理雨滴逻辑
     */
    private void dispatchTabItem(TabConfigResponse.TabInfo tabInfo) {
        if (tabInfo == null) {
            LuckyDogLogger.i(TAG, "tabInfo is null");
            return;
        }
        // Rain tabs go through the timing checks in checkRainTab; all other tabs get an immediate
        // MSG_TAB_RAIN so handleMsg shows lottie and tips on the main thread.
        if (isRainActive(tabInfo.getRainConf())) {
            checkRainTab(tabInfo);
        } else {
            sendRainMessage(tabInfo, 0);
        }
    }

    /**
     * 下滴时的底tab
     * 1、需要时间矫正，不走活动逻辑，关闭气泡
     * 2、未到预热时间，关闭气泡，延时到预热时间再走活动逻辑
     * 3、到预热时间，到结束时间，走活动逻辑
     * 4、到结束时间后，不走活动逻辑，关闭气泡
     */
    private void checkRainTab(TabConfigResponse.TabInfo tabInfo) {
        LuckyDogLogger.i(TAG, "checkRainTab() called, rainId = " + tabInfo.getRainConf().getRainId());
        // A rain config that needs time correction only hides lottie and tips and schedules
        // nothing; the tab itself stays.
        if (tabInfo.getRainConf().getNeedTimeCorrection()) {
            LuckyDogLogger.i(TAG, "rain need time correction or has compete");
            mainHandler.sendEmptyMessage(MSG_DISMISS_LOTTIE_TIPS);
            return;
        }
        // Drops any earlier scheduled rain message, so a re-check, for example from
        // onEnterForeground, leaves a single pending one.
        mainHandler.removeMessages(MSG_TAB_RAIN);
        long curTimeMillis = TimeManager.inst().getCurrentTimeStamp();
        // Time until preheat begins, which is rain start minus preheatDuration seconds. With rain
        // start 100000, preheat 30 and now 50000 the interval is 20000 ms, so tips are hidden and
        // a rain message is sent after 20000 ms; with now 80000 it is -10000, and because 80000 is
        // before rain end, lottie and tips show at once.
        long timeInterval = tabInfo.getRainConf().getRainStartTimeMs()
                - tabInfo.getRainConf().getPreheatDuration() * 1000L - curTimeMillis;
        if (timeInterval > 0) {
            LuckyDogLogger.i(TAG, "delay to show rain tab, time interval = " + timeInterval);
            mainHandler.sendEmptyMessage(MSG_DISMISS_LOTTIE_TIPS);
            sendRainMessage(tabInfo, timeInterval);
        } else {
            if (curTimeMillis < tabInfo.getRainConf().getRainEndTimeMs()) {
                LuckyDogLogger.i(TAG, "ready to show rain lottie and tips");
                sendRainMessage(tabInfo, 0);
            } else {
                LuckyDogLogger.i(TAG, "rain is over");
                mainHandler.sendEmptyMessage(MSG_DISMISS_LOTTIE_TIPS);
            }
        }
    }

    /**
     * 下雨或者下雨前，发送消息
     */
    private void sendRainMessage(TabConfigResponse.TabInfo tabInfo, long delay) {
        // Goes to mainHandler, so handleMsg runs showLottieView and then showTips for this tabInfo
        // on the UI thread after delay ms.
        Message message = Message.obtain();
        message.what = MSG_TAB_RAIN;
        message.obj = tabInfo;
        mainHandler.sendMessageDelayed(message, delay);
    }

    /**
     * 展示tab时，展示动画
     */
    private void showLottieView(TabConfigResponse.TabInfo tabInfo) {
        LuckyDogLogger.i(TAG, "showLottieView() called");
        // Without a lottie URL any current lottie is dismissed.
        if (tabInfo == null || tabInfo.getLottieConf() == null || TextUtils.isEmpty(tabInfo.getLottieConf().getLottieUrl())) {
            LuckyDogLogger.i(TAG, "tabInfo lottie is null");
            if (tabView != null) {
                tabView.dismissLottieView(false);
            }
            return;
        }

        // check rain
        if (isRainActive(tabInfo.getRainConf())) {
            String rainLottieLocalPath = getLocalLottiePath(tabInfo.getLottieConf().getLottieUrl());
            String preheatLottieLocalPath = getLocalLottiePath(tabInfo.getRainConf().getPreheatLottieUrl());
            LuckyDogLogger.i(TAG, "rainLottieLocalPath : " + rainLottieLocalPath + ", preheatLottieLocalPath : " + preheatLottieLocalPath);
            if (tabView != null) {
                tabView.showRainLottie(buildRainLottieParams(tabInfo, rainLottieLocalPath, preheatLottieLocalPath));
            }
            return;
        }

        // The ordinary lottie is skipped for a tab id that local storage reports as already shown.
        if (LuckyDogLocalStorage.hasShownLottie(tabInfo.getTabId())) {
            LuckyDogLogger.i(TAG, "lottie tabId has shown");
            return;
        }

        String lottieLocalPath = getLocalLottiePath(tabInfo.getLottieConf().getLottieUrl());
        LuckyDogLogger.i(TAG, "lottieLocalPath : " + lottieLocalPath);
        if (tabView != null) {
            tabView.playLottie(buildLottieParams(tabInfo, lottieLocalPath));
        }
    }

    /**
     * Returns the resource path only when an images folder sits beside it, so a lottie whose image
     * assets are absent is treated as unavailable and yields null.
     */
    private String getLocalLottiePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String geckoResPath = ResLoadManager.getGeckoResPath(url);
        LuckyDogLogger.i(TAG, "lottieLocalPath is " + geckoResPath);
        if (!TextUtils.isEmpty(geckoResPath)) {
            String imagesDirPath = getImagesDirPath(geckoResPath);
            if (!TextUtils.isEmpty(imagesDirPath)) {
                if (new File(imagesDirPath).exists()) {
                    return geckoResPath;
                }
            }
        }

        return null;
    }

    /**
     * Strips the file name from a .json path and appends images/: "/a/b/anim.json" gives
     * "/a/b/images/". A path without .json, without a slash, or whose only slash is at index 0
     * gives null.
     */
    public String getImagesDirPath(String lottieJsonPath) {
        if (!TextUtils.isEmpty(lottieJsonPath) && lottieJsonPath.endsWith(".json")) {
            int index = lottieJsonPath.lastIndexOf("/");
            if (index > 0) {
                return lottieJsonPath.substring(0, index) + "/images/";
            }
        }
        return null;
    }

    /**
     * 展示tips
     */
    private void showTips(TabConfigResponse.TabInfo tabInfo) {
        LuckyDogLogger.i(TAG, "showTips() called");
        // Tips are hidden when there is no background URL, or when a non-rain tip has no text;
        // rain tips may have empty content since they also carry the countdown texts.
        if (tabInfo == null || tabInfo.getTipConf() == null || TextUtils.isEmpty(tabInfo.getTipConf().getBackgroundUrl())
                || (!isRainActive(tabInfo.getRainConf()) && TextUtils.isEmpty(tabInfo.getTipConf().getContent()))) {
            LuckyDogLogger.i(TAG, "tips background or content is null");
            if (tabView != null) {
                tabView.dismissTips();
            }
            return;
        }

        ImagePreloadManager.getInstance().fetchImage(tabInfo.getTipConf().getBackgroundUrl(), true, new ImagePreloadManager.Callback() {
            @Override
            public void onSuccess(String path) {
                LuckyDogLogger.i(TAG, "download tip background success");
                // Drops the result if the shown tab changed during the download, as with the icon
                // callback in doUpdateTabView.
                if (tabView != null && showingTabId == tabInfo.getTabId()) {
                    if (isRainActive(tabInfo.getRainConf())) {
                        tabView.showRainTips(buildRainTipsParams(tabInfo, BitmapFactory.decodeFile(path)));
                    } else {
                        tabView.showTips(buildTipsParams(tabInfo, BitmapFactory.decodeFile(path)));
                    }
                }
            }

            @Override
            public void onError() {
                LuckyDogLogger.i(TAG, "download tip background error");
                // Failure is reported as a tips-show event with status fail; nothing is retried
                // here.
                LuckyDogEventHelper.sendTipsShowEvent(tabInfo.getTabId(), "fail");
            }
        });
    }

    /**
     * A rain config counts only with a positive rain id.
     */
    private boolean isRainActive(TabConfigResponse.TabInfo.RainConfig config) {
        return config != null && config.getRainId() > 0;
    }

    /**
     * 检查配置是否变化
     */
    private boolean isSettingsChanged(TabConfigResponse tabInfo) {
        String json = null;
        try {
            json = new Gson().toJson(tabInfo.getTabInfos());
        } catch (Exception e) {
            LuckyDogLogger.e(TAG, "checkChange(), " + e.getMessage());
        }

        // Only the tab list is serialized and compared as a string with lastSettingsJson; a Gson
        // failure leaves json null. Null, empty or "[]" counts as empty: new empty after non-empty
        // last gives true and stores the empty value, empty after empty gives false. Non-empty new
        // JSON gives true and is stored when it differs, for example last "[]" and new "[{...}]",
        // and false when identical.
        boolean checkRes = !TextUtils.isEmpty(json) && !"[]".equals(json);
        if (!checkRes) {
            checkRes = !TextUtils.isEmpty(lastSettingsJson) && !"[]".equals(lastSettingsJson);
            if (checkRes) {
                lastSettingsJson = json;
            }
            LuckyDogLogger.i(TAG, "checkChange() 新数据为空，res = " + checkRes);
            return checkRes;
        }

        if (!json.equals(lastSettingsJson)) {
            lastSettingsJson = json;
            LuckyDogLogger.i(TAG, "checkChange() 有新数据更新，返回true");
            return true;
        }

        LuckyDogLogger.i(TAG, "checkChange() 相等返回false");
        return false;
    }

    /**
     * True if any tab in the list has tip text, whatever its timing, so a settings update carrying
     * tips is reapplied even when the JSON is unchanged.
     */
    private boolean hasTipsContent(TabConfigResponse tabConfigResponse) {
        List<TabConfigResponse.TabInfo> tabInfos = tabConfigResponse.getTabInfos();
        if (tabInfos != null) {
            for (TabConfigResponse.TabInfo tabInfo : tabInfos) {
                if (tabInfo != null && tabInfo.getTipConf() != null && !TextUtils.isEmpty(tabInfo.getTipConf().getContent())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasTipsContent, but for a non-empty lottie URL.
     */
    private boolean hasLottieContent(TabConfigResponse tabConfigResponse) {
        List<TabConfigResponse.TabInfo> tabInfos = tabConfigResponse.getTabInfos();
        if (tabInfos != null) {
            for (TabConfigResponse.TabInfo tabInfo : tabInfos) {
                if (tabInfo != null && tabInfo.getLottieConf() != null && !TextUtils.isEmpty(tabInfo.getLottieConf().getLottieUrl())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 获取当前生效的活动
     * 1、在展示时间内的活动直接作为当前活动
     * 2、否则开始时间距离当前时间最近的未开始活动为当前活动
     */
    private TabConfigResponse.TabInfo findCurrentTab(TabConfigResponse settings) {
        if (settings == null || settings.getTabInfos() == null || settings.getTabInfos().size() <= 0) {
            return null;
        }
        List<TabConfigResponse.TabInfo> tabInfos = settings.getTabInfos();
        if (tabInfos == null || tabInfos.size() <= 0) return null;

        TabConfigResponse.TabInfo currentTab = null;
        long leastDiffTimeStamp = Long.MAX_VALUE;
        int currentTabIndex = -1;
        // The first tab whose [start, end) window contains now wins at once; otherwise the future
        // tab with the smallest start distance is kept, and ties keep the earlier index because
        // the comparison is strict. Ended tabs are skipped. With now 1000 and future tabs starting
        // at 3000 and 1500, the one at 1500 is chosen.
        for(int i = 0; i < tabInfos.size(); i++){
            TabConfigResponse.TabInfo tabInfo = tabInfos.get(i);
            if (tabInfo != null) {
                // Time is read again for each tab, so entries are compared against slightly
                // different current times.
                long curTimeMillis = TimeManager.inst().getCurrentTimeStamp();
                if (tabInfo.getStartTimeMs() <= curTimeMillis && curTimeMillis < tabInfo.getEndTimeMs()) {
                    // 在展示时间，直接返回
                    currentTab = tabInfo;
                    break;
                } else if (curTimeMillis < tabInfo.getStartTimeMs()) {
                    // 未在展示时间内
                    // 是否最近的要展示的任务
                    long diffTimeStamp = tabInfo.getStartTimeMs() - curTimeMillis;
                    if (leastDiffTimeStamp > diffTimeStamp) {
                        leastDiffTimeStamp = diffTimeStamp;
                        currentTabIndex = i;
                    }
                }
            }
        }

        if (currentTab == null && currentTabIndex >= 0) {
            currentTab = tabInfos.get(currentTabIndex);
        }

        return currentTab;
    }

    private void doUpdateTabView(final TabConfigResponse.TabInfo tabInfo) {
        if (!tabInitialized) return;
        LuckyDogLogger.i(TAG, "doUpdateTabView() is called");

        // Hides the tab when there is no tab or no icon URL; the dismiss message carries the tab
        // id, or 0 for a null tab, for the dismiss event.
        if (tabInfo == null || tabInfo.getTabConf() == null || TextUtils.isEmpty(tabInfo.getTabConf().getIconUrl())) {
            Message message = Message.obtain();
            message.what = MSG_DISMISS_TABVIEW;
            message.obj = tabInfo == null ? 0L : tabInfo.getTabId();
            mainHandler.sendMessage(message);
            return;
        }

        // Sent before the icon is fetched, so a prepare event can appear without a show event when
        // download, decode or the id check fails.
        LuckyDogEventHelper.onTabPrepareShowEvent(tabInfo.getTabId());

        ImagePreloadManager.getInstance().fetchImage(tabInfo.getTabConf().getIconUrl(), true, new ImagePreloadManager.Callback() {
            @Override
            public void onSuccess(String path) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    if (showingTabId != tabInfo.getTabId()) {
                        return;
                    }
                    LuckyDogLogger.i(TAG, "doUpdateTabView() 设置底tab图片");
                    try {
                        String tabName = tabInfo.getTabConf().getIconContent();
                        // The first show creates the layout with the app context and registers it
                        // with TabStatusManager; later shows re-register only when the tab name
                        // changes, otherwise only the bitmap is replaced.
                        if (tabView == null) {
                            tabView = new LuckyDogTabViewLayout(LuckyDogSDKConfigManager.getInstance().getAppContext());
                            tabView.setTabName(tabName);
                            TabStatusManager.getInstance().updateTabView(tabView);
                            LuckyDogLogger.i(TAG, "doUpdateTabView() 添加底tab");
                        } else if (!tabView.getTabName().equals(tabName)) {
                            tabView.setTabName(tabName);
                            TabStatusManager.getInstance().updateTabView(tabView);
                            LuckyDogLogger.i(TAG, "doUpdateTabView() tabName change");
                        }
                        if (tabView != null) {
                            tabView.setImageBitmap(path, bitmap, tabInfo.getTabConf().getIconSize());
                            // Caches icon path, name, end time and size; dismissTabView overwrites
                            // this cache with empty values.
                            LuckyDogTabViewUtil.getInstance().cacheTabData(path, tabName, tabInfo.getEndTimeMs(), tabInfo.getTabConf().getIconSize());
                            LuckyDogEventHelper.onTabShowEvent(tabInfo.getTabId());
                            // Lottie, tips and rain start only after a settings-driven update has
                            // been seen.
                            if (updateFromSettings) {
                                dispatchTabItem(tabInfo);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while building or updating the view is logged and not
                        // rethrown.
                        LuckyDogLogger.e(TAG, "update tabview crash: " + e.toString());
                    }
                } else {
                    LuckyDogEventHelper.onTabFailEvent(tabInfo.getTabId(), "bitmap decode failed: " + path);
                }
            }

            @Override
            public void onError() {
                LuckyDogEventHelper.onTabFailEvent(tabInfo.getTabId(), "fetch icon failed: " + tabInfo.getTabConf().getIconUrl());
                LuckyDogLogger.e(TAG, "doUpdateTabView() 图片加载失败，url = " + tabInfo.getTabConf().getIconUrl());
            }
        });
    }

    private void dismissTabView(long tabId) {
        // Runs on the main thread through MSG_DISMISS_TABVIEW. The dismiss event is sent only when
        // a layout exists or a cached tab is showing, but the cached tab data is cleared on every
        // call.
        if (tabView != null || LuckyDogTabViewUtil.getInstance().isShowCacheTab()) {
            tabView = null;

            LuckyDogLogger.i(TAG, "doUpdateTabView() 移出底tab");
            TabStatusManager.getInstance().updateTabView(null);

            LuckyDogEventHelper.sendTabDismissEvent(tabId);
        }
        LuckyDogTabViewUtil.getInstance().cacheTabData("", "", 0, "");
    }

    @Override
    public void onEnterForeground(Activity activity) {
        // Handler delays count uptime, which stops while the device sleeps, so a timer set earlier
        // can fire late; this recomputes the next check from the current timestamp.
        if (!inBackground) return;
        inBackground = false;

        // With both ids at 0, tryUpdateTabData scheduled no start or end timer, so there is
        // nothing to recompute. Both ids are set only inside the worker's handler, so
        // workerHandler exists whenever the posts below run.
        if (showingTabId <= 0 && pendingTabId <= 0) return;
        LuckyDogLogger.i(TAG, "onEnterForeground()，检测底tab更新");
        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TabConfigResponse tabConfigResponse = getTabSettings();
                if (tabConfigResponse == null) {
                    return;
                }
                List<TabConfigResponse.TabInfo> tabInfos = tabConfigResponse.getTabInfos();
                if (tabInfos != null) {
                    long curTimeMillis = TimeManager.inst().getCurrentTimeStamp();
                    for (TabConfigResponse.TabInfo tabInfo : tabInfos) {
                        // The shown tab is matched first: before its end the end timer is re-armed
                        // (end 500000, now 400000 gives 101000 ms) and rain timing is rechecked;
                        // after its end an immediate update runs.
                        if (showingTabId == tabInfo.getTabId()) {
                            if (curTimeMillis < tabInfo.getEndTimeMs()) {
                                postDelayUpdateTab(tabConfigResponse, false, tabInfo.getEndTimeMs() - curTimeMillis + 1000L);
                                if (isRainActive(tabInfo.getRainConf())) {
                                    checkRainTab(tabInfo);
                                }
                            } else {
                                postDelayUpdateTab(tabConfigResponse, false, 0L);
                            }
                            return;
                        }

                        // The pending tab gets its start timer re-armed the same way, or an
                        // immediate update when the start has passed.
                        if (pendingTabId == tabInfo.getTabId()) {
                            if (curTimeMillis < tabInfo.getStartTimeMs()) {
                                postDelayUpdateTab(tabConfigResponse, false, tabInfo.getStartTimeMs() - curTimeMillis + 1000L);
                            } else {
                                postDelayUpdateTab(tabConfigResponse, false, 0L);
                            }
                            return;
                        }
                    }
                }
                // Neither id was found, or there is no tab list, so the tab is re-evaluated at
                // once.
                postDelayUpdateTab(tabConfigResponse, false, 0L);
            }
        });
    }

    @Override
    public void onEnterBackground(Activity activity) {
        LuckyDogLogger.i(TAG, "onEnterBackground() is called");
        inBackground = true;
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null) {
            return;
        }
        // Runs on the main looper: MSG_TAB_RAIN carries a TabInfo and MSG_DISMISS_TABVIEW a boxed
        // tab id.
        if (msg.what == MSG_TAB_RAIN) {
            LuckyDogLogger.i(TAG, "handleMsg MSG_TAB_RAIN");
            showLottieView((TabConfigResponse.TabInfo) msg.obj);
            showTips((TabConfigResponse.TabInfo) msg.obj);
        } else if (msg.what == MSG_DISMISS_LOTTIE_TIPS) {
            LuckyDogLogger.i(TAG, "handleMsg MSG_DISMISS_LOTTIE_TIPS");
            if (tabView != null) {
                tabView.dismissLottieAndTips();
            }
        } else if (msg.what == MSG_DISMISS_TABVIEW) {
            dismissTabView((Long) msg.obj);
        }
    }

    /**
     * Returns the current layout, or null before the first icon load or after a dismiss.
     */
    public LuckyDogTabViewGroup getTabView() {
        return tabView;
    }

    /**
     * Maps tip settings onto TabItem setters as they stand: show duration into setLastUpdated,
     * content and colour into name and label, size into setBadgeCount, frame into setTooltip and
     * tap-to-dismiss into setSelected. Returns null without a tip config.
     */
    private TabItem buildTipsParams(TabConfigResponse.TabInfo tabInfo, Bitmap bitmap) {
        TabItem itemParams = null;
        if (tabInfo != null && tabInfo.getTipConf() != null) {
            itemParams = new TabItem();

            itemParams.setTabId(tabInfo.getTabId());

            itemParams.setLastUpdated(tabInfo.getTipConf().getShowDurationMs());
            itemParams.setName(tabInfo.getTipConf().getContent());
            itemParams.setLabel(tabInfo.getTipConf().getContentColor());

            itemParams.setIcon(bitmap);

            itemParams.setBadgeCount(tabInfo.getTipConf().getContentSize());
            itemParams.setTooltip(tabInfo.getTipConf().getFrame());
            itemParams.setSelected(tabInfo.getTipConf().getDisappearTapped());
        }
        return itemParams;
    }

    /**
     * Packs the lottie request: tab id through setStartTime, local path as name, click-disappear
     * as visible and repeat as enabled; null without a lottie config.
     */
    private TabBaseConfig buildLottieParams(TabConfigResponse.TabInfo tabInfo, String path) {
        TabBaseConfig baseParams = null;
        if (tabInfo != null && tabInfo.getLottieConf() != null) {
            baseParams = new TabBaseConfig();
            baseParams.setStartTime(tabInfo.getTabId());
            baseParams.setName(path);
            baseParams.setVisible(tabInfo.getLottieConf().getClickDisappear());
            baseParams.setEnabled(tabInfo.getLottieConf().getRepeat());
        }
        return baseParams;
    }

    /**
     * Called only from showTips when isRainActive holds, so getRainConf is non-null here.
     */
    private TabItemDetail buildRainTipsParams(TabConfigResponse.TabInfo tabInfo, Bitmap bitmap) {
        TabItemDetail itemParams = null;
        if (tabInfo != null && tabInfo.getTipConf() != null) {
            itemParams = new TabItemDetail();

            itemParams.setTabId(tabInfo.getTabId());

            itemParams.setName(tabInfo.getTipConf().getContent());
            itemParams.setLabel(tabInfo.getTipConf().getContentColor());
            itemParams.setTooltip(tabInfo.getTipConf().getFrame());
            itemParams.setIcon(bitmap);

            // 雨滴逻辑客户端自实现，tips本身不做时间控制
            itemParams.setStartTime(0);
            itemParams.setLastUpdated(0);

            itemParams.setSelected(tabInfo.getTipConf().getDisappearTapped());

            // End time holds rain start and expire time holds rain end; the countdown marks below
            // are derived from them.
            itemParams.setEndTime(tabInfo.getRainConf().getRainStartTimeMs());
            // 使用服务端数据
            itemParams.setExpireTime(tabInfo.getRainConf().getRainEndTimeMs());

            // For example, rain start 100000 with 10 countdown seconds gives start 90000; rain end
            // 200000 with 2 end-countdown minutes gives create time 80000, and with 30
            // end-countdown seconds update time 170000.
            if (tabInfo.getRainConf().getStartCountdownSecond() > 0) {
                itemParams.setStartTime(itemParams.getEndTime() - tabInfo.getRainConf().getStartCountdownSecond() * 1000L);
            }

            if (tabInfo.getRainConf().getEndCountdownMin() > 0) {
                itemParams.setCreateTime(itemParams.getExpireTime() - tabInfo.getRainConf().getEndCountdownMin() * 60 * 1000L);
            }
            if (tabInfo.getRainConf().getEndCountdownSecond() > 0) {
                itemParams.setUpdateTime(itemParams.getExpireTime() - tabInfo.getRainConf().getEndCountdownSecond() * 1000L);
            }
            // The four rain texts go to title, subtitle, url and image url, in that order.
            itemParams.setTitle(tabInfo.getRainConf().getPreheatTipContent());
            itemParams.setSubtitle(tabInfo.getRainConf().getStartCountdownTip());
            itemParams.setUrl(tabInfo.getRainConf().getEndCountdownMinTip());
            itemParams.setImageUrl(tabInfo.getRainConf().getEndCountdownSecondTip());
        }
        return itemParams;
    }

    /**
     * Rain start and end go into offset and interval, the preheat lottie path into tag and the tab
     * id into start time; enabled is always true and visible always false.
     */
    private TabDetailConfig buildRainLottieParams(TabConfigResponse.TabInfo tabInfo, String path, String tag) {
        TabDetailConfig detailParams = null;
        if (tabInfo != null && tabInfo.getRainConf() != null) {
            detailParams = new TabDetailConfig();
            // 雨滴逻辑客户端自实现
            detailParams.setOffset(tabInfo.getRainConf().getRainStartTimeMs());
            detailParams.setInterval(tabInfo.getRainConf().getRainEndTimeMs());
            detailParams.setTag(tag);
            detailParams.setStartTime(tabInfo.getTabId());
            detailParams.setName(path);
            detailParams.setEnabled(true);

            detailParams.setVisible(false);
        }
        return detailParams;
    }

    /**
     * Reads the tab list from the DYNAMIC settings channel on every call, with no caching in this
     * class; returns null when no settings service is registered.
     */
    private TabConfigResponse getTabSettings() {
        ILuckyDogSettingsService settingsService = ABServiceManager.get(
                ILuckyDogSettingsService.class);

        if (settingsService != null) {
            TabConfigResponse settings = settingsService.getSettingsByKey(
                    ILuckyDogCommonSettingsService.Channel.DYNAMIC,
                    "data.common_info.tab_info",
                    TabConfigResponse.class);
            return settings;
        }
        return null;
    }
}
