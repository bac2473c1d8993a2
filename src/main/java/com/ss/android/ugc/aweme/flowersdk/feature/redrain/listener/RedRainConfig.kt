package com.ss.android.ugc.aweme.flowersdk.feature.redrain.listener

import com.ss.android.ugc.aweme.flowersdk.feature.redrain.data.RedRainData

/**
 * Receives rain shows, either at once or after an interval delay.
 */
interface RedRainConfig {

    /**
     * 触发红包雨显示
     * @param data 红包雨数据
     */
    fun onRedRainShow(data: RedRainData)

    /**
     * 延时触发的显示逻辑
     */
    fun onRedRainShowDelayed(data: RedRainData, interval: Long)

    /**
     * 红包雨开始：serviceRid 为 0 时是真正开始，否则是开始前 serviceRid 秒的倒计时
     */
    fun onRainStart(data: RedRainData, serviceRid: Long)

    /**
     * 红包雨结束
     */
    fun onRainEnd(data: RedRainData)

}
