/*
 * Receives TimeJumpDetector events that carry the previous and new estimated server times plus the
 * offset growth.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time_manager.listener

import com.ss.android.ugc.aweme.flowersdk.feature.time_manager.event.TimeJumpEvent

/**
 *@Description: 时间跳变的监听器
 */
interface TimeJumpListener {
    fun onTimeJump(event: TimeJumpEvent)
}
