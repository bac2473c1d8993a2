/*
 * Supplies router configuration by choosing between LuckyDog static settings and flower common
 * settings slot 2, then parsing the result with Gson into RouterModel or RouterConf.
 * getActivityRouterSettings prefers LuckyDog and records the winning source in settingsSource.
 * routerConf is parsed at load and refreshed on each new settings version, but only after
 * registerListeners has run. retryFetchSettings lets manual refetches of both sources through at
 * most once per five minutes.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager

import android.os.SystemClock
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService
import com.google.gson.Gson
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.MessageListener
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.UpdateSettingsMessage
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.login.LoginStatusMessage
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.VersionCallback
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model.RouterConf
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model.RouterModel
import org.json.JSONObject

internal object SchemaRouterManager {
    internal const val TAG = "SchemaRouterManager"

    private val gson = Gson()

    /**
     * Holds the elapsed-realtime millis of the last accepted retry. Because it starts at 0, the
     * first retry passes only once the device has been up for more than five minutes.
     */
    private var lastRetryTime = 0L

    private var routerConfJson = CommonSettingServiceImpl.getSettingByKey(2, "data.router_conf")

    /**
     * routerConf is declared after routerConfJson, so routerConfJson is already set when
     * parseRouterConf runs at load. routerConf stays null if parsing fails.
     */
    var routerConf = parseRouterConf()

    /**
     * Set to true by the settings version listener and reset to false on any login status change.
     * It is volatile so these callback writes are visible to other threads.
     */
    @Volatile
    var useDogSettings = false
        private set

    var settingsSource = "flower"
        private set

    fun getActivityRouterSettings(activityId: String, redirectKey: String): Any? {
        var source = LuckyDogSDK.getSettingsService()?.getSettingsByKey(
            ILuckyDogCommonSettingsService.Channel.STATIC,
            "data.activity_info.$activityId.activity_common.flower_router.$redirectKey"
        )
        val templates = LuckyDogSDK.getSettingsService()?.getSettingsByKey(
            ILuckyDogCommonSettingsService.Channel.STATIC,
            "data.activity_info.$activityId.activity_common.flower_router"
        )
        // LuckyDog is used only when both the per-key entry and the whole flower_router object are
        // non-empty JSON objects. The result then wraps the whole flower_router object as
        // {"templates": ...}; the per-key entry serves only as a presence check.
        if (source is JSONObject && source.length() > 0 && templates is JSONObject && templates.length() > 0) {
            source = JSONObject().apply {
                put("templates", templates)
            }
        } else {
            source = null
        }

        settingsSource = if (source != null) {
            "dog"
        } else {
            "flower"
        }
        RouterMonitor.reportDogSettingsAccess(source != null)
        FlowerLogger.debug(
            TAG,
            "dog setting is null? ${source == null}"
        )
        // If LuckyDog fails that check, the value comes from
        // data.settings_info.<activityId>.router in common settings slot 2.
        return source ?: CommonSettingServiceImpl.getSettingByKey(
            2,
            "data.settings_info.$activityId.router"
        )
    }

    fun getRouterSetting(activityId: String, redirectKey: String): RouterModel? {
        try {
            // A null settings value passes a null string to Gson, which gives a null model.
            // Malformed JSON is caught below and also returns null.
            return gson.fromJson(getActivityRouterSettings(activityId, redirectKey)?.toString(), RouterModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            FlowerLogger.error(TAG, "routerSetting json解析异常，msg：$e")
        }
        return null
    }

    fun parseRouterConf(): RouterConf? {
        try {
            // A value that is not a JSONObject makes the cast throw, and the catch turns that into
            // a null result.
            return gson.fromJson(
                (routerConfJson as JSONObject?)?.toString(),
                RouterConf::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            FlowerLogger.error(TAG, "routerConfSetting json解析异常，msg：$e")
        }
        return null
    }

    fun retryFetchSettings() {
        val current = SystemClock.elapsedRealtime()
        // For example, with the last retry at 100000 ms, a call at 350000 ms is rejected because
        // the gap is only 250000 ms. A call at 400001 ms proceeds and moves lastRetryTime forward.
        if (current - lastRetryTime > 300_000) { //5分钟最多请求一次
            lastRetryTime = current
            EventCenter2.post(
                UpdateSettingsMessage(
                    UpdateSettingsMessage.Type.REDIRECT
                )
            )
            // The success logs only mean that the refresh requests were issued.
            FlowerLogger.info(TAG, "retry flower settings success")

            LuckyDogSDK.getSettingsService()?.updateSettingIfNeededFromScene(
                ILuckyDogCommonSettingsService.Channel.STATIC,
                "router"
            )
            FlowerLogger.info(TAG, "retry dog settings success")
        } else {
            FlowerLogger.warn(TAG, "动态setting补偿请求失败，请求间隔：${current - lastRetryTime}ms")
        }
    }

    fun registerListeners() {
        FlowerLogger.info(TAG, "start add dynamic settings change listener")
        CommonSettingServiceImpl.addListener(
            2,
            object : VersionCallback {
                override fun onVersion(version: Int) {
                    // Re-reads and re-parses the config before RedirectRequester is notified, so
                    // its listeners see the new routerConf.
                    routerConfJson =
                        CommonSettingServiceImpl.getSettingByKey(2, "data.router_conf")
                    routerConf = parseRouterConf()
                    useDogSettings = true
                    FlowerLogger.info(TAG, "called in dynamic settings listener, routerConf:${routerConf}")
                    RedirectRequester.notifyListeners()
                }
            }
        )
        FlowerLogger.info(TAG, "添加账号登入登出监听")
        EventCenter2.register(object : MessageListener<LoginStatusMessage> {
            override fun getMessageType(): Class<LoginStatusMessage> {
                return LoginStatusMessage::class.java
            }

            override fun onMessage(message: LoginStatusMessage) {
                FlowerLogger.info(TAG, "账号登入登出监听回调成功，isLogin:${message.isLogin}")
                // Any login or logout clears the flag until the next settings version arrives.
                useDogSettings = false
            }

        })
    }
}
