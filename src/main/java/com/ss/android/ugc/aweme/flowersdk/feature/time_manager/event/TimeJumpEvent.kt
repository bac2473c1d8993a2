package com.ss.android.ugc.aweme.flowersdk.feature.time_manager.event

/**
 *@Description: 时间跳变事件
 */
data class TimeJumpEvent(val oldTime: Long, val newTime: Long, val timeDiff: Long)
