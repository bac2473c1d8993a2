/*
 * Wraps FlowerSDKMonitor.monitorEvent for settings reporting. Every method sends the service name
 * "flower_sdk_common_settings_monitor" with a category object whose status field tells the
 * outcomes apart. Each call passes only the name and category, so metric and logExtra take the
 * EventMonitor defaults. Because that name is not in the whitelist, these events reach only the
 * log and SDKMonitor.
 */
package com.ss.android.ugc.aweme.flowersdk.common.monitor

import org.json.JSONObject

object SettingsMonitor {
    fun reportCurrentVersion(setting: Int, currentVersion: Int, scene: String) {
        FlowerSDKMonitor.monitorEvent(
            "flower_sdk_common_settings_monitor",
            JSONObject().apply {
                // Status 6 carries current_version and, unlike the other outcomes, no code field.
                put("status", 6)
                put("setting", setting)
                put("scene", scene)
                put("current_version", currentVersion)
            }
        )
    }

    fun reportSuccess(
        setting: Int,
        scene: String,
        code: Int,
        newVersion: Int,
        respSize: Int
    ) {
        FlowerSDKMonitor.monitorEvent(
            "flower_sdk_common_settings_monitor",
            JSONObject().apply {
                put("status", 1)
                put("setting", setting)
                put("scene", scene)
                // Status 1 is the only status that carries the caller's code, along with the new
                // version and the response size.
                put("code", code)
                put("new_version", newVersion)
                put("resp_size", respSize)
            }
        )
    }

    fun reportFailure(setting: Int, scene: String) {
        FlowerSDKMonitor.monitorEvent(
            "flower_sdk_common_settings_monitor",
            JSONObject().apply {
                put("status", 2)
                put("setting", setting)
                put("scene", scene)
                // Failure, pending and cancel (statuses 2, 4 and 3) all send a fixed code of -1.
                put("code", -1)
            }
        )
    }

    fun reportPending(scene: String) {
        FlowerSDKMonitor.monitorEvent(
            "flower_sdk_common_settings_monitor",
            JSONObject().apply {
                put("status", 4)
                // The setting is fixed at 3 here rather than taken from the caller.
                put("setting", 3)
                put("scene", scene)
                put("code", -1)
            }
        )
    }

    fun reportCancel(setting: Int, scene: String) {
        FlowerSDKMonitor.monitorEvent(
            "flower_sdk_common_settings_monitor",
            JSONObject().apply {
                put("status", 3)
                put("setting", setting)
                put("scene", scene)
                put("code", -1)
            }
        )
    }

    fun reportException(exception: String) {
        FlowerSDKMonitor.monitorEvent(
            "flower_sdk_common_settings_monitor",
            JSONObject().apply {
                put("status", 5)
                // With no setting or scene given, this sends setting -1 and an empty scene beside
                // the exception text.
                put("setting", -1)
                put("scene", "")
                put("code", -1)
                put("exception", exception)
            }
        )
    }

    fun reportFailReason(setting: Int, failReason: String) {
        FlowerSDKMonitor.monitorEvent(
            "flower_sdk_common_settings_monitor",
            JSONObject().apply {
                // Status 7 sends only the setting and the reason text, with no scene or code.
                put("status", 7)
                put("fail_reason", failReason)
                put("setting", setting)
            }
        )
    }
}
