/*
 * Turns accelerometer readings into shake callbacks for one business name. start registers this
 * listener with the sensor service on the shake worker handler. onSensorChanged throttles samples
 * by sensor time and by a 1500 ms cooldown, marks each sample as over or under the acceleration
 * threshold, and feeds it to ShakeGestureTracker. When the tracker reports a shake, it sends a
 * shake event and posts hearShake to the main handler. stop unregisters and clears the sensor and
 * listener. The sampling rate is chosen in start from whatever interval is set at that point.
 */
package com.bytedance.ug.sdk.luckydog.business.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.bytedance.helios.statichook.api.ExtraInfo;
import com.bytedance.helios.statichook.api.HeliosApiHook;
import com.bytedance.helios.statichook.api.Result;
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.business.shake.detect.ShakeGestureTracker;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShakeDetector implements SensorEventListener {

    private Sensor sensor;

    private SensorManager sensorManager;

    /**
     * volatile because stop clears it on the caller's thread while the worker and the main handler
     * read it.
     */
    private volatile IShakeListener listener;

    /**
     * Kept so that start can restore the listener that stop set to null, which lets a stopped
     * detector be restarted.
     */
    private final IShakeListener initialListener;

    private String businessName;

    /**
     * Threshold on acceleration magnitude in m/s². Accelerometer readings include gravity of about
     * 9.8, so the default of 13 requires movement on top of that.
     */
    private int shakeThreshold = 13;

    /**
     * Comparing squared values avoids a square root. Example: with a threshold of 13, a sample of
     * (9, 9, 3) gives 81 + 81 + 9 = 171, which is above 169 and counts as over.
     */
    private int thresholdSquared = shakeThreshold * shakeThreshold; // 没必要每次都计算，提前计算好

    private long minSensorIntervalNs = 10000000L; // 默认最小采样间隔10ms，单位纳秒

    private long lastTriggerTime = 0; // 上次触发时间，只为了节流

    private long lastSensorTimestamp = 0L; // 上一次传感器事件的时间戳，只为了节流

    private final ShakeGestureTracker tracker = new ShakeGestureTracker();

    /**
     * Separate from sensor: start returns early while this is set, and onSensorChanged drops
     * events that arrive after stop has cleared it.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    public ShakeDetector(IShakeListener listener) {
        this.listener = listener;
        this.initialListener = listener;
    }

    /**
     * Returns true if the detector is already running or already holds a sensor. Otherwise it
     * fetches the default accelerometer and registers this listener on the worker handler. Returns
     * false when the sensor manager is null, no accelerometer exists, or the lookup throws.
     */
    public synchronized boolean start(SensorManager sensorManager) {
        if (running.get()) {
            return true;
        }
        running.set(true);
        listener = initialListener;
        if (sensor != null) {
            return true;
        }
        if (sensorManager == null) {
            return false;
        }

        try {
            sensor = getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                this.sensorManager = sensorManager;
                lastSensorTimestamp = 0L;
                lastTriggerTime = 0;
                // Below 10 ms the fastest rate is requested. Otherwise the game rate caps
                // delivery, and onSensorChanged still drops any sample closer than
                // minSensorIntervalNs to the last kept one.
                if (minSensorIntervalNs < 10000000L) {
                    // 间隔小于10ms时使用最快的采样频率
                    registerSensorListener(sensorManager, this, sensor, SensorManager.SENSOR_DELAY_FASTEST, ShakeHandlers.INSTANCE.getWorker());
                } else {
                    // 通过delay设置上限采样频率:20000us=20ms=50Hz
                    registerSensorListener(sensorManager, this, sensor, SensorManager.SENSOR_DELAY_GAME, ShakeHandlers.INSTANCE.getWorker());
                }
                return true;
            }
        } catch (Throwable th) {
            LuckyDogLogger.e("LuckyDogShakeDetector", th.getLocalizedMessage(), th);
        }
        return false;
    }

    /**
     * The tracker reset is posted to the worker so it runs on the same thread as the addSample
     * calls in onSensorChanged.
     */
    public synchronized void stop() {
        running.set(false);
        if (sensor != null) {
            ShakeHandlers.INSTANCE.getWorker().post(new Runnable() {
                @Override
                public void run() {
                    tracker.reset();
                }
            });
            try {
                if (sensorManager != null) {
                    sensorManager.unregisterListener(this, sensor);
                }
            } catch (Throwable th) {
                LuckyDogLogger.e("LuckyDogShakeDetector", th.getLocalizedMessage(), th);
            }
            sensorManager = null;
            sensor = null;
            listener = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // event.timestamp is in nanoseconds, the same unit as minSensorIntervalNs. Example: with
        // the default 10 ms, an event 8 000 000 ns after the last kept sample is dropped.
        final long newSensorTimestamp = event.timestamp;
        if (newSensorTimestamp - lastSensorTimestamp < minSensorIntervalNs) {
            return;
        }
        final long now = System.currentTimeMillis();
        // Blocks detection for 1500 ms after a reported shake.
        if (now - lastTriggerTime < 1500L) {
            return;
        }

        if (!running.get()) {
            return;
        }
        // Updated only for samples that passed the earlier checks, so throttling is measured from
        // the last accepted sample.
        lastSensorTimestamp = newSensorTimestamp;
        if (listener == null) {
            return;
        }
        boolean shake = exceedsThreshold(event);
        tracker.addSample(event, newSensorTimestamp, shake);
        if (tracker.isShakeDetected()) {
            ShakeEventUtils.sendShakeEvent(tracker.getSamples(), businessName, this.shakeThreshold, minSensorIntervalNs, tracker.getMinWindowNs(), tracker.getMaxWindowNs());
            // The tracker is reset after reporting, so the next shake is built only from fresh
            // samples.
            tracker.reset();
            lastTriggerTime = now;
            // 回调切换到主线程
            ShakeHandlers.INSTANCE.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.hearShake();
                    }
                }
            });
        }
    }

    private boolean exceedsThreshold(SensorEvent event) {
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];
        final double accSquared = x * x + y * y + z * z;
        return accSquared > thresholdSquared;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

    /**
     * Takes milliseconds and converts them to nanoseconds. For example, 200 becomes 200 000 000.
     */
    public void setTrackerTimes(long trackerMinTime, long trackerMaxTime) {
        tracker.setWindowSizes(trackerMinTime * 1000L * 1000L, trackerMaxTime * 1000L * 1000L);
    }

    public void setThreshold(int threshold) {
        shakeThreshold = threshold;
        thresholdSquared = shakeThreshold * shakeThreshold;
    }

    /**
     * Converts milliseconds to nanoseconds. For example, 5 ms gives 5 000 000, which is under 10
     * ms and makes start request the fastest rate.
     */
    public void setMinInterval(long intervalMs) {
        minSensorIntervalNs = intervalMs * 1000L * 1000L;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * The hook's preInvoke may intercept the lookup and supply the returned sensor; otherwise the
     * platform method runs.
     */
    private static Sensor getDefaultSensor(SensorManager sensorManager, int type){
        Result result = new HeliosApiHook().preInvoke(100703, "android/hardware/SensorManager", "getDefaultSensor", (Object) sensorManager, new Object[] {type}, "android.hardware.Sensor", new ExtraInfo(false, "(I)Landroid/hardware/Sensor;"));
        if(result.isIntercept()) {
            return (Sensor) result.getReturnValue();
        }
        return sensorManager.getDefaultSensor(type);
    }

    /**
     * Same interception pattern as getDefaultSensor, applied to listener registration.
     */
    private static boolean registerSensorListener(SensorManager sensorManager, SensorEventListener listener, Sensor sensor, int rateUs, Handler handler){
        Result result = new HeliosApiHook().preInvoke(100700, "android/hardware/SensorManager", "registerListener", (Object) sensorManager, new Object[] {listener, sensor, rateUs, handler}, "boolean", new ExtraInfo(false, "(Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;ILandroid/os/Handler;)Z"));
        if(result.isIntercept()) {
            return (Boolean) result.getReturnValue();
        }
        return sensorManager.registerListener(listener, sensor, rateUs, handler);
    }
}
