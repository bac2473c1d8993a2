package com.ss.android.ugc.aweme.flowersdk.expose.api

/**
 * 获取时间
 */
interface NumberProvider: FlowerApi {
    
    // 获取当前时间 时间戳
    fun getNumber(): Long
    
}
