package com.ss.android.ugc.aweme.aweme_flower_api.settings.bean

/**
 * One red rain of the campaign; times are in ms.
 */
data class RedRainInfo(
    val id: String,
    val startTime: Long,
    val endTime: Long,
    val block: Int,
    val forcePop: Int
)
