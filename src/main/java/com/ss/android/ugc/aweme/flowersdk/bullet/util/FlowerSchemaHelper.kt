/*
 * Binds a schema config to a page URI so that Bullet schema parsing runs an optional package
 * interceptor, an optional bundle interceptor, and then an interceptor that may add a
 * "disable_builtin" param. That last interceptor first reads a per-activity boolean setting keyed
 * by the URL's ug_activity_id. If the setting is off, it matches the bundle's channel and bundle
 * name against defaultPaths, or matches the CDN campaign value against paths configured for that
 * activity. Each settings read is wrapped in runCatching and falls back to fallbackSwitch or
 * defaultPaths.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.utils.getCDN
import com.bytedance.ies.bullet.service.schema.ISchemaMutableData
import com.bytedance.ies.bullet.service.schema.interceptor.BundleInterceptor
import com.bytedance.ies.bullet.service.schema.interceptor.PackagesInterceptor
import com.bytedance.ies.bullet.service.sdk.SchemaConfig
import com.bytedance.ies.bullet.service.sdk.SchemaInterceptor
import com.bytedance.ies.bullet.service.sdk.SchemaService
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.ss.android.ugc.aweme.flowersdk.bullet.settings.BulletGlobalProps
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService
import org.json.JSONArray

object FlowerSchemaHelper {

    private val defaultPaths = listOf<String>()

    private var fallbackSwitch = false

    fun getDefaultPaths(): List<String> {
        return defaultPaths
    }

    @JvmStatic
    fun bindSchemaConfig(originUri: Uri?, packageName: String?, emptyProps: Bundle?): Uri {
        // Binding happens only for a non-null URI; a null URI is returned as Uri.EMPTY and nothing
        // is bound.
        if (originUri != null) {
            SchemaService.getInstance().bindConfig(
                originUri,
                SchemaConfig().apply {
                    if (packageName != null) {
                        addInterceptor(
                            PackagesInterceptor(
                                listOf(packageName)
                            )
                        )
                    }

                    if (emptyProps != null) {
                        addInterceptor(BundleInterceptor(emptyProps))
                    }
                    // The disable-builtin interceptor is added after any package and bundle
                    // interceptors.
                    addInterceptor(createInterceptor())
                }
            )
        }
        return originUri ?: Uri.EMPTY
    }

    fun createInterceptor(): SchemaInterceptor {
        return DisableBuiltinInterceptor()
    }

    /**
     * Adds the "disable_builtin" param when settings turn off built-in resources for the page.
     */
    private class DisableBuiltinInterceptor : SchemaInterceptor() {

        /**
         * Always returns true; its only effect is to add disable_builtin when one of the checks
         * below matches.
         */
        override fun convert(schemaData: ISchemaMutableData): Boolean {
            val aid = schemaData.url.getQueryParameter("ug_activity_id")
            var disable = isBuiltinDisabled(aid)
            if (disable.not()) {
                val bundle = schemaData.bundle
                if (bundle != null) {
                    val sessionId = bundle.getString("__x_session_id")
                    // When a session id is present, the CDN campaign lookup is skipped.
                    val activityId = if (BulletGlobalProps.isNonEmpty(sessionId)) "" else getCDN(schemaData.originUrl, "campaign")
                    val channel = bundle.getString("__x_param_channel")
                    val bundleName = bundle.getString("__x_param_bundle")?.removePrefix("/")
                    // When both channel and bundle are set, they are joined and looked up in
                    // defaultPaths; for example, channel "c" and bundle "/b" become "c/b" once the
                    // leading slash is removed.
                    disable = if (BulletGlobalProps.isNonEmpty(channel) && BulletGlobalProps.isNonEmpty(bundleName)) {
                        defaultPaths.contains("$channel/$bundleName")
                    } else if (activityId == null) {
                        false
                    } else {
                        // Otherwise the page is disabled if any configured path for this aid is a
                        // substring of the campaign value.
                        getDisabledPaths(aid).any {
                            activityId.contains(it)
                        }
                    }
                }
            }

            if (disable) {
                schemaData.addParam("disable_builtin", BooleanParam(true), true)
            }
            return true
        }
    }

    /**
     * Returns fallbackSwitch for an empty aid or "flower", when the service or setting is missing,
     * or when the lookup or Boolean cast throws.
     */
    fun isBuiltinDisabled(aid: String?): Boolean {
        return kotlin.runCatching {
            if (BulletGlobalProps.isNonEmpty(aid) && aid != "flower") {
                (SdkServiceCenter.getServiceSafely(IFlowerSettingsService::class.java)?.getSetting(
                        channel = IFlowerSettingsService.Channel.STATIC,
                        key = "data.settings_info.$aid.container.common.disable_builtin_switch"
                    ) ?: fallbackSwitch) as Boolean
            } else fallbackSwitch
        }.getOrElse {
            fallbackSwitch
        }
    }

    fun getDisabledPaths(aid: String?): List<String> {
        val paths = mutableListOf<String>()

        // A missing setting becomes a String, so the JSONArray cast throws; runCatching swallows
        // that and leaves paths empty.
        kotlin.runCatching {
            if (BulletGlobalProps.isNonEmpty(aid) && aid != "flower") {
                val array = (SdkServiceCenter.getServiceSafely(IFlowerSettingsService::class.java)?.getSetting(
                    channel = IFlowerSettingsService.Channel.STATIC,
                    key = "data.settings_info.$aid.container.common.disable_builtin_path"
                ) ?: "") as JSONArray
                (0 until array.length()).forEach { i ->
                    paths.add(array.optString(i))
                }
            }
        }

        // An empty list, from missing settings or an empty array, falls back to defaultPaths.
        return paths.takeUnless { it.isEmpty() } ?: defaultPaths
    }
}
