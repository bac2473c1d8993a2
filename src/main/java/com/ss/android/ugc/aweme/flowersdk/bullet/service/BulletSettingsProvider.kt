/*
 * Builds the container's settings from the static "container.common" JSON in the flower settings
 * service. Each field falls back to a default when that JSON object is missing. Several layout and
 * behaviour flags are always switched on. Bridge async-execution options come from the nested
 * "bridge_async_execute" object.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import com.bytedance.ies.bullet.service.base.BulletSettings
import com.bytedance.ies.bullet.service.base.ISettingService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService

import org.json.JSONArray
import org.json.JSONObject

class BulletSettingsProvider : BaseBulletService(), ISettingService {
    override fun provideBulletSettings(): BulletSettings {
        return BulletSettings().apply {
            // A non-JSONObject result or an absent service both give null here, and every later
            // read then takes its elvis default.
            val jsonObject =
                SdkServiceCenter.getService(IFlowerSettingsService::class.java)?.getSetting(IFlowerSettingsService.Channel.STATIC, "container.common")
                        as? JSONObject

            preCreateWebViewWhenInit = (jsonObject?.optBoolean("precreate_webview") ?: false)
            // The true default applies only when the whole object is null; a present object
            // without the key makes optBoolean return false.
            syncLynxInit = (jsonObject?.optBoolean("sync_lynx_init") ?: true)
            enablePreload = (jsonObject?.optBoolean("enable_preload") ?: false)
            // The default of 2 * 1024 * 1024 is 2097152; a present object without "max_mem_cache"
            // makes optInt return 0.
            maxMemCache = (jsonObject?.optInt("max_mem_cache") ?: (2 * 1024 * 1024))
            useWeakRef = (jsonObject?.optBoolean("use_weak_ref") ?: true)
            // These flags are set to true whatever the settings JSON contains.
            lPlanEnablePopupTriggerOrigin = true
            lPlanNewUseWebTitle = true
            lPlanNewHideSystemVideoPoster = true
            lPlanNewURL = true
            lPlanNewContainerBgColor = true
            lPlanNewUseSystemUA = true

            val bridgeAsyncExecute = jsonObject?.optJSONObject("bridge_async_execute")
            // The result is 0 when the nested object is absent and also when it lacks the key.
            bridgeExecuteStrategy = bridgeAsyncExecute?.optInt("bridge_execute_strategy") ?: 0
            // Entries read before a failure are kept
            val asyncExecuteList = mutableListOf<String>()
            // Any exception is swallowed, and the list keeps what it already holds.
            runCatching {
                ((bridgeAsyncExecute?.get("bridge_async_execute_list") as? JSONArray)
                    ?.also {
                        for (i in 0 until it.length()) {
                            // Each element becomes its string form, so the number 5 is stored as
                            // "5".
                            asyncExecuteList.add(it[i].toString())
                        }
                    })
            }
            // Assigned even when empty, so the setting is never left unset.
            bridgeAsyncExecuteList = asyncExecuteList
        }
    }
}
