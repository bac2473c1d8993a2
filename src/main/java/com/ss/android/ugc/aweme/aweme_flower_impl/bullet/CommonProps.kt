/*
 * Builds the flat map of device, app, locale, account and display properties handed to bullet
 * pages. getCommonProps gathers these in one pass, using the current activity when there is one
 * and the application context otherwise. It then passes the map to appendAppSettings, which may
 * add one config value chosen by the URI's settings_key query parameter. appendAppSettings walks
 * that parameter as a dot-separated path and uses getJsonValue to go down one JSON level per
 * segment.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bullet

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import com.bytedance.ies.abmock.ConfigCenter
import com.bytedance.ies.bullet.core.device.UIUtils
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.ies.bullet.service.base.utils.safeGetQueryParameter
import com.bytedance.ies.bullet.service.schema.utils.getQueryParameterSafely
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.appcontext.AppMonitor
import com.ss.android.common.applog.TeaAgent
import com.ss.android.ugc.aweme.account.AccountProxyService
import com.ss.android.ugc.aweme.aweme_flower_impl.settings.DeviceScoreSettings
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.base.utils.ScreenUtils
import com.ss.android.ugc.aweme.bullet.api.IBulletHostProxy
import com.ss.android.ugc.aweme.bullet.utils.AbiHelper
import com.ss.android.ugc.aweme.bullet.utils.toMap
import com.ss.android.ugc.aweme.compliance.api.ComplianceServiceProvider
import com.ss.android.ugc.aweme.compliance.api.services.teenmode.TeenModeServiceProxy
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.language.RegionHelper
import com.ss.android.ugc.aweme.local.LocaleBusinessUtils
import com.ss.android.ugc.aweme.pad_api.common.IPadCommonService
import com.ss.android.ugc.aweme.setting.TiktokSkinHelper
import com.ss.ugc.aweme.large_font_mode_api.service.ILargeFontModeService
import org.json.JSONObject

object CommonProps {

    /**
     * Returns a new mutable map on each call. A null uri is logged but still produces the map; it
     * only skips the is32 check, sends an empty schema to the AB lookup and adds no
     * appSettingsValue.
     */
    fun getCommonProps(uri: Uri?): Map<String, Any> {
        var context: Context = AppContextManager.getApplicationContext()
        val activity: Activity? = AppMonitor.getCurrentActivity()
        if (uri == null) {
            FlowerLogger2.logger.warn("DefaultCommonProps", "uri is null")
        }
        // When an activity is present it replaces the application context, so resources and
        // display metrics come from that window.
        if (activity != null) {
            context = activity
        }
        if (context == null) {
            context = AppContextManager.getApplicationContext()
        }

        val resources = context.resources
        // Seeds UIUtils' cached scale with this context's density; caching is switched off again
        // below, once the measurements are done.
        UIUtils.setCacheScale(resources.displayMetrics.density)

        val statusBarHeight = ScreenUtils.getStatusBarHeight()
        UIUtils.px2dip(context, statusBarHeight)

        val isLandscape: Boolean? = context?.resources?.configuration?.orientation == 2

        // Window measurements are taken only from a live activity; with just the application
        // context this block is skipped.
        if (activity != null) {
            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)

            UIUtils.px2dip(context, activity.window.decorView.height)

            UIUtils.px2dip(context, rect.height())
            UIUtils.px2dip(context, rect.top)
            UIUtils.px2dip(context, rect.bottom)
        }

        val lynxService = ServiceCenter.instance().get(ILynxKitService::class.java)
        // If the Lynx service is absent, the key is still set, with an empty version string.
        val lynxSdkVersion = lynxService?.getSdkVersion() ?: ""

        UIUtils.setEnableCacheScale(false)

        val params = mutableMapOf<String, Any>()

        params["os"] = "android"
        params["osVersion"] = Build.VERSION.RELEASE
        params["channel"] = AppContextManager.getChannel()
        params["aid"] = AppContextManager.getAppId()
        params["appName"] = AppContextManager.getAppName()
        params["appVersion"] = AppContextManager.getBussinessVersionName()
        params["updateVersionCode"] = AppContextManager.getUpdateVersionCode().toString()
        params["appTheme"] = TiktokSkinHelper.currentSkinName()
        params["region"] = RegionHelper.getCurrentRegionCode()
        params["lang"] = LocaleBusinessUtils.getCurrentSystemLocale().language
        val currentLocale = LocaleBusinessUtils.getCurrentLocale()
        params["appLang"] = currentLocale.language
        params["language"] = currentLocale.toString()
        params["appLanguage"] = "zh-Hans"
        params["deviceType"] = Build.MODEL
        params["deviceId"] = TeaAgent.getServerDeviceId()
        // Like isLogin, isTeenMode and the other flags here, isPad is sent as the integer 1 or 0
        // rather than a Boolean.
        params["isPad"] = if (ServiceManager.get().getService(IPadCommonService::class.java).isPad()) 1 else 0
        params["lynxSdkVersion"] = lynxSdkVersion

        if (isLandscape != null) {
            params["isLandscape"] = if (isLandscape) 1 else 0
        }

        // is32 is added only when the page opts in with need_abi_32=1; any other value, or no
        // parameter at all, leaves the key out.
        if (uri != null && uri.isQueryParamTrue("need_abi_32")) {
            params["is32"] = AbiHelper.is32()
        }

        params["deviceScore"] = DeviceScoreSettings.getDeviceScore()

        // Both login keys are present only when the user service is available.
        AccountProxyService.userService()?.let {
            params["isLogin"] = if (it.isLogin()) 1 else 0
            params["hasLoggedIn"] = if (it.isLogin()) 1 else 0
        }

        // font_scale and fontScale carry the same value under two key spellings.
        ServiceManager.get().getService(ILargeFontModeService::class.java)?.let {
            val fontMode = it.getFontMode()
            params["font_scale"] = fontMode.fontScale
            params["fontScale"] = fontMode.fontScale
            params["viewZoom"] = fontMode.viewZoom
        }

        val hostProxy = ServiceManager.get().getService(IBulletHostProxy::class.java)
        hostProxy?.let {
            // A null uri becomes an empty schema string for the AB lookup. abParams is set only
            // when the proxy returns JSON, which is converted to a map.
            val schema = (uri ?: "").toString()
            val json = it.getAllABValues(schema)
            if (json != null) {
                params["abParams"] = json.toMap()
            }
        }

        // An exception from the compliance service leaves isBaseMode out of the map instead of
        // failing the whole build.
        try {
            val isBaseMode = ComplianceServiceProvider.businessService().isGuestMode()
            params["isBaseMode"] = if (isBaseMode) 1 else 0
        } catch (ignored: Exception) {
        }

        params["isTeenMode"] = if (TeenModeServiceProxy.isTeenModeON()) 1 else 0


        // Runs last, so appSettingsValue is added after every other key.
        appendAppSettings(params, uri)
        return params
    }

    /**
     * Reads settings_key as a dot path. The first segment names a ConfigCenter entry, and each
     * later segment picks a field from the JSON string of the level before. For example, "a.b.c"
     * reads config a, then field b of its JSON, then field c of that. An empty segment, as in
     * "a..c", stops the walk and keeps the value reached so far. Any throwable is logged and
     * swallowed, so the map comes back either way.
     */
    private fun appendAppSettings(result: MutableMap<String, Any>, uri: Uri?) {
        try {
            val queryKey: String? = uri?.safeGetQueryParameter("settings_key")
            BulletLogger.printLog("setAppSettings queryKey = $queryKey")
            if (!queryKey.isNullOrEmpty()) {
                val settingKeys = queryKey.split(".")
                val configCenter = ConfigCenter.getInstance()
                // A missing config value gives null, which getJsonValue passes through unchanged,
                // so nothing is added.
                var resultV: String? = configCenter.getValueByKey(settingKeys[0])?.toString()

                val length = settingKeys.size
                for (i in 1 until length) {
                    val settingKey = settingKeys[i]
                    if (settingKey.isEmpty()) {
                        break
                    }
                    resultV = getJsonValue(resultV, settingKey)
                }

                if (resultV != null) {
                    result["appSettingsValue"] = resultV
                }
                BulletLogger.printLog("setAppSettings result = ${result["appSettingsValue"]}")
            }
        } catch (t: Throwable) {
            BulletLogger.printLog("setAppSettings onException = ${t.message}")
        }
    }


    /**
     * Returns the named field of rawJson as a string. A null input, or JSON that fails to parse,
     * returns null after logging. optString turns an absent key into an empty string rather than
     * null.
     */
    private fun getJsonValue(rawJson: String?, key: String): String? {
        if (rawJson == null) {
            return null
        }
        var result: String? = null
        try {
            val json = JSONObject(rawJson)
            result = json.optString(key)
        } catch (t: Throwable) {
            BulletLogger.onLog("getValueSub onException:" + t.message)
        }
        return result
    }

    /**
     * True only when the parameter's value is exactly "1"; "true" or a missing parameter gives
     * false.
     */
    private fun Uri.isQueryParamTrue(name: String): Boolean {
        return this.getQueryParameterSafely(name) == "1"
    }
}
