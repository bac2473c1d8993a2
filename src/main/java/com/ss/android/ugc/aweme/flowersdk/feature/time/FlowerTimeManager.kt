/*
 * Holds one ServerTimeCalculator and answers server-time reads either from it or from LuckyDogSDK.
 * init must run before setServerTime has any effect. Until it runs, setServerTime does nothing and
 * reads backed by the calculator return 0.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time

import android.content.Context
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.api.callback.IServiceTimeListener
import com.ss.android.ugc.aweme.calibrator.DogCalibratorSwitch
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import java.util.concurrent.ConcurrentHashMap

object FlowerTimeManager {
    private var timeCalculator: ServerTimeCalculator? = null
    private val listeners = ConcurrentHashMap<Any, IServiceTimeListener>(2)

    @Synchronized
    fun init(context: Context) {
        LogServiceImpl.info(
            "FlowerTimeManager",
            "init() called with: context = $context"
        )
        // Because init is synchronized and checks for an existing calculator, a repeated call
        // keeps that calculator and the offset it has already loaded.
        if (!isInited()) {
            timeCalculator = ServerTimeCalculator(context)
        }
    }

    fun setServerTime(serverTime: Long, requestTime: Long) {
        timeCalculator?.updateServerTime(serverTime, requestTime)
    }

    private fun isInited(): Boolean {
        LogServiceImpl.info(
            "FlowerTimeManager",
            "checkInited() called, mTimeCal=$timeCalculator"
        )
        return if (timeCalculator != null) {
            TimeLog.log(TimeLog.tag, "time manager is already inited")
            true
        } else {
            false
        }
    }

    /**
     * 同 LuckyDogSDK.getServerTime()
     */
    fun getServerTime(): Long {
        // When the calibrator switch is disabled, the local calculator answers. It gives 0 if init
        // never ran or if no usable offset exists. Otherwise the SDK's own server time is
        // returned.
        return if (DogCalibratorSwitch.isDogCalibratorDisabled()) {
            timeCalculator?.getCurrentTime() ?: 0L
        } else {
            LuckyDogSDK.getServerTime()
        }
    }

    /**
     * 获取时间校准后的计算值（warning）：
     * 调试使用，业务方不要使用该接口
     */
    @Deprecated("调试使用，业务方不要使用该接口")
    fun getCalculatedTime() : Long {
        return timeCalculator?.getCurrentTime() ?: 0L
    }
}
