/*
 * Holds one process-wide settings map and reads boolean flags from it. setSettings must run first,
 * because reading the unset lateinit throws, and a null map acts as empty.
 */
package com.ss.android.ugc.aweme.flowersdk.settings

object FlowerSettingsManager {

    private lateinit var sSettings: Map<String, Any>

    fun setSettings(map: Map<String, Any>?) {
        sSettings = map ?: mutableMapOf()
    }

    fun getBoolean(settingKey: String) = (sSettings[settingKey] as? Boolean) ?: false

    fun getBooleanOrDefault(settingKey: String, defaultValue: Boolean) =
            (sSettings[settingKey] as? Boolean) ?: defaultValue
}
