/*
 * Builds maps of device, screen, host-app and campaign settings data for a Bullet container page.
 * collectInfo finds the page URI, measures the screen in pixels and reports it in dp, reads host
 * details from HostInfo, then adds settings groups, storage values, route state and global props,
 * in that order. putSettings fills the settings part through loadSettings, which uses
 * copyNestedKeys, and through loadStorageValues. collectDefaultInfo builds only that settings
 * part, with no URI, so its key lists come from common settings rather than query parameters.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.bridge

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.accessibility.AccessibilityManager
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.schema.utils.getQueryParameterSafely
import com.bytedance.ies.xbridge.storage.utils.NativeProviderFactory
import com.google.gson.Gson
import com.zenlafen.tasm.LynxEnv
import com.ss.android.ugc.aweme.flowersdk.bullet.util.AbiUtils
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.util.CommonUtil
import com.ss.android.ugc.aweme.flowersdk.bullet.util.ScreenUtils
import com.ss.android.ugc.aweme.flowersdk.bullet.util.UnitUtil
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.feature.time.FlowerTimeManager
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.flowersdk.util.JsonUtils
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONObject

object BulletConstantsProvider {
    /**
     * With a null URI and useUri false, loadSettings uses the activity id "flower" and reads its
     * key lists from settings, and loadStorageValues reads storage_keys from settings.
     */
    fun collectDefaultInfo(): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        map.putSettings(null, false)
        return map
    }

    fun collectInfo(providerFactory: ContextProviderFactory, useUri: Boolean = true): Map<String, Any?> {
        var uri: Uri?
        val container = providerFactory.provideInstance(
            IBulletContainer::class.java
        ) as IBulletContainer?
        uri = container?.getProcessingUri()
        // If there is no container or it has no processing URI, the schema URI's "url" parameter
        // becomes the page URI. If that is missing too, uri stays null, so with useUri true every
        // loadSettings call returns an empty map.
        if (uri == null) {
            val schemaUri = providerFactory.provideInstance(
                Uri::class.java
            ) as Uri?
            if (schemaUri != null) {
                uri = schemaUri.getQueryParameter("url")?.let { Uri.parse(it) }
            }
        }
        val context = providerFactory.provideInstance(
            Context::class.java
        ) as Context?
        var screenWidth = 0
        var screenHeight = 0
        // getScreenSize returns width at index 0 and height at index 1. Any failure or null result
        // leaves both at 0.
        runCatching {
            ScreenUtils.getScreenSize(context)?.let {
                screenWidth = it[0]
                screenHeight = it[1]
            }
        }
        var statusBarHeight = 0
        var bottomHeight = 0
        var contentHeight = 0
        // A failure inside this block keeps whatever values were already set. If the context is
        // not an Activity, bottomHeight and contentHeight stay 0.
        runCatching {
            statusBarHeight = ScreenUtils.getStatusBarHeight(context)
            if (context is Activity) {
                val rect = Rect()
                val window = context.window
                val decorView = window.decorView
                decorView.getWindowVisibleDisplayFrame(rect)
                val height = decorView.height
                val top = rect.top
                val bottom = rect.bottom
                // If the decor view has no height yet and the frame top is 0, the frame is taken
                // to start below the status bar, so its bottom is shifted down. For example, with
                // screenHeight 2400, statusBarHeight 80 and rect.bottom 2270, bottomHeight is 130
                // and contentHeight is 2190.
                val visibleBottom = if (height == 0 && top == 0) bottom + statusBarHeight else bottom
                // Space below the visible frame and the remaining area between status bar and that space
                bottomHeight = maxOf(screenHeight - visibleBottom, 0)
                contentHeight = maxOf(screenHeight - bottomHeight - statusBarHeight, 0)
            }
        }
        val hashMap = HashMap<String, Any?>()
        hashMap.put("osVersion", Build.VERSION.RELEASE)
        hashMap.put("os", "android")
        // Sizes are measured in pixels above and converted to dp only here, for the front end.
        hashMap.put("screenWidth", UnitUtil.px2dp(screenWidth.toDouble()))
        hashMap.put("screenHeight", UnitUtil.px2dp(screenHeight.toDouble()))
        hashMap.put("density", ScreenUtils.getDensity(context))
        val inst = LynxEnv.inst()
        hashMap.put("lynxSdkVersion", inst.getLynxVersion())
        hashMap.put("topHeight", UnitUtil.px2dp(statusBarHeight.toDouble()))
        hashMap.put("contentHeight", UnitUtil.px2dp(contentHeight.toDouble()))
        hashMap.put("bottomHeight", UnitUtil.px2dp(bottomHeight.toDouble()))
        hashMap.put("flowerSdkVersion", "22.0.7.22")
        hashMap.put("deviceModel", Build.MODEL)
        hashMap.put("deviceBrand", Build.BRAND)
        hashMap.put("glesVer", CommonUtil.getGLESVersion(context))
        hashMap.put("is32", if (AbiUtils.is32Bit()) 1 else 0)
        // These lookups use !!, so collectInfo throws if HostInfo is not registered. The
        // lookups further down fall back to 0 instead.
        val appService =
            HostServiceCenter.getService(HostInfo::class.java)!!
        hashMap.put("aid", appService.appId)
        hashMap.put("containerName", "campaign")
        val appService2 =
            HostServiceCenter.getService(HostInfo::class.java)!!
        hashMap.put("appTheme", appService2.theme.toString())
        hashMap.put("isAccessable", if (isAccessibilityEnabled(context)) 1 else 0)
        val appService3 =
            HostServiceCenter.getService(HostInfo::class.java)!!
        hashMap.put("deviceId", appService3.deviceId)
        val appService4 =
            HostServiceCenter.getService(HostInfo::class.java)!!
        hashMap.put("appName", appService4.appName)
        val appService5 =
            HostServiceCenter.getService(HostInfo::class.java)!!
        hashMap.put("appVersion", appService5.versionName)
        val appService6 =
            HostServiceCenter.getService(HostInfo::class.java)!!
        hashMap.put("channel", appService6.channel)
        val appService7 =
            HostServiceCenter.getService(HostInfo::class.java)!!
        hashMap.put("hasLoggedIn", if (appService7.isLogin) 1 else 0)
        // Evaluated on each call, against the current server time.
        hashMap.put("currentRedPacketStatus", redPacketStatus)
        // Server milliseconds become seconds, rounded to the nearest whole second. For example,
        // 1234567 ms becomes 1234.567 and is stored as 1235.
        hashMap.put("currentTime", currentTimeSeconds().roundToInt())
        hashMap.put(
            "deviceScore",
            HostServiceCenter.getService(HostInfo::class.java)?.scale ?: 0.0f
        )
        hashMap.put(
            "isBaseMode",
            if (HostServiceCenter.getService(HostInfo::class.java)?.isNightMode == true) 1 else 0
        )
        hashMap.put(
            "isTeenMode",
            if (HostServiceCenter.getService(HostInfo::class.java)?.isTeenMode == true) 1 else 0
        )
        hashMap.put(
            "updateVersionCode",
            HostServiceCenter.getService(HostInfo::class.java)?.updateVersionCode ?: 0L
        )
        // Global props are added last with putAll, so they overwrite any earlier key of the same
        // name.
        hashMap.putSettings(uri, useUri)
        hashMap.addRouteState(providerFactory)
        hashMap.putAll(
            CampaignServiceManager.INSTANCE.globalSettingService.getGlobalProps(providerFactory) ?: emptyMap()
        )
        return hashMap
    }

    /**
     * The "routeState" key is left out entirely, rather than set to null, unless the container,
     * its context, its bundle and a Map stored in that bundle are all present.
     */
    private fun MutableMap<String, Any?>.addRouteState(factory: ContextProviderFactory) {
        (factory.provideInstance(
            IBulletContainer::class.java
        ) as IBulletContainer?)?.getBulletContext()?.getBundle()?.retrieveMap()?.let {
            put("routeState", it)
        }
    }

    /**
     * Returns null when "campaign_open_state" is missing or is not a Map.
     */
    fun Bundle.retrieveMap(): Map<*, *>? = this.getSerializable("campaign_open_state") as? Map<*, *>

    /**
     * Returns the "bk" value of the first entry in the type-3 settings list whose inclusive
     * start-to-end window contains the server time. It returns 0 if the setting is not an array or
     * no entry matches. For example, st 100 and et 200 match server times from 100000 to 200000
     * ms.
     */
    private val redPacketStatus: Int
        get() {
            val o = CommonSettingServiceImpl.getSettingByKey(
                3,
                "data.settings_info.flower.cl.rain_cf.r_l"
            )
            if (o is JSONArray) {
                val redPacketList = o
                for (i in 0 until redPacketList.length()) {
                    val item = redPacketList.get(i)
                    if (item is JSONObject) {
                        val entry = item
                        // st and et are in seconds and become milliseconds to compare with
                        // FlowerTimeManager. A missing et gives 0, so that entry never matches.
                        val startTime = JsonUtils.getLongOrDefault(entry, "st", 0L) * 1000L
                        val endTime = JsonUtils.getLongOrDefault(entry, "et", 0L) * 1000
                        val currentTime = FlowerTimeManager.getServerTime()
                        if (startTime <= currentTime && endTime >= currentTime) {
                            return JsonUtils.getIntOrDefault(entry, "bk", 0)
                        }
                    }
                }
            }
            return 0
        }

    /**
     * Type 1 is static, 2 is personal and 3 is poll settings. In URI mode, the activity id comes
     * from ug_activity_id, and the key list comes from the query parameter named by
     * getSettingsKeyName, URL-decoded and split on commas. Otherwise the activity id is "flower"
     * and the key list is read from settings under the matching suffix. The result is empty when
     * there is no activity id or no key list.
     */
    private fun loadSettings(type: Int, uri: Uri?, useUri: Boolean): Map<String, Any> {
        var list: List<String>? = null
        val str = if (useUri) {
            uri?.getQueryParameter("ug_activity_id") ?: ""
        } else {
            "flower"
        }

        if (useUri) {
            val queryParameter = uri?.getQueryParameter(getSettingsKeyName(type))
            if (queryParameter != null) {
                list = Uri.decode(queryParameter).split(",")
            }
        } else {
            val o = CommonSettingServiceImpl.getSettingByKey(1, "data.settings_info.flower.fe.jk_tiger." + getSettingsSuffix(type))
            if (o != null) {
                list = o.toString().split(",")
            }
        }
        // Only the branches named by the dotted keys are copied out of the settings object. Gson
        // then turns the result into a map, where JSON numbers become Double values. Any exception
        // during the copy or the parse leaves the map empty.
        if (isNonEmpty(str) && list != null && list.isNotEmpty()) {
            val map = LinkedHashMap<String, Any>()
            val settings = CommonSettingServiceImpl.getSettingsInfo(type, str)
            if (settings != null) {
                try {
                    val result = JSONObject()
                    for (key in list) {
                        key.split(".").copyNestedKeys(settings, result, 0)
                    }
                    val parsed = Gson().fromJson<Map<String, Any>>(result.toString(), Map::class.java)
                    map.putAll(parsed)
                } catch (exception: Exception) {
                }
            }
            return map
        }
        return LinkedHashMap()
    }

    // Copies the value at the dotted key path from source into target, creating nested objects as needed
    private fun List<String>.copyNestedKeys(source: JSONObject, target: JSONObject, index: Int): Any {
        if (index > this.size - 1) return target
        val key = this[index]

        if (this.size - 1 == index) {
            source.opt(key)?.let { target.put(key, it) }
        } else {
            val sourceObj = source.optJSONObject(key)
            if (sourceObj != null) {
                val existing = target.optJSONObject(key) ?: JSONObject()
                target.put(key, copyNestedKeys(sourceObj, existing, index + 1))
            }
        }
        return target
    }

    /**
     * Keys come from the storage_keys query parameter when a URI is given, otherwise from
     * settings. They are URL-decoded and split on commas. This throws if the
     * CampaignServiceManager context is null. Keys whose storage item is null are left out.
     */
    private fun loadStorageValues(uri: Uri?): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        val storageKeys = if (uri != null) {
            uri.getQueryParameterSafely("storage_keys")
        } else {
            CommonSettingServiceImpl.getSettingByKey(
                1,
                "data.settings_info.flower.fe.jk_tiger.storage_keys"
            ).toString()
        }

        var splitKeys: List<String>? = null

        if (storageKeys != null) {
            val storageValues = Uri.decode(storageKeys)
            splitKeys = storageValues.split(",")
        }
        // Resolved even when there are no keys, so a missing context fails on every call.
        val context = CampaignServiceManager.INSTANCE.context!!
        val provider = NativeProviderFactory.providerNativeStorage(context)

        splitKeys?.forEach {
            val storageItem = provider.getStorageItem(it)
            if (storageItem != null) {
                map.put(it, storageItem)
            }
        }

        return map
    }

    /**
     * Acts only when the receiver is a HashMap, which is true for both callers. It adds four keys,
     * one per settings type plus storageValues.
     */
    private fun Map<String, Any?>.putSettings(uri: Uri?, useUri: Boolean) {
        (this as? HashMap<String, Any?>)?.let {
            it.put("staticSettings", this@BulletConstantsProvider.loadSettings(1, uri, useUri))
            it.put(
                "personalSettings",
                this@BulletConstantsProvider.loadSettings(2, uri, useUri)
            )
            it.put(
                "pollSettings",
                this@BulletConstantsProvider.loadSettings(3, uri, useUri)
            )
            it.put("storageValues", this@BulletConstantsProvider.loadStorageValues(uri))
        }
    }

    private fun currentTimeSeconds(): Double {
        return FlowerTimeManager.getServerTime().toDouble() / 1000.0
    }

    /**
     * Names the URI query parameter that holds the comma-separated key list. Unknown types give an
     * empty name.
     */
    private fun getSettingsKeyName(i: Int): String {
        return when (i) {
            1 -> "static_settings_keys"
            2 -> "personal_settings_keys"
            3 -> "poll_settings_keys"
            else -> ""
        }
    }

    /**
     * Suffix of the settings key that holds the key list when the URI is not used.
     */
    private fun getSettingsSuffix(i: Int): String {
        return when (i) {
            1 -> "static_keys"
            2 -> "personal_keys"
            3 -> "poll_keys"
            else -> ""
        }
    }

    fun isNonEmpty(s: String?): Boolean = s != null && s.length > 0

    /**
     * "accessibility" is the accessibility system service, and feedback type 1 is spoken feedback.
     * Returns true only when at least one such service is enabled and touch exploration is on. A
     * null context or manager gives false.
     */
    private fun isAccessibilityEnabled(context: Context?): Boolean {
        val accessibilityManager =
            if (context != null) context.getSystemService("accessibility") as? AccessibilityManager else null
        val enabledAccessibilityServiceList = accessibilityManager?.getEnabledAccessibilityServiceList(1)
        if (enabledAccessibilityServiceList != null) {
            if (!enabledAccessibilityServiceList.isEmpty() &&
                accessibilityManager != null &&
                accessibilityManager.isTouchExplorationEnabled
            ) {
                FlowerLogger.log("GlobalPropsManager", "return isAccessable true")
                return true
            }
            FlowerLogger.log("GlobalPropsManager", "return isAccessable false")
            return false
        }
        FlowerLogger.log("GlobalPropsManager", "return isAccessable default false")
        return false
    }
}
