/*
 * Implements the LuckyDog adapter contract on top of host services. Dialogs go to the SDK config
 * manager, timed tasks and shake detection go to services looked up through ServiceManager, and
 * the tab entrance calls forward to TabViewEntranceManager. The constructor registers the instance
 * for app lifecycle callbacks, which lets onEnterActivityForeground drop an active shake listener.
 * mShakeBusinessId holds the business id last given to addShakeListener until removeShakeListener
 * clears it, and mSensorManager is fetched once and reused for every sensor start. Timer updates
 * arrive as per-scene millisecond totals and are turned into whole seconds before they reach the
 * caller's callback.
 */
package com.bytedance.ug.sdk.luckydog.adapter.keep;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.ug.sdk.lucky.service.motion.IMotionListener;
import com.bytedance.ug.sdk.lucky.service.motion.IMotionListenerConfig;
import com.bytedance.ug.sdk.lucky.service.motion.IMotionService;
import com.bytedance.ug.sdk.lucky.service.motion.MotionLevel;
import com.bytedance.ug.sdk.lucky.service.timertask.ITimerTask;
import com.bytedance.ug.sdk.lucky.service.timertask.ITimerTaskService;
import com.bytedance.ug.sdk.luckydog.adapter.manager.TabViewEntranceManager;
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;
import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.base.adapter.ILuckyDogAdapterApi;
import com.bytedance.ug.sdk.luckydog.base.adapter.ITimeTaskCallback;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;
import com.bytedance.ug.sdk.tools.lifecycle.callback.EmptyLifecycleCallback;
import com.ss.android.ugc.aweme.framework.services.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class LuckyDogAdapterImpl extends EmptyLifecycleCallback implements ILuckyDogAdapterApi {
    /**
     * Fully qualified class name that onEnterActivityForeground compares with the class of the
     * foreground activity.
     */
    private static final String DY_LITE_MAIN_ACTIVITY_NAME = "com.ss.android.ugc.aweme.main.MainActivity";
    /**
     * Passed as the match count in every shake IMotionListenerConfig this class builds.
     */
    private static final int SHAKE_MATCH_COUNT = 3;
    /**
     * Set lazily from the application's SENSOR_SERVICE on the first addShakeListener call, then
     * reused, so every startShakeSensor call receives the same instance.
     */
    private volatile SensorManager mSensorManager;
    /**
     * Business id from the most recent addShakeListener call, and null after removeShakeListener.
     * Only one id is held, so a second registration overwrites the first.
     */
    private volatile String mShakeBusinessId;
    /**
     * 默认的间隔时间，单位毫秒
     */
    public static final int DEFAULT_SHAKE_INTERVAL_MS = 1500;

    /**
     * 默认的晃动灵敏度值
     */
    public static final int DEFAULT_NORMAL_ACC_THRESHOLD = 13;
    /**
     * Lower threshold, used when addShakeListener receives intervalTime 1; every other value uses
     * DEFAULT_NORMAL_ACC_THRESHOLD.
     */
    public static final int DEFAULT_SENSITIVITY_ACC_THRESHOLD = 11;

    private static final String TAG = "LuckyDogAdapterImpl";

    public LuckyDogAdapterImpl() {
        // Registration here is what delivers onEnterActivityForeground to this instance.
        LifecycleSDK.registerAppLifecycleCallback(this);
    }

    /**
     * The host shows the dialog through the SDK's dialog config; the popup id is logged with it.
     */
    @Override
    public boolean showDialog(String popUpId, IDialogRequest request) {
        LuckyDogLogger.i(TAG, "showDialog() popUpId = " + popUpId);
        // Returns whatever the config manager reports; popUpId is used only in the log line.
        return LuckyDogSDKConfigManager.getInstance().showDialog(request);
    }

    @Override
    public void registerTimeTask(String taskId, int scene, ITimeTaskCallback callback) {
        final ITimerTaskService taskService = ServiceManager.get().getService(ITimerTaskService.class);
        // With no ITimerTaskService available, nothing is scheduled and the callback is never
        // invoked.
        if (taskService == null) {
            LuckyDogLogger.i(TAG, "registerTimeTask() taskService is null; return ");
            return;
        }
        LuckyDogLogger.i(TAG, "registerTimeTask() 开始执行计时任务");
        taskService.executeTask(new ITimerTask() {
            @Override
            public long timeInterval() {
                // scene is read as seconds: a value of 30 gives an interval of 30000 ms.
                return scene * 1000L;
            }

            @Override
            public String getTaskId() {
                return taskId;
            }

            @Override
            public String[] getTimerScenes() {
                // Scenes whose time is tracked. handleSceneTimeUpdate reports scene_app_lifecycle
                // on its own and sums all the others.
                return new String[]{"scene_app_lifecycle", "scene_video", "scene_album_feed", "scene_album_detail", "scene_feed_live"};
            }

            @Override
            public void onSceneTimeUpdate(HashMap<String, Long> oriHashMap) {
                LuckyDogLogger.i(TAG, "onSceneTimeUpdate() 时长更新了");
                // On the main thread the work is handed to the config manager's execute; on any
                // other thread it runs inline.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    LuckyDogSDKConfigManager.getInstance().execute(
                            new Runnable() {
                                @Override
                                public void run() {
                                    handleSceneTimeUpdate(oriHashMap, callback);
                                }
                            }
                    );
                } else {
                    handleSceneTimeUpdate(oriHashMap, callback);
                }
            }
        });
    }

    /**
     * Builds the callback's arguments from a copy of the scene map, so later changes to the map
     * passed in cannot affect the loop.
     */
    private void handleSceneTimeUpdate(HashMap<String, Long> oriHashMap, ITimeTaskCallback callback) {
        HashMap<String, Long> hashMap = new HashMap<>();
        hashMap.putAll(oriHashMap);
        // A null callback or an empty map means nothing is reported.
        if (callback != null && hashMap.size() > 0) {

            Map<String, Integer> otherTimeObjs = new HashMap<>();
            int appTimeSeconds = 0;
            int otherTimeSeconds = 0;
            boolean isSend = false;
            for (String key : hashMap.keySet()) {
                Long timeInterval = hashMap.get(key);
                // Null and zero entries are skipped. If every entry is skipped, isSend stays false
                // and the callback is not called.
                if (timeInterval != null && timeInterval != 0) {
                    isSend = true;
                    // Narrowing to int and then integer division truncates to whole seconds, so
                    // 2999 ms becomes 2 s.
                    int seconds = timeInterval.intValue() / 1000;
                    // For example, {scene_app_lifecycle: 60000, scene_video: 12000,
                    // scene_feed_live: 5500} gives appTimeSeconds 60, otherTimeSeconds 17 and
                    // otherTimeObjs {scene_video: 12, scene_feed_live: 5}.
                    if ("scene_app_lifecycle".equals(key)) {
                        appTimeSeconds = seconds;
                    } else {
                        otherTimeSeconds += seconds;
                        otherTimeObjs.put(key, seconds);
                    }
                }
            }
            if (isSend) {
                callback.onTimeUpdate(appTimeSeconds, otherTimeSeconds, otherTimeObjs);
            }
        }
    }

    @Override
    public void onEnterActivityForeground(Activity activity) {
        super.onEnterActivityForeground(activity);
        //应用ID为2329时，进入首页Activity则移除已注册的晃动监听
        if (!TextUtils.isEmpty(mShakeBusinessId) && LuckyDogApiConfigManager.INSTANCE.getAppId() == 2329 && TextUtils.equals(DY_LITE_MAIN_ACTIVITY_NAME, activity.getClass().getName())) {
            // Removal also stops the shake sensor and clears mShakeBusinessId, so this check
            // passes at most once per registration.
            removeShakeListener(mShakeBusinessId);
        }
    }

    @Override
    public boolean addShakeListener(String businessId, int intervalTime, IShakeListener listener) {
        final IMotionService service = ServiceManager.get().getService(IMotionService.class);
        // With no motion service, the method returns false and neither the sensor nor
        // mShakeBusinessId is touched.
        if (service == null) {
            LuckyDogLogger.i(TAG, "addShakeListener on call; service 为空，返回");
            return false;
        } else {
            // Wraps the caller's listener. A null listener still registers, but a shake is then
            // only logged.
            IMotionListener sdkListener = new IMotionListener() {
                @Override
                public void onShake() {
                    LuckyDogLogger.i(TAG, "addShakeListener() onShake()执行");
                    if (listener != null) {
                        LuckyDogLogger.i(TAG, "addShakeListener() onShake()执行，listener不为空，执行回调");
                        listener.hearShake();
                    }
                }
            };

            // intervalTime picks sensitivity, not a time: 1 gives threshold 11 and any other value
            // gives 13. The interval itself is always DEFAULT_SHAKE_INTERVAL_MS.
            float threshold = (intervalTime == 1) ? DEFAULT_SENSITIVITY_ACC_THRESHOLD : DEFAULT_NORMAL_ACC_THRESHOLD;
            if (mSensorManager == null) {//保证sensor不会变
                mSensorManager = (SensorManager) LuckyDogSDKConfigManager.getInstance().getApplication().getSystemService(Context.SENSOR_SERVICE);
            }
            // The sensor starts and mShakeBusinessId is recorded before registration, so both
            // happen even when registerMotionListener returns false.
            service.startShakeSensor(mSensorManager);
            mShakeBusinessId = businessId;
            return service.registerMotionListener(
                    new IMotionListenerConfig(
                            DEFAULT_SHAKE_INTERVAL_MS, MotionLevel.MOTION_LEVEL_HIGH,
                            threshold, SHAKE_MATCH_COUNT, sdkListener
                    ),
                    businessId
            );
        }
    }

    @Override
    public void removeShakeListener(String businessId) {
        LuckyDogLogger.i(TAG, "removeShakeListener() on call");
        IMotionService service = ServiceManager.get().getService(IMotionService.class);
        // An empty id returns early, leaving the listener registered and mShakeBusinessId
        // unchanged.
        if (service == null || TextUtils.isEmpty(businessId)) {
            LuckyDogLogger.i(TAG, "removeShakeListener() service为空，或者businessId为空，返回");
            return;
        } else {
            service.unRegisterMotionListener(businessId);
            // Every successful removal also stops the shake sensor started in addShakeListener.
            service.stopShakeSensor();
            mShakeBusinessId = null;
        }
    }

    @Override
    public void showTabIcon(String iconUrl, int duration, int rightMargin, View.OnClickListener clickListener) {
        // The tab entrance methods forward their arguments unchanged to TabViewEntranceManager,
        // and each dismiss method calls the matching recover method.
        TabViewEntranceManager.INSTANCE.showIcon(iconUrl, duration, rightMargin, clickListener);
    }

    @Override
    public void showTabLottie(String lottieUrl, int duration, int rightMargin, boolean shake, boolean reverse) {
        // The interface calls the last parameter clickListener; it is passed on as the reverse
        // flag.
        TabViewEntranceManager.INSTANCE.showLottie(lottieUrl, duration, rightMargin, shake, reverse);
    }

    @Override
    public void showTabTips(String message, long tipsDurationMs, boolean shake, boolean isIconShown) {
        TabViewEntranceManager.INSTANCE.showTips(message, tipsDurationMs, shake, isIconShown);
    }

    @Override
    public void dismissTabIcon() {
        TabViewEntranceManager.INSTANCE.recoverIcon();
    }

    @Override
    public void dismissTabLottie() {
        TabViewEntranceManager.INSTANCE.recoverLottie();
    }

    @Override
    public void dismissTabTips() {
        TabViewEntranceManager.INSTANCE.recoverTips();
    }
}
