package com.ss.android.ugc.aweme.flowersdk.feature.redrain.data

/**
 * 红包雨配置数据
 */
data class RedRainData(

    /** 配置id */
    val id: String,

    /** 开始时间 */
    val startTime: Long,

    /** 结束时间 */
    val endTime: Long,

    val block: Int,

    val forcePop: Int,

    )
