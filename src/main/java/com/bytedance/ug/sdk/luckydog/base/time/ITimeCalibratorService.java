/*
 * Declares the calibrated-clock service: read the corrected time, feed in a server timestamp
 * together with the moment its request began, and add or remove listeners told about each
 * calibration.
 */
package com.bytedance.ug.sdk.luckydog.base.time;

import com.bytedance.ug.sdk.luckydog.api.callback.IServiceTimeListener;
import com.bytedance.ug.sdk.luckydog.base.ab.ABService;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceEffectTime;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceType;
import com.bytedance.ug.sdk.luckydog.base.ab.IABService;

@ABService(effectTime = ABServiceEffectTime.ColdLaunch, serviceType = ABServiceType.TIME_CALIBRATOR)
public interface ITimeCalibratorService extends IABService {
    long getCurrentTime();

    /**
     * LuckyDogTimeCalibrator hands both values to TimeManager.setServerTime, where requestTime
     * must be a SystemClock.elapsedRealtime reading.
     */
    void updateServerTime(long serverTime, long requestTime);

    void registerTimeCheckListener(IServiceTimeListener listener);

    void unRegisterTimeCheckListener(IServiceTimeListener listener);
}
