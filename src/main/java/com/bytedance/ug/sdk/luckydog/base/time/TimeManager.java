/*
 * Keeps a corrected wall-clock time as an offset between a server timestamp and the device's
 * monotonic SystemClock.elapsedRealtime. setServerTime validates a response, adds half the request
 * round-trip, saves the offset and last server time when it changed enough, notifies listeners and
 * passes the result to TimeJumpEvent; getCurrentTimeStamp adds the offset back to elapsedRealtime.
 * The offset is read from LuckyDogLocalStorage when the singleton is built, so a stored value is
 * used until a new response arrives.
 */
package com.bytedance.ug.sdk.luckydog.base.time;

import android.os.SystemClock;

import com.bytedance.ug.sdk.luckydog.api.callback.IServiceTimeListener;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalStorage;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.utils.ToastUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class TimeManager {
    public static final String TAG = "TimeManager";

    private static volatile TimeManager sInstance;
    // 校准成功判定阈值，毫秒
    private static final long CORRECT_TIME_THRESHOLD = 10 * 1000;

    // 校准算法是否有效的判定值，请求耗时要小于10s
    private static final long VALID_REQUEST_INTERVAL = 10 * 1000;

    // 筛选校准时间戳最小值
    private static final long MIN_MILLIS_TIME = 1000000000000L;

    // 客户端本地时间（SystemClock.elapsedRealtime） 与 服务器时间差值
    private volatile long mTimeInterval;

    /**
     * Becomes true after the first accepted calibration in this process; listeners receive its
     * negation as their first-calibration flag.
     */
    private volatile boolean mTimeChecked;

    private TimeManager() {
        // A stored offset lets reads succeed before any response in this process; if it is 0,
        // reads return 0 until setServerTime succeeds.
        mTimeInterval = LuckyDogLocalStorage.getTimeInterval();
    }

    public static TimeManager inst() {
        if (sInstance == null) {
            synchronized (TimeManager.class) {
                if (sInstance == null) {
                    sInstance = new TimeManager();
                }
            }
        }
        return sInstance;
    }

    private final CopyOnWriteArrayList<IServiceTimeListener> mServiceTimeListenerList = new CopyOnWriteArrayList<>();

    /**
     * 获取时间戳，准确时间毫秒值；未校准或校准异常时返回 0
     */
    public long getCurrentTimeStamp() {
        long currentTimeStamp = calibrateTime();
        LuckyDogLogger.d(TAG, "getCurrentTimeStamp() = " + currentTimeStamp);
        return currentTimeStamp;
    }

    /**
     * 缓存时间戳
     *
     * @param serverTime 服务器时间
     * @param reqStart   请求开始时刻
     */
    public void setServerTime(long serverTime, long reqStart) {
        LuckyDogLogger.i(TAG, "serverTime: " + serverTime + ", requestTime: " + reqStart);

        // 服务器时间过小，必然是后端返回异常，停止校时
        if (serverTime < MIN_MILLIS_TIME || reqStart <= 0) {
            TimeSyncMonitor.onServerTimeInvalid();
            return;
        }

        // 当前单调时间
        long timeStampNow = SystemClock.elapsedRealtime();
        // reqStart must come from elapsedRealtime as well; a reading from another clock puts this
        // duration outside (0, 10,000] and the call is dropped.
        long requestInterval = timeStampNow - reqStart;
        LuckyDogLogger.i(TAG, "currentTimeStamp: " + timeStampNow + ", duration: " + requestInterval);

        // 请求耗时 大于配置值，校时不可靠，停止校时
        if (requestInterval > VALID_REQUEST_INTERVAL || requestInterval <= 0) {
            LuckyDogLogger.w(TAG, "duration not valid: " + requestInterval);
            return;
        }

        // 服务时间加上 请求耗时 / 2
        long calculateServerTime = serverTime + requestInterval / 2;
        long newTimeInterval = calculateServerTime - timeStampNow;

        LuckyDogLogger.i(TAG, "calculateServerTime: " + calculateServerTime
                + ", currentTimeInterval: " + newTimeInterval
                + ", lastTimeInterval: " + newTimeInterval);

        // 之前值为 0, 或者两次时间戳差值的绝对值 大于 阈值，表示时间跳变
        if (mTimeInterval == 0 || Math.abs(newTimeInterval - mTimeInterval) > CORRECT_TIME_THRESHOLD) {
            // Offsets within 10 s of the current one are treated as noise and not saved, so the
            // stored last server time can be older than this response.
            LuckyDogLogger.i(TAG, "mTimeInterval: " + mTimeInterval + " -> " + newTimeInterval);
            mTimeInterval = newTimeInterval;
            LuckyDogLocalStorage.setLastServerTime(calculateServerTime);
            LuckyDogLocalStorage.setTimeInterval(newTimeInterval);
        }

        if (calculateServerTime > 0) {
            // 校准回调
            for (IServiceTimeListener listener : mServiceTimeListenerList) {
                if (listener != null) {
                    listener.onchange(!mTimeChecked, calculateServerTime);
                }
            }
            if (!mTimeChecked && LuckyDogSDKConfigManager.getInstance().isShowDebugTool() && LuckyDogSDKConfigManager.getInstance().isDebug()) {
                ToastUtil.showToast(LuckyDogSDKConfigManager.getInstance().getApplication(), "首次时间校准成功\n" + calculateServerTime);
            }
            // Set after notifying, so listeners get true as the first argument only on the first
            // accepted calibration.
            mTimeChecked = true;
        }

        // Called even when the offset was not saved, so TimeJumpEvent compares consecutive
        // responses rather than the stored offset.
        TimeJumpEvent.onTimeCalibrated(calculateServerTime, newTimeInterval);
    }

    /**
     * 通过当前单调时间的持续戳矫正系统时间
     */
    private long calibrateTime() {
        long now = 0;
        long timeInterval = mTimeInterval;
        LuckyDogLogger.d(TAG, "calibrateTime(), timeInterval = " + timeInterval);
        if (timeInterval > 0) {
            long lastServerTime = LuckyDogLocalStorage.getLastServerTime();
            now = SystemClock.elapsedRealtime() + timeInterval;
            LuckyDogLogger.d(TAG, "calibrateTime(), now = " + now + ", lastServerTime = " + lastServerTime);
            // The saved server time acts as a floor: if elapsedRealtime restarted, as it does at
            // boot, after the offset was saved, now lands below it and 0 is returned instead of a
            // time in the past.
            if (now < lastServerTime) {
                LuckyDogLogger.w(TAG, "current time < lastServerTime, current = " + now);
                TimeSyncMonitor.onCalibrateFailed("now < lastServerTime");
                return 0;
            }
        } else {
            // 时间差小于等于0，表示没有针对当前设备做过时间校准
            TimeSyncMonitor.onCalibrateFailed("timeInterval <= 0");
        }
        return now;
    }

    public void registerTimeCheckListener(IServiceTimeListener listener) {
        mServiceTimeListenerList.add(listener);
    }

    public void unRegisterTimeChangeListener(IServiceTimeListener listener) {
        mServiceTimeListenerList.remove(listener);
    }
}
