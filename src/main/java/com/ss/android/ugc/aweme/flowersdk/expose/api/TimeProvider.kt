package com.ss.android.ugc.aweme.flowersdk.expose.api

/**
 * 获取时间，主要是获取 TimeStamp
 */
interface TimeProvider : FlowerService {
    /**
     * 获取当前时间点
     *
     * @return long
     */
    val timestamp: Long
}
