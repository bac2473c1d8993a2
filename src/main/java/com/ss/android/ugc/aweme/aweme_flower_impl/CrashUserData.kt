/*
 * Attaches the Flower SDK and plugin version strings to crash reports for every crash type, and
 * logs the map it returns.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.crash.AttachUserData
import com.bytedance.crash.CrashType
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2

import java.util.LinkedHashMap

class CrashUserData : AttachUserData {
    override fun getUserData(crashType: CrashType): Map<String, String>? {
        // LinkedHashMap keeps the SDK entry ahead of the plugin entry in the report and the log.
        val map = LinkedHashMap<String, String>()
        map.put("flower_sdk_version", "24.6.0.15")
        map.put("flower_plugin_version", FlowerPluginServiceImpl.getPluginVersion())
        FlowerLogger2.log("flower_pg_service", "npth map: $map")
        return map
    }
}
