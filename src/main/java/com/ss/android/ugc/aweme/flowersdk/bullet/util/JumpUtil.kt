/*
 * Launches other apps through the host's UrlRouter and decides whether a page scheme may be
 * opened, reporting outcomes to FlowerSDKMonitor. Only Lynx pages are restricted. For those,
 * isSchemeAllowed uses unwrapScheme to pull the real address from the url or surl parameter,
 * requires https (or http in debuggable builds), and matches the host against allowedHosts. That
 * list merges built-in hosts with hosts from the SDK settings. Debuggable builds can also bypass
 * the check with a stored preference flag, which shows a toast.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util

import android.content.Context
import android.net.Uri
import com.bytedance.ies.bullet.service.base.utils.BulletUriIdentifier
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.bullet.service.schema.utils.getQueryParameterSafely
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.PreferenceStore
import com.ss.android.ugc.aweme.flowersdk.host.api.UrlRouter
import com.ss.android.ugc.aweme.flowersdk.util.FlowerSettingsUtil
import com.ss.android.ugc.aweme.flowersdk.util.ToastUtils
import org.json.JSONObject

object JumpUtil {

    /**
     * This is shared mutable state: each isSchemeAllowed call appends settings hosts that are not
     * already present, and nothing removes entries, so the list only grows while the process
     * lives.
     */
    private val allowedHosts = arrayListOf(
        "assets.example",
        "static.example"
    )

    fun jumpToStore(context: Context, packageName: String): Boolean {
        // A missing UrlRouter returns false before any event is sent, so only real launch attempts
        // are reported.
        val isSuccess = HostServiceCenter.getService(UrlRouter::class.java)
            ?.openApp(context, packageName) ?: return false
        if (isSuccess) {
            sendJumpEvent(packageName, true)
        } else {
            sendJumpEvent(packageName, false)
        }
        return isSuccess
    }

    private fun sendJumpEvent(packageName: String, result: Boolean) {
        // JSON or monitor failures are logged and swallowed, so reporting never changes what
        // jumpToStore returns.
        try {
            val jsb = JSONObject()
            jsb.put("packageName", packageName)
            jsb.put("result", result)
            FlowerSDKMonitor.monitorEvent("flower_sdk_jump_to_store", jsb)
        } catch (e: Throwable) {
            FlowerLogger.error("JumpUtil", e, "sendEvent fail ")
        }
    }

    fun isSchemeAllowed(scheme: String): Boolean {
        // try get the allow list from settings
        try {
            // Settings are read again on every call; any failure is logged, and the check goes on
            // with the hosts gathered so far.
            val iflowerSettings =
                SdkServiceCenter.getServiceSafely(IFlowerSettingsService::class.java)
            if (iflowerSettings != null) {
                val list = FlowerSettingsUtil.getAllowList(iflowerSettings)
                if (list != null) {
                    for (i in 0 until list.length()) {
                        val host = list.get(i).toString()
                        if (!allowedHosts.contains(host)) allowedHosts.add(host)
                    }
                }
            }
        } catch (e: Throwable) {
            FlowerLogger.error("JumpUtil", e, "get allowlits by setting error")
        }
        // Only Lynx pages are checked against the host allow list
        return if (BulletUriIdentifier(Uri.parse(scheme)).kitType != KitType.LYNX) {
            true
        } else {
            // A second unwrap only when the first gave no http(s) address: the page address's own
            // url parameter is not followed.
            val surl = unwrapScheme(scheme).let { if (it.startsWith("http")) it else unwrapScheme(it) }
            if (isHttpScheme(surl)) {
                // Matching is exact string equality, so cdn.assets.example does not match
                // assets.example.
                val host = Uri.parse(surl).host
                for (item in allowedHosts) {
                    if (host == item) {
                        FlowerSDKMonitor.monitorEvent("flower_sdk_domain_allow", JSONObject().also {
                            it.put("scheme", scheme)
                            it.put("result", true)
                        })
                        return true
                    }
                }
            } else {
                // A rejected address skips host matching and falls through to the debug override,
                // then to the false result.
                FlowerLogger.warn(
                    "JumpUtil", surl, "only allow https url to continue"
                )
            }
            if (FlowerSdk.isDebuggable()) {
                // In debuggable builds only, a true Allow_white_lit preference lets any unmatched
                // address through, even one that is not http.
                val preferenceStore = HostServiceCenter
                    .getService(PreferenceStore::class.java)
                if (preferenceStore != null && preferenceStore.getBoolean(
                        "Allow_white_lit"
                    )
                ) {
                    val host = Uri.parse(surl).host
                    ToastUtils.showLongToast(
                        "域名($host)被debug开关放行，请确认当前域名是否是线上域名，是请联系对应RD添加域名白名单"
                    )
                    return true
                }
            }
            FlowerSDKMonitor.monitorEvent("flower_sdk_domain_allow", JSONObject().also {
                it.put("scheme", scheme)
                it.put("result", false)
            })
            false
        }
    }

    // Plain http is accepted only in debuggable builds
    private fun isHttpScheme(surl: String): Boolean {
        return surl.startsWith("https") || (surl.startsWith("http") && FlowerSdk.isDebuggable())
    }

    fun unwrapScheme(scheme: String): String {
        var res: String? = null
        try {
            // url is preferred over surl; with neither present, or if parsing throws, the input
            // comes back unchanged, so the result is never null.
            res = getQueryParameterSafely(Uri.parse(scheme), "url") ?: getQueryParameterSafely(
                Uri.parse(scheme), "surl"
            )
        } catch (e: Throwable) {
            FlowerLogger.error(
                "JumpUtil", e, "getSuriOrUri error "
            )
        }
        return res ?: scheme
    }
}
