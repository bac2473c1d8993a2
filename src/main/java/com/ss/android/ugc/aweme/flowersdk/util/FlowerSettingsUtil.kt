/*
 * Reads campaign container settings from the static channel of an IFlowerSettingsService. Each
 * read logs its result and turns any thrown error into a null return. Every lookup except
 * fetchGeckoSetting falls back to a second key path when the first yields nothing of the expected
 * type. Gecko version config is handled in two steps: fetchGeckoSetting only reads it, and the
 * result must then be passed to setGeckoSetting, which stores it and builds the per-group version
 * map that needsUpdate checks.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import com.bytedance.mt.protector.impl.JSONArrayProtectorUtils
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService
import org.json.JSONArray
import org.json.JSONObject

object FlowerSettingsUtil {

    private const val TAG = "FlowerSdk"

    /**
     * Holds the last object passed to setGeckoSetting; it starts empty and fetchGeckoSetting never
     * writes to it.
     */
    var geckoSetting: JSONObject = JSONObject()
        private set

    /**
     * Maps each group name to its configured version. setGeckoSetting rebuilds it from scratch,
     * and needsUpdate reads it.
     */
    private val groupVersions = mutableMapOf<String, Int>()

    @JvmStatic
    fun fetchGeckoSetting(settingsService: IFlowerSettingsService): JSONObject? {
        return try {
            // A value that exists but is not a JSONObject becomes null through the safe cast
            // instead of throwing, so the caller sees the same result as for a missing setting.
            val data = settingsService.getSetting(
                IFlowerSettingsService.Channel.STATIC,
                "data.settings_info.campaign_container.gurd.version_conf"
            ) as? JSONObject
            FlowerLogger.log(TAG, "get geckoSetting:$data")
            data
        } catch (t: Throwable) {
            FlowerLogger.logError(TAG, t, "get container.gurd by setting error")
            null
        }
    }

    @JvmStatic
    fun setGeckoSetting(geckoSetting: JSONObject) {
        this.geckoSetting = geckoSetting
        // Clearing first means groups dropped from the new config stop counting as known. If the
        // groups array is absent, the map stays empty and every non-empty group name then needs an
        // update.
        groupVersions.clear()
        val array = geckoSetting.optJSONArray("groups") ?: return
        for (i in 0 until array.length()) {
            val obj = JSONArrayProtectorUtils.getJSONObject(array, i)
            val name = obj.optString("group_name")
            // A missing version reads as 0, and a repeated group name keeps the version of its
            // last entry.
            val version = obj.optInt("gurd_version")
            // Entries without a name are skipped, in line with needsUpdate returning false for
            // empty names.
            if (name.isNotEmpty()) {
                groupVersions[name] = version
            }
        }
    }

    // True when the group is unknown or the requested version is newer than the configured one.
    @JvmStatic
    fun needsUpdate(groupName: String, requestVersion: Int): Boolean {
        if (groupName.isEmpty()) return false
        if (!groupVersions.contains(groupName)) return true
        // Example: with a configured version of 3, a request for 4 returns true and a request for
        // 3 returns false.
        return requestVersion > (groupVersions[groupName] ?: 0)
    }

    @JvmStatic
    fun getPreloadSetting(settingsService: IFlowerSettingsService): String? {
        return try {
            var data: Any? = settingsService.getSetting(
                IFlowerSettingsService.Channel.STATIC,
                "data.settings_info.campaign_container.prefetch.templates"
            ) as? JSONObject
            FlowerLogger.log(TAG, "get getPreloadSetting:$data")
            // The second key is read only when the first is missing or is not a JSONObject.
            if (data == null) {
                data = settingsService.getSetting(
                    IFlowerSettingsService.Channel.STATIC,
                    "container.preloader"
                ) as? JSONObject
                FlowerLogger.log(TAG, "get getPreloadSetting:$data")
            }
            // Calling toString on a nullable value turns null into the text "null", so when both
            // lookups miss, that text is returned; a null return comes only from a thrown error.
            data.toString()
        } catch (t: Throwable) {
            FlowerLogger.logError(TAG, t, "get container.prefetch by setting error")
            null
        }
    }

    @JvmStatic
    fun getPreloadResource(settingsService: IFlowerSettingsService, templateId: String?): String? {
        return try {
            var data: Any? = null
            // A null templateId skips the template-specific path and goes straight to the shared
            // fallback key.
            if (templateId != null) {
                data = settingsService.getSetting(
                    IFlowerSettingsService.Channel.STATIC,
                    "data.settings_info.${templateId}.container.preload_resource"
                ) as? JSONObject
            }
            FlowerLogger.log(TAG, "get getPreloadResource:$data")
            if (data == null) {
                data = settingsService.getSetting(
                    IFlowerSettingsService.Channel.STATIC,
                    "container.preloader.preload_resource"
                ) as? JSONObject
                FlowerLogger.log(TAG, "get getPreloadResource:$data")
            }
            // As in getPreloadSetting, a miss on both keys yields the text "null" rather than a
            // null reference.
            data.toString()
        } catch (t: Throwable) {
            FlowerLogger.logError(TAG, t, "get container.prefetch by setting error")
            null
        }
    }

    @JvmStatic
    fun getAllowList(settingsService: IFlowerSettingsService): JSONArray? {
        return try {
            val data = settingsService.getSetting(
                IFlowerSettingsService.Channel.STATIC,
                "data.settings_info.campaign_container.common.domain_allowlist"
            ) as? JSONArray
            FlowerLogger.log(TAG, "get getAllowList:$data")
            // The second path runs, and its result is logged, only when the first path yields no
            // JSONArray.
            data ?: (settingsService.getSetting(
                    IFlowerSettingsService.Channel.STATIC,
                    "data.settings_info.flower.container.common.domain_allowlist"
                ) as? JSONArray).also {
                FlowerLogger.log(TAG, "get getAllowList:$it")
            }
        } catch (t: Throwable) {
            FlowerLogger.logError(TAG, t, "get container.domain_allowlist by setting error")
            null
        }
    }

    @JvmStatic
    fun getPrefix(settingsService: IFlowerSettingsService): JSONObject? {
        return try {
            val data = settingsService.getSetting(
                IFlowerSettingsService.Channel.STATIC,
                "data.settings_info.campaign_container.common.static_prefix_ak"
            ) as? JSONObject
            FlowerLogger.log(TAG, "get getPrefix:$data")
            // Uses the same first-then-fallback order as getAllowList, but expects a JSONObject.
            data ?: (settingsService.getSetting(
                    IFlowerSettingsService.Channel.STATIC,
                    "data.settings_info.flower.container.common.static_prefix_ak"
                ) as? JSONObject).also {
                FlowerLogger.log(TAG, "get getPrefix:$it")
            }
        } catch (t: Throwable) {
            FlowerLogger.logError(TAG, t, "get container.static_prefix_ak by setting error")
            null
        }
    }
}
