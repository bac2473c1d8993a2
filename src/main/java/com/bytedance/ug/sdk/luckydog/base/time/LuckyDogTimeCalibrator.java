/*
 * Default DOG-scheme implementation of the calibrator service, forwarding every call unchanged to
 * the TimeManager singleton, which owns the offset and the listener list.
 */
package com.bytedance.ug.sdk.luckydog.base.time;

import com.bytedance.ug.sdk.luckydog.api.callback.IServiceTimeListener;
import com.bytedance.ug.sdk.luckydog.base.ab.ABScheme;
import com.bytedance.ug.sdk.luckydog.base.ab.ABSchemeType;

@ABScheme(isDefault = true, schemeType = ABSchemeType.DOG)
public class LuckyDogTimeCalibrator implements ITimeCalibratorService {

    @Override
    public long getCurrentTime() {
        // Yields 0 when no offset is available or the computed time falls behind the last saved
        // server time.
        return TimeManager.inst().getCurrentTimeStamp();
    }

    @Override
    public void updateServerTime(long serverTime, long requestTime) {
        TimeManager.inst().setServerTime(serverTime, requestTime);
    }

    @Override
    public void registerTimeCheckListener(IServiceTimeListener listener) {
        TimeManager.inst().registerTimeCheckListener(listener);
    }

    @Override
    public void unRegisterTimeCheckListener(IServiceTimeListener listener) {
        // Registration and removal act on the same TimeManager listener list, despite the
        // differing method names.
        TimeManager.inst().unRegisterTimeChangeListener(listener);
    }
}
