/*
 * Builds the key-value maps handed to a campaign container as global props. They hold host and
 * device facts, the server time, a red packet status, selected slices of campaign settings, and
 * values read from native and user-domain storage. buildParams resolves a schema URI from the
 * container factory, fills host fields, and then adds settings, storage, route state and the
 * global setting service's props in that order. Later steps overwrite earlier keys.
 * buildBaseParams does the same for a bare schema with fewer host fields. needEncode chooses
 * whether settings keys come from the URI query or from stored setting paths.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.settings

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.schema.utils.getQueryParameterSafely
import com.bytedance.ies.xbridge.storage.utils.NativeProviderFactory
import com.google.gson.Gson
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.util.HostInfo
import com.ss.android.ugc.aweme.flowersdk.bullet.util.storage.StorageFactory
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.feature.time.FlowerTimeManager
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.bytedance.ies.xbridge.base.runtime.depend.XBaseRuntime
import com.ss.android.ugc.aweme.flowersdk.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.roundToInt

@Suppress("KDocMissingDocumentation", "KDocMissingPropertyDocumentation")
object BulletGlobalProps {
    /**
     * Settings go in first, so a global prop that repeats a key such as staticSettings replaces
     * it. Props with null values are skipped.
     */
    fun buildBaseParams(schema: Uri?): Map<String, Any> {
        val map = HashMap<String, Any>()
        addSettings(map, schema, needEncode = true)

        map["flowerSdkVersion"] = "24.6.0.15"
        map["appTheme"] = HostInfo.getTheme().toString()
        map["channel"] = HostInfo.getChannel().toString()

        CampaignServiceManager.INSTANCE.globalSettingService.globalProps.forEach { (k, v) -> if (v != null) map[k] = v }
        return map
    }

    fun buildParams(containerContextProviderFactory: ContextProviderFactory?, needEncode: Boolean = true): Map<String, Any> {
        // Prefers the container's processing URI. Otherwise it parses the url query parameter of
        // the Uri the factory provides. The result is null when neither exists or there is no
        // factory.
        val schema = if (containerContextProviderFactory == null) null else {
            val container = containerContextProviderFactory.provideInstance(IBulletContainer::class.java)
            container?.processingUri ?: run {
                val bundle = containerContextProviderFactory.provideInstance(Uri::class.java)
                bundle?.getQueryParameter("url")?.let { Uri.parse(it) }
            }
        }

        val map = HashMap<String, Any>()
        map["flowerSdkVersion"] = "24.6.0.15"
        map["aid"] = HostInfo.getAppId() ?: "YOUR_AID"
        map["containerName"] = "campaign"
        map["appTheme"] = HostInfo.getTheme().toString()
        map["deviceId"] = HostInfo.getDeviceId().toString()
        map["appName"] = HostInfo.getAppName().toString()
        map["appVersion"] = HostInfo.getAppVersion().toString()
        map["channel"] = HostInfo.getChannel().toString()
        // A null login state counts as 0, and the same holds for base mode and teen mode below.
        map["hasLoggedIn"] = if (HostInfo.isLoggedIn() == true) 1 else 0
        map["currentRedPacketStatus"] = getRedPacketStatus()
        // Server milliseconds become seconds rounded to the nearest whole number; for example,
        // 12345678 ms gives 12345.678 and then 12346.
        map["currentTime"] = getCurrentTimeSeconds().roundToInt()
        map["deviceScore"] = HostInfo.getDeviceScore() ?: 0f
        map["isBaseMode"] = if (HostInfo.isBaseMode() == true) 1 else 0
        map["isTeenMode"] = if (HostInfo.isTeenMode() == true) 1 else 0
        map["updateVersionCode"] = HostInfo.getUpdateVersionCode().toString()

        addSettings(map, schema, needEncode = needEncode)

        // Route state and container-specific props need the factory. The props go last, so any key
        // they repeat overwrites the value set above.
        if (containerContextProviderFactory != null) {
            addRouteState(map, containerContextProviderFactory)
            CampaignServiceManager.INSTANCE.globalSettingService.getGlobalProps(containerContextProviderFactory)
                ?.forEach { (k, v) -> if (v != null) map[k] = v }
        }
        return map
    }

    /**
     * routeState stays absent when the container, its bundle, or a map stored under
     * campaign_open_state is missing.
     */
    private fun addRouteState(map: MutableMap<String, Any>, containerContextProviderFactory: ContextProviderFactory) {
        val bundle = containerContextProviderFactory.provideInstance(IBulletContainer::class.java)
                ?.bulletContext?.schemeContext?.bundle ?: return
        val routeStates = bundle.retrieveMap() ?: return
        map["routeState"] = routeStates
    }

    fun Bundle.retrieveMap(): Map<*, *>? {
        // The as? cast turns a missing key or a non-map value into null.
        return (getSerializable("campaign_open_state") as? Map<*, *>)
    }

    /**
     * Returns bk from the first list entry whose window contains the server time, and 0 when there
     * is no list or no match. Entries that are not JSON objects are skipped.
     */
    private fun getRedPacketStatus(): Int {
        val redList = CommonSettingServiceImpl.getSettingByKey(3, "data.settings_info.flower.cl.rain_cf.r_l") as? JSONArray
        if (redList != null) {
            for (i in 0 until redList.length()) {
                val redItem = redList[i] as? JSONObject ?: continue
                // st and et are in seconds and are scaled to milliseconds for the comparison. For
                // example, st=100 and et=200 cover server times 100000 through 200000 ms
                // inclusive.
                val startTime = JsonUtils.getLongOrDefault(json = redItem, key = "st", default = 0L) * 1000
                // A missing et becomes 0, so that entry can only match a server time of 0.
                val endTime = JsonUtils.getLongOrDefault(json = redItem, key = "et", default = 0L) * 1000
                val serverTime = FlowerTimeManager.getServerTime()
                if (serverTime in startTime..endTime) {
                    return JsonUtils.getIntOrDefault(json = redItem, key = "bk", default = 0)
                }
            }
        }
        return 0
    }

    private fun getCurrentTimeSeconds(): Double {
        return FlowerTimeManager.getServerTime() / 1000.0
    }

    /**
     * Copies the requested keys of the activity's settings into a map. Keys are comma separated,
     * nested values are addressed with dots, e.g. "swi1,r1.r2" gives {swi1=..., r1={r2=...}}.
     */
    private fun getSettings(type: Int, uri: Uri?, needEncode: Boolean): Map<String, Any> {
        // With needEncode the campaign id is read from ug_activity_id. A missing id becomes "",
        // which makes the result an empty map. Without needEncode the fixed id "flower" is used.
        val activityId = if (needEncode) uri?.getQueryParameter("ug_activity_id") ?: "" else "flower"
        // Query values are URL-decoded. Without needEncode, the comma-separated key list is read
        // from a settings path chosen by type.
        val keyStr = if (needEncode) {
            uri?.getQueryParameter(getSettingsQueryKey(type))?.let { Uri.decode(it) }
        } else
            CommonSettingServiceImpl.getSettingByKey(
                1,
                "data.settings_info.flower.fe.jk_tiger." + getSettingsPathKey(type)
            )?.toString()
        val keys = keyStr?.split(",")
        return when {
            !isNonEmpty(activityId) || keys == null || keys.isEmpty() -> LinkedHashMap()
            else -> LinkedHashMap<String, Any>().also { targetMap ->
                val settings = CommonSettingServiceImpl.getSettingsInfo(
                    version = type,
                    campaignId = activityId
                )
                if (settings != null)
                    try {
                        val subSettings = JSONObject()
                        // Each key is a dotted path; for example, r1.r2 copies settings.r1.r2 into
                        // subSettings as {r1:{r2:...}}. That branch is shared with other keys
                        // under r1.
                        keys.forEach { key ->
                            fillJsonPath(
                                settings = settings,
                                targetJson = subSettings,
                                path = key.split("."),
                                index = 0,
                            )
                        }
                        // Round-tripping through a JSON string turns nested JSONObjects into plain
                        // maps, and Gson reads their numbers as Double.
                        val subMap = Gson().fromJson(subSettings.toString(), Map::class.java)
                        targetMap.putAll(subMap as Map<String, Any>)
                    } catch (e: Exception) {
                        // settings that cannot be converted are left out
                    }
            }
        }
    }

    private fun getStorageValues(schema: Uri?): Map<String, Any> {
        val userDomainMap = LinkedHashMap<String, Any>()
        // With a schema, the keys come from the storage_keys query parameter; without one, they
        // come from a settings path.
        val keyStr = if (schema != null) schema.getQueryParameterSafely("storage_keys")
            else CommonSettingServiceImpl.getSettingByKey(1, "data.settings_info.flower.fe.jk_tiger.storage_keys").toString()
        val keys = keyStr?.let { Uri.decode(it) }?.split(",")
        // The manager's context must already be set; if it is null, the !! throws here.
        val context = CampaignServiceManager.INSTANCE.context!!
        val nativeStorage = NativeProviderFactory.providerNativeStorage(context)
        keys?.forEach { key ->
            val item = nativeStorage.getStorageItem(key)
            // Keys with no stored item are left out of the map.
            if (item != null) userDomainMap[key] = item
        }
        return userDomainMap
    }

    fun isNonEmpty(s: String?) = s != null && s.isNotEmpty()

    fun isNotEmpty(s: String?) = isNonEmpty(s)

    /**
     * A segment of a dotted settings path; an empty one (from "a..b" or a leading dot) is not.
     */
    fun isValidSegment(segment: String?) = isNonEmpty(segment)

    /**
     * The keys come only from the user_domain_storage_keys query parameter, so a null schema or an
     * absent parameter gives an empty map.
     */
    private fun getUserDomainStorageValues(schema: Uri?): Map<String, Any> {
        val userDomainMap = LinkedHashMap<String, Any>()
        val keyStr = schema?.getQueryParameterSafely("user_domain_storage_keys")
        FlowerLogger.log("getUserDomainStorage", keyStr)
        val keys = keyStr?.let { Uri.decode(it) }?.split(",")
        // The same user id that app.setUserDomainStorage writes under.
        val userId = XBaseRuntime.INSTANCE?.hostUserDepend?.userId

        val nationalDaySp = StorageFactory.getStorage(CampaignServiceManager.INSTANCE.context!!)

        // Each key is read as key-userId-nationalDay; for example, key coins with user 42 reads
        // coins-42-nationalDay. A null user id is written into the key as the text null.
        keys?.forEach { key ->
            val sessionStorageKey  = "$key-$userId-nationalDay"
            FlowerLogger.log("getUserDomainStorage", "storageKey:${sessionStorageKey}")
            val item = nationalDaySp.read(sessionStorageKey, "app.setUserDomainStorage", "")
            // A key is added only when the read returns a non-null value.
            if (item != null) userDomainMap[key] = item
        }

        FlowerLogger.log("getUserDomainStorage", "user_domain_map:${userDomainMap}")
        return userDomainMap
    }

    /**
     * Copies the value found at path[index..] in settings into targetJson and returns targetJson.
     * A missing or non-object intermediate stops the copy at that level.
     */
    private fun fillJsonPath(settings: JSONObject, targetJson: JSONObject, path: List<String>, index: Int): Any {
        if (index > path.size - 1) {
            return targetJson
        }
        val key = path[index]
        if (path.size - 1 == index) {
            val fillValue = settings.opt(key)
            if (fillValue != null) {
                targetJson.put(key, fillValue)
            }
        } else {
            val fillJson = settings.optJSONObject(key)
            if (fillJson != null) {
                // Reusing an existing branch keeps a.b and a.c together under a. If the leaf below
                // is missing, an empty object is still written under this key.
                val targetSubJson = targetJson.optJSONObject(key) ?: JSONObject()
                targetJson.put(key, fillJsonPath(fillJson, targetSubJson, path, index = index + 1))
            }
        }
        return targetJson
    }

    /**
     * Writes only when the map is a HashMap, which both callers pass; any other map is left
     * unchanged.
     */
    private fun addSettings(map: Map<String, Any>, schema: Uri?, needEncode: Boolean) {
        (map as? HashMap<String, Any>)?.let {
            // Types 1, 2 and 3 select static, personal and poll settings through the two mappings
            // below.
            it["staticSettings"] = getSettings(type = 1, uri = schema, needEncode = needEncode)
            it["personalSettings"] = getSettings(type = 2, uri = schema, needEncode = needEncode)
            it["pollSettings"] = getSettings(type = 3, uri = schema, needEncode = needEncode)
            it["storageValues"] = getStorageValues(schema)
            it["user_domain_storage_values"] = getUserDomainStorageValues(schema)
        }
    }

    /**
     * Any other type maps to an empty query name.
     */
    private fun getSettingsQueryKey(type: Int): String {
        return when (type) {
            1 -> "static_settings_keys"
            2 -> "personal_settings_keys"
            3 -> "poll_settings_keys"
            else -> ""
        }
    }

    private fun getSettingsPathKey(type: Int): String {
        return when (type) {
            1 -> "static_keys"
            2 -> "personal_keys"
            3 -> "poll_keys"
            else -> ""
        }
    }
}
