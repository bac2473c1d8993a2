/*
 * Process-wide entry point that holds a single TimeCalculator, created on init, and forwards
 * server-time updates and current-time queries to it.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time_manager

import android.content.Context
import com.ss.android.ugc.aweme.flowersdk.host.log.HostLogger

object TimeManager {

    private var mTimeCal: TimeCalculator? = null

    /**
     *
     * 初始化计算器
     *
     * */
    @Synchronized
    fun init(context: Context) {
        HostLogger.log("FlowerTimeManager", "init() called with: context = $context")
        // Repeated init calls keep the first calculator; a constructor failure leaves it null, so
        // a later init can retry.
        if (isInited()) {
            return
        }
        mTimeCal = TimeCalculator(context)
    }

    /**
     *
     * 服务端时间回调
     *
     */
    fun setServerTime(serverTime: Long, requestTime: Long) {
        mTimeCal?.setServerTime(serverTime, requestTime)
    }

    /**
     *
     * 检查是否初始化过
     *
     * */
    private fun isInited(): Boolean {
        HostLogger.log("FlowerTimeManager", "checkInited() called, mTimeCal=$mTimeCal")
        return if (mTimeCal != null) {
            TimeLogger.log(TimeLogger.tag, "time manager is already inited")
            true
        } else {
            false
        }
    }

    /**
     *
     * 获取当前服务器时间
     *
     * */
    fun getCurrentTime(): Long {
        // Before a successful init this returns 0, the same value the calculator gives when it has
        // no usable offset.
        return mTimeCal?.getCurrentTime() ?: 0
    }
}
