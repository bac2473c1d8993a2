/*
 * Turns a bridge parameter map into a settings-key request: an activity id, an integer setting
 * type and three optional key lists for static, personal and polling settings. The factory first
 * reads every raw value, then copies each array element by element into a String list inside one
 * apply block.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optArray
import com.bytedance.ies.xbridge.optString
import kotlin.jvm.JvmStatic

class SettingsKeysParams : XBaseParamModel() {
    lateinit var activityId: String
    var settingType: Int = 0
    var staticSettingsKeys: List<String>? = null
    var personalSettingsKeys: List<String>? = null
    var pollingSettingsKeys: List<String>? = null

    companion object {

        @JvmStatic
        fun fromParams(params: XReadableMap): SettingsKeysParams {
            val activityId = params.optString("activity_id")
            // The value 0 is passed as the fallback, the same value as the field's initializer.
            val settingType = XBaseParamModel.getIntValue(params, "setting_type", 0)
            val staticSettingsKeys = params.optArray("static_settings_keys")
            val personalSettingsKeys = params.optArray("personal_settings_keys")
            val pollingSettingsKeys = params.optArray("polling_settings_keys")
            // Each mapTo walks indexes 0 until size(), so a three-element array gives a
            // three-element list in the same order, and an empty array gives an empty list rather
            // than null.
            val settingsKeysParams = SettingsKeysParams().apply {
                this.activityId = activityId
                this.settingType = settingType
                // A missing key yields an empty list, a key with a non-array value yields null
                this.staticSettingsKeys = staticSettingsKeys?.let { array ->
                    (0 until array.size()).mapTo(mutableListOf<String>()) { array.get(it).asString() }
                }
                    ?: if (!params.hasKey("static_settings_keys")) {
                        // This Elvis branch runs only when optArray returned null, and hasKey then
                        // separates an absent key from one that holds something other than an
                        // array.
                        mutableListOf()
                    } else {
                        null
                    }
                // Follows the same pattern as the static keys: a present array is copied,
                // otherwise hasKey chooses between an empty list and null.
                this.personalSettingsKeys = personalSettingsKeys?.let { array ->
                    (0 until array.size()).mapTo(mutableListOf<String>()) { array.get(it).asString() }
                }
                    ?: if (!params.hasKey("personal_settings_keys")) {
                        mutableListOf()
                    } else {
                        null
                    }
                this.pollingSettingsKeys = pollingSettingsKeys?.let { array ->
                    (0 until array.size()).mapTo(mutableListOf<String>()) { array.get(it).asString() }
                }
                    ?: if (!params.hasKey("polling_settings_keys")) {
                        mutableListOf()
                    } else {
                        null
                    }
            }
            return settingsKeysParams
        }
    }
}
