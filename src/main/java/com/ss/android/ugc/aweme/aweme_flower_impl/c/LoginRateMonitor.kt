/*
 * Reports account outcomes to a single status-rate metric, with one method per outcome. Each
 * method builds a fresh event payload with nothing added and sends its own status code: 1 for
 * login, 2 for account switch, 3 for logout and -1 for failure. These codes match what
 * LoginListener chooses for each account result.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.c

import com.ss.android.ugc.aweme.app.event.EventJsonBuilder
import com.ss.android.ugc.aweme.base.TerminalMonitor

/**
 * 1 - 登录
 * 2 - 登录成功换号
 * 3 - 登出
 *
 * -1 - 登录失败
 */
object LoginRateMonitor {
    fun reportLogin() {
        val jsonBuilder = EventJsonBuilder.newBuilder()
        // All four methods share this metric name, so the outcomes are told apart only by the
        // status value passed next.
        TerminalMonitor.monitorStatusRate(
            "flower_integration_login_rate",
            1,
            jsonBuilder.build()
        )
    }

    fun reportAccountSwitch() {
        val jsonBuilder = EventJsonBuilder.newBuilder()
        TerminalMonitor.monitorStatusRate(
            "flower_integration_login_rate",
            2,
            jsonBuilder.build()
        )
    }

    fun reportLogout() {
        val jsonBuilder = EventJsonBuilder.newBuilder()
        TerminalMonitor.monitorStatusRate(
            "flower_integration_login_rate",
            3,
            jsonBuilder.build()
        )
    }

    fun reportLoginFailed() {
        val jsonBuilder = EventJsonBuilder.newBuilder()
        // The negative code keeps failures separate from the three success codes under the same
        // metric.
        TerminalMonitor.monitorStatusRate(
            "flower_integration_login_rate",
            -1,
            jsonBuilder.build()
        )
    }
}
