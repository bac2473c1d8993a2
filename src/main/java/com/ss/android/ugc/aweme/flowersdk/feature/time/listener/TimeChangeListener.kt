/*
 * Callback contract for the offset jumps that TimeChangeDispatcher raises.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time.listener

import com.ss.android.ugc.aweme.flowersdk.feature.timejump.event.TimeJumpEvent

interface TimeChangeListener {
    fun onTimeChanged(event: TimeJumpEvent)
}
