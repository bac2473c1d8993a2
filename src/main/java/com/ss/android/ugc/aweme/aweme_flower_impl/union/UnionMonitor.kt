/*
 * Reports token-union metrics through TerminalMonitor.monitorStatusRate, each with an empty JSON
 * extra. The config check sends 1 or 0 under one key, depending on whether token applying is
 * enabled. The act hash, account data and clipboard sync reports always send 1 under their own
 * keys, so they only mark that a call happened.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.union

import com.ss.android.ugc.aweme.app.event.EventJsonBuilder
import com.ss.android.ugc.aweme.base.TerminalMonitor

object UnionMonitor {

    /**
     * 接入 TokenUnion 配置有效性的监控
     */
    fun reportUnionConfigEnabled() {
        // The extra carries no fields; only the key and status matter.
        val jsonObject = EventJsonBuilder.newBuilder()
            .build()

        TerminalMonitor.monitorStatusRate(
            "flower_integration_token_union_config_rate",
            1,
            jsonObject
        )
    }

    /**
     * Shares the key with reportUnionConfigEnabled but sends 0, so both outcomes land on one
     * metric.
     */
    fun reportUnionConfigDisabled() {
        val jsonObject = EventJsonBuilder.newBuilder()
            .build()

        TerminalMonitor.monitorStatusRate(
            "flower_integration_token_union_config_rate",
            0,
            jsonObject
        )
    }

    fun reportGetActHashRate() {
        val jsonObject = EventJsonBuilder.newBuilder()
            .build()

        TerminalMonitor.monitorStatusRate(
            "flower_integration_get_act_hash_rate",
            1,
            jsonObject
        )
    }

    fun reportGetAllAccountDataRate() {
        val jsonObject = EventJsonBuilder.newBuilder()
            .build()

        TerminalMonitor.monitorStatusRate(
            "flower_integration_get_all_account_date_rate",
            1,
            jsonObject
        )
    }

    fun reportSyncTokenToClipboardRate() {
        val jsonObject = EventJsonBuilder.newBuilder()
            .build()

        TerminalMonitor.monitorStatusRate(
            "flower_integration_sync_token_to_clipboard_rate",
            1,
            jsonObject
        )
    }
}
