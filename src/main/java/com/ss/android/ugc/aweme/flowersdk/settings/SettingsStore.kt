/*
 * Process-wide settings map that is read as booleans. setSettings must run before any getter,
 * because reading the lateinit map earlier throws UninitializedPropertyAccessException.
 */
package com.ss.android.ugc.aweme.flowersdk.settings

object SettingsStore {

    private lateinit var sSettings: Map<String, Any?>

    fun setSettings(settingsMap: Map<String, Any?>?) {
        // A null input becomes an empty map, so every getter returns its default.
        sSettings = settingsMap ?: mutableMapOf()
    }

    fun getBoolean(settingKey: String): Boolean {
        // A missing key or a non-Boolean value yields false.
        return sSettings[settingKey] as? Boolean ?: false
    }

    fun getBooleanOrDefault(settingKey: String, defaultValue: Boolean): Boolean {
        return sSettings[settingKey] as? Boolean ?: defaultValue
    }
}
