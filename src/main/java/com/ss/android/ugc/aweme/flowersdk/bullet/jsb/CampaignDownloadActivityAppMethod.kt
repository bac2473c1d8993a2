/*
 * Handles an app-download request from a web page. It checks for a context and for both a url and
 * a package name. It then opens the app store for the package, or shows the manual-download toast
 * when the host already reports that url as downloading or the store jump fails. Context lookup
 * prefers a nested ContextProviderFactory over the outer one. Once the inputs pass their checks,
 * the callback gets success on every path.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.content.Context
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.DownloadAppParams
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.DownloadAppResult
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.util.DomainWhitelist
import com.ss.android.ugc.aweme.flowersdk.bullet.util.RomUtils2
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceLocator
import com.ss.android.ugc.aweme.flowersdk.host.api.ApplicationDepend

class CampaignDownloadActivityAppMethod : DownloadAppMethod() {


    /**
     * Looks up clz first in the ContextProviderFactory held inside the outer factory, then in the
     * outer factory itself. It returns null when both miss or when the outer factory is null.
     */
    override fun <T> provideContext(clz: Class<T>): T? {
        val provider1 = contextProviderFactory?.provideInstance(ContextProviderFactory::class.java)
        val c = provider1?.provideInstance(clz)
        if (c != null) return c
        return contextProviderFactory?.provideInstance(clz)
    }

    override fun execute(
        params: DownloadAppParams,
        callback: DownloadAppCallback,
        type: XBridgePlatformType
    ) {
        val context = this.provideContext(Context::class.java)
        if (context == null) {
            // -5 signals a missing context, the same code the installed-app-list method uses.
            callback.onFailure(-5, "context is null")
            return
        }

        val url = params.url
        val packageName = params.packageName
        FlowerLogger.logInfo(
            "CampaignDownloadActivityAppMethod",
            "url: ${url}, packageName: ${packageName}"
        )

        // packageName must be non-empty because the store jump is keyed on it; an empty url string
        // still passes this check.
        if (url == null || packageName.isNullOrEmpty()) {
            callback.onFailure(-3, "url error")
            return
        }


        val hostApp = HostServiceLocator.getService(ApplicationDepend::class.java)

        FlowerLogger.logInfo("CampaignDownloadActivityAppMethod", "romName: ${RomUtils2.romName()}")
        // Comparing with == true treats a missing host service as not downloading, so the store
        // jump is tried.
        if (hostApp?.isDownloading(url) == true) {
            FlowerLogger.logInfo(
                "CampaignDownloadActivityAppMethod",
                "cannot jump app store or ttdownload is started"
            )
            handleDownloadFallback(context, params, callback)
        } else {
            FlowerLogger.logInfo("CampaignDownloadActivityAppMethod", "try to jump app store")
            val jumpResult = DomainWhitelist.jumpToStore(context, packageName)
            FlowerLogger.logInfo("CampaignDownloadActivityAppMethod", "jumpResult: ${jumpResult}")
            if (!jumpResult) {
                FlowerLogger.logInfo("CampaignDownloadActivityAppMethod", "ttdownload now")
                handleDownloadFallback(context, params, callback)
            }
        }
        // Reached after both branches, so success is reported whether the store opened or the
        // toast was shown.
        callback.onSuccess(DownloadAppResult())
    }

    private fun handleDownloadFallback(
        context: Context,
        params: DownloadAppParams,
        callback: DownloadAppCallback
    ) {
        // showManualDownloadToast returns true in the shown base class, so the warning below is
        // logged on every fallback.
        val interceptDownload = showManualDownloadToast(context)
        if (interceptDownload) {
            FlowerLogger.logWarn("CampaignDownloadActivityAppMethod", "onInterceptActionDownload")
        }
    }

    companion object

}
