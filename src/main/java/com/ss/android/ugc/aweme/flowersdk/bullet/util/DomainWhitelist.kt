package com.ss.android.ugc.aweme.flowersdk.bullet.util

import android.content.Context
import android.net.Uri
import com.bytedance.ies.bullet.service.base.utils.BulletUriIdentifier
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.bullet.service.schema.utils.getQueryParameterSafely
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.PreferenceStore
import com.ss.android.ugc.aweme.flowersdk.host.api.UrlRouter
import com.ss.android.ugc.aweme.flowersdk.util.FlowerToast
import org.json.JSONArray
import org.json.JSONObject

object DomainWhitelist {


    /**
     * Built-in hosts. Each isSchemeAllowed call adds the setting's entries not yet in this list.
     */
    private val domainAllowlist = arrayListOf("files.example", "resources.example")

    /**
     * Gives false when no UrlRouter service is registered. The store event is sent only
     * when openApp actually ran, and it carries that call's result.
     */
    fun jumpToStore(context: Context, packageName: String): Boolean {

        return HostServiceCenter.getService(UrlRouter::class.java)
            ?.openApp(context, packageName)
            ?.also {
                if (it) {
                    sendStoreEvent(packageName, true)
                } else {
                    sendStoreEvent(packageName, false)
                }
            } ?: false
    }

    private fun sendStoreEvent(packageName: String, result: Boolean) {
        try {
            FlowerSDKMonitor.monitorEvent(
                "flower_sdk_jump_to_store", JSONObject().apply {
                put("packageName", packageName)
                put("result", result)
            })
        } catch (t: Throwable) {
            FlowerLogger.e("JumpUtil", t, "sendEvent fail ")
        }
    }

    fun isSchemeAllowed(scheme: String): Boolean {
        // If the setting cannot be read, the error is logged and matching goes on with the list as
        // it already is.
        kotlin.runCatching {
            val domain = CommonSettingServiceImpl.getSettingByKey(1, "data.settings_info.flower.container.common.domain_allowlist")
            if (domain is JSONArray) {
                (0 until domain.length()).forEach { i ->
                    val host = domain[i].toString()
                    if (!domainAllowlist.contains(host)) domainAllowlist.add(host)
                }
            }
        }
            .onFailure {
                FlowerLogger.e("JumpUtil", it, "get allowlits by setting error")
            }

        // Only Lynx schemes are checked. Every other kit type falls through and is allowed.
        val kitType = BulletUriIdentifier(Uri.parse(scheme)).kitType
        if (kitType == KitType.LYNX) {
            val uri = getSuriOrUri(scheme)
            // Unwraps a second time only when the first step gave no http(s) address, so a
            // schema nested inside another url parameter is reached, but the page address's own
            // url parameter is not. Each step returns its input unchanged when neither is present.
            val suri = if (uri.startsWith("http")) uri else getSuriOrUri(uri)
            // Plain http passes only in debug mode.
            if (suri.isHttpScheme()) {

                val parsed = Uri.parse(suri)
                val domain = parsed.host
                for (domainAllow in domainAllowlist) {
                    // Exact host comparison, so a subdomain of an allowed host does not match.
                    if (domain == domainAllow) {
                        FlowerSDKMonitor.monitorEvent(
                            "flower_sdk_domain_allow", JSONObject().apply {
                                put("scheme", scheme)
                                put("result", true)
                            }
                        )
                        return true
                    }
                }
            } else {
                FlowerLogger.e("JumpUtil", suri, "only allow https url to continue")
            }

            // In debug mode a host switch can let any domain through
            if (FlowerSdk.isDebuggable()) {
                val allow = HostServiceCenter
                    .getService(PreferenceStore::class.java)
                    ?.getBoolean("Allow_white_lit") ?: false
                if (allow) {
                    val parseUri = Uri.parse(suri)
                    FlowerToast.showShortToast("域名(${parseUri.host})被debug开关放行，请确认当前域名是否是线上域名，是请联系对应RD添加域名白名单")
                    return true
                }
            }
            // Reached when no host matched and the debug switch did not allow the scheme.
            FlowerSDKMonitor.monitorEvent("flower_sdk_domain_allow", JSONObject().apply {
                put("scheme", scheme)
                put("result", false)
            })
            return false
        }

        return true
    }

    private fun String.isHttpScheme(): Boolean {
        return this.startsWith("https") || (this.startsWith("http") && FlowerSdk.isDebuggable())
    }

    // Returns the "url" or "surl" query parameter, or the scheme itself when neither is present
    fun getSuriOrUri(scheme: String): String {
        return runCatching {
            // "url" wins over "surl" when both are present.
            Uri.parse(scheme).getQueryParameterSafely("url") ?: Uri.parse(scheme).getQueryParameterSafely("surl")
            ?: scheme
        }.onFailure {
            FlowerLogger.e("JumpUtil", it, "getSuriOrUri error ")
        }.getOrElse { scheme }
    }
}
