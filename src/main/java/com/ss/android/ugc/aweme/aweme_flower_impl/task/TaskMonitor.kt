/*
 * Reports task upload outcomes to TerminalMonitor with empty event data: success and failure share
 * one rate metric as 1 and 0, while duplicate submissions go to a separate metric.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.task

import com.ss.android.ugc.aweme.app.event.EventJsonBuilder
import com.ss.android.ugc.aweme.base.TerminalMonitor

internal object TaskMonitor {

    fun reportSuccess() {
        TerminalMonitor.monitorStatusRate("flower_integration_task_success_rate",
                1, EventJsonBuilder.newBuilder().build())
    }

    fun reportFailure() {
        TerminalMonitor.monitorStatusRate("flower_integration_task_success_rate",
                0, EventJsonBuilder.newBuilder().build())
    }

    fun reportDuplicateError() {
        TerminalMonitor.monitorStatusRate("flower_integration_duplicate_task_error",
                1, EventJsonBuilder.newBuilder().build())
    }
}
