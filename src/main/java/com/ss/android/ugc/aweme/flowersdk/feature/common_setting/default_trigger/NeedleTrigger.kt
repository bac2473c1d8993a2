/*
 * Turns a pushed needle string into a version check that may emit the trigger. onNeedle parses
 * comma-separated key=value pairs into a map. For mode 1 it compares
 * CommonSettingServiceImpl.getVersion(1) with the s-version entry, and for mode 2 it compares
 * getVersion(2) with the d-version entry. The trigger emits itself only when the pushed version is
 * greater than the current one, and any other mode never emits.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger

import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.NeedleListener
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2

class NeedleTrigger(
    override val mode: Int,
    override val scene: String = "needle"
) : SettingTrigger(), NeedleListener {

    companion object {
        /**
         * Key whose value is compared only in mode 1; dVersionKey plays the same role in mode 2.
         */
        const val sVersionKey = "activity_settings_s_version"
        const val dVersionKey = "activity_settings_d_version"
        const val LOG_TAG = "CommonSetting_NeedleTrigger"
    }

    override fun onNeedle(value: String) {
        HostServiceCenter.getService(Logger2::class.java)?.info(LOG_TAG, "needle pushed, the value is : $value")
        val stringList: List<String> = value.split(",")
        val stringMap: MutableMap<String, String> = HashMap<String, String>()
        // A piece is kept only if it splits into exactly two parts with a non-empty key and value,
        // checked before trimming. A later duplicate key overwrites an earlier one, so
        // "activity_settings_s_version=12,junk" yields a single entry, 12.
        for (string in stringList) {
            val stringlist = string.split("=")
            if (stringlist.size == 2) {
                if (stringlist[0].isNotEmpty()) {
                    if (stringlist[1].isNotEmpty()) {
                        stringMap[stringlist[0].trim()] = stringlist[1].trim()
                    }
                }
            }
        }
        if (mode == 1) {
            val currentVersion = CommonSettingServiceImpl.getVersion(1)
            HostServiceCenter.getService(Logger2::class.java)?.info(LOG_TAG, "current version is : $currentVersion")
            // A missing key counts as 0. With a current version of 10, a pushed 12 emits, while a
            // pushed 10 or an absent key does not.
            if (currentVersion < (stringMap[sVersionKey])?.toInt() ?: 0) {
                setValue(this)
            }
        } else if (mode == 2) {
            val version = CommonSettingServiceImpl.getVersion(2)
            HostServiceCenter.getService(Logger2::class.java)?.info(LOG_TAG, "current dynamic version $version")
            if (version < (stringMap[dVersionKey])?.toInt() ?: 0) {
                setValue(this)
            }
        }
    }
}
