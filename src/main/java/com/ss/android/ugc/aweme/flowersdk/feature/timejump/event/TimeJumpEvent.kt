/*
 * Immutable holder of an old time, a new time and a difference.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.timejump.event

data class TimeJumpEvent(
        val oldTime: Long,
        val newTime: Long,
        val timeDiff: Long
)
