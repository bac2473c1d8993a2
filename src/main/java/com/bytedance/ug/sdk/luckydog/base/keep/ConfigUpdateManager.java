/*
 * Waits until a device id is available, then hands it to a callback once. init cancels any earlier
 * polling and then schedules a task on a PthreadTimer that runs at once and every 100 ms after
 * that. Each run reads the device id on the timer thread and returns early while it is empty. The
 * first non-empty id triggers the callback and then destroy, which cancels the timer and the task
 * and clears both fields.
 */
package com.bytedance.ug.sdk.luckydog.base.keep;

import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.ss.android.ugc.bytex.pthread.base.proxy.PthreadTimer;

import java.util.Timer;
import java.util.TimerTask;

public class ConfigUpdateManager {
    private static final String TAG = "ConfigUpdateManager";
    /**
     * The polling period in milliseconds.
     */
    private static final long TIMER_SCHEDULE_PERIOD = 100;

    private Timer mTimer;
    private TimerTask mTimerTask;
    private ICallback mConfigUpdateCallback;

    private ConfigUpdateManager() {

    }

    public static ConfigUpdateManager getInstance() {
        return ConfigUpdateManager.Singleton.sInstance;
    }

    /**
     * 等待Client深度信息更新成功
     *
     * @param configUpdateCallback 外部回调
     */
    public void init(ICallback configUpdateCallback) {
        // Polls every 100 ms from the start until a device id exists, then calls back once and
        // stops itself. Calling init again cancels the old timer and task before replacing them.
        destroy();
        mTimer = new PthreadTimer(TAG);
        mConfigUpdateCallback = configUpdateCallback;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // This is read on the timer thread, not on the thread that called init.
                String deviceId = LuckyDogApiConfigManager.INSTANCE.getDeviceId();
                // Client深度信息尚未更新完成,则跳过
                if (TextUtils.isEmpty(deviceId)) {
                    return;
                }
                LuckyDogLogger.d(TAG, "ConfigUpdateManager onConfigUpdate");
                // 通知外部Config SDK已更新完成
                if (mConfigUpdateCallback != null) {
                    mConfigUpdateCallback.onConfigUpdate(deviceId);
                }
                // Cancelling a Timer from inside one of its own tasks makes the current run the
                // last one, so the callback fires only once per init.
                destroy();
            }
        };
        // A zero delay means the first check happens immediately, and later runs are spaced 100 ms
        // apart with fixed-delay timing.
        mTimer.schedule(mTimerTask, 0, TIMER_SCHEDULE_PERIOD);
    }

    /**
     * The null checks let this run harmlessly when nothing is scheduled, such as on the first
     * init.
     */
    private void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public interface ICallback {
        void onConfigUpdate(String deviceId);
    }

    private static class Singleton {
        private static ConfigUpdateManager sInstance = new ConfigUpdateManager();
    }
}
