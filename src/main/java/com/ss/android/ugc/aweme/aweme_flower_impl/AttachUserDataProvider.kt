/*
 * Supplies extra key-value data for crash reports: the crash library calls getUserData with a
 * crash type, which is ignored, and gets back the SDK and plugin version strings.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.crash.AttachUserData
import com.bytedance.crash.CrashType
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger

import java.util.LinkedHashMap

class AttachUserDataProvider : AttachUserData {
    override fun getUserData(type: CrashType?): Map<String, String> {
        // LinkedHashMap keeps insertion order, so the SDK version entry comes before the plugin
        // version, both here and in the log line.
        val headerMap = LinkedHashMap<String, String>()
        headerMap["flower_sdk_version"] = "22.0.7.21"
        headerMap["flower_plugin_version"] = FlowerPluginServiceImpl.FLOWER_PLUGIN_VERSION_CODE

        FlowerLogger.info("flower_pg_service", "npth map: $headerMap")
        return headerMap
    }
}
