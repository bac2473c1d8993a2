/*
 * Detects jumps between consecutive clock calibrations: TimeManager reports each accepted
 * calibration here, the static fields remember the previous one, and when the offset moved by more
 * than one minute an event carrying both calibration times and the change is dispatched through
 * CallbackCenter and reported to TimeSyncMonitor.
 */
package com.bytedance.ug.sdk.luckydog.base.time;

import com.bytedance.ug.sdk.luckydog.base.callback.CallbackCenter;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;

import java.util.concurrent.TimeUnit;

/**
 * 服务器时间校准回调
 */
public class TimeJumpEvent {

    public static final long JUMP_THRESHOLD_MILLIS = TimeUnit.MINUTES.toMillis(1);

    /**
     * Static and starting at 0 in each process, so the first call after start only primes them and
     * never raises an event, even if TimeManager loaded a stored offset.
     */
    private static long lastCalculateTime = 0;

    private static long lastTimeInterval = 0;

    // 上一次时间校准时间戳
    public final long previousCalculateTime;

    // 本次时间校准时间戳
    public final long currentCalculateTime;

    // 上两次间隔时间差
    public final long intervalDiff;

    public TimeJumpEvent(long previous, long current, long diff) {
        previousCalculateTime = previous;
        currentCalculateTime = current;
        intervalDiff = diff;
    }

    /**
     * 时间校准回调
     *
     * @param newLastCalculateTime 本次校准时间
     * @param newTimeInterval      本次时间间隔
     */
    public static void onTimeCalibrated(long newLastCalculateTime, long newTimeInterval) {
        long oldLastCalculateTime = lastCalculateTime;
        lastCalculateTime = newLastCalculateTime;

        long oldTimeInterval = lastTimeInterval;
        lastTimeInterval = newTimeInterval;

        // Example: a previous offset of 5,000,000 ms and a new one of 5,090,000 ms give 90,000,
        // above the 60,000 ms threshold, so an event is sent; a backward jump of the same size is
        // caught too through Math.abs.
        long intervalDiff = newTimeInterval - oldTimeInterval;

        LuckyDogLogger.d(TimeManager.TAG, "oldLastCalculateTime: " + oldLastCalculateTime
                + ", newLastCalculateTime: " + newLastCalculateTime
                + ", oldTimeInterval: " + oldTimeInterval
                + ", newTimeInterval: " + newTimeInterval);

        // 如果有过一次校准信息（oldTimeInterval > 0）且 两次间隔时间差 超过 1分钟 表示发生了时间跳变
        if (oldTimeInterval > 0 && Math.abs(intervalDiff) > JUMP_THRESHOLD_MILLIS) {
            // 发送回调
            CallbackCenter.dispatchEvent(new TimeJumpEvent(oldLastCalculateTime, newLastCalculateTime, intervalDiff));

            // 发送监控
            TimeSyncMonitor.onTimeJump(oldLastCalculateTime, intervalDiff);
        }
    }
}
