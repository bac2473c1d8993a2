/*
 * Handles the campaign.downloadApp bridge call. It resolves an Android Context, checks the
 * requested url and package name, then either passes the download to interceptDownloadAction or
 * first tries to open the package's app-store page. The UrlRouter host service decides the branch:
 * when the service exists and can open the url, the store is skipped. If the store jump fails, it
 * falls back to interceptDownloadAction. Once the inputs pass validation, the page always gets an
 * empty success result, whichever branch ran.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.content.Context
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.DownloadAppParamModel
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.DownloadAppResultModel
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerSettingsUtil
import com.ss.android.ugc.aweme.flowersdk.bullet.util.JumpUtil
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.UrlRouter

@XBridgeMethod(
    name = "campaign.downloadApp",
    biz = "flower"
)
class CampaignDownloadAppMethod : DownloadAppBridgeMethod(), StatefulMethod {

    override fun invoke(
        params: DownloadAppParamModel,
        callback: DownloadAppBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // The Context comes from provideContext below. Without one nothing else can run, so the
        // call fails with code -5.
        val context: Context? = provideContext(Context::class.java)
        if (context == null) {
            callback.onFailure(-5, "context is null")
            return
        }
        val url = params.url
        val packageName = params.packageName
        FlowerLogger.i(TAG, "url: $url, packageName: $packageName")
        // Only a null url is rejected, so an empty url string passes. The package name must be
        // non-empty because the store jump needs it. Either failure returns code -3.
        if (url == null || packageName.isNullOrEmpty()) {
            callback.onFailure(-3, "url error")
            return
        }
        val urlRouter = HostServiceCenter.getService(UrlRouter::class.java)
        FlowerLogger.i(TAG, "romName: ${FlowerSettingsUtil.romName()}")
        if (urlRouter != null && urlRouter.canOpen(url)) {
            FlowerLogger.i(TAG, "cannot jump app store or ttdownload is started")
            interceptDownload(context, params, callback)
        } else {
            FlowerLogger.i(TAG, "try to jump app store")
            val jumpResult = JumpUtil.jumpToStore(context, packageName)
            FlowerLogger.i(TAG, "jumpResult: $jumpResult")
            if (!jumpResult) {
                FlowerLogger.i(TAG, "ttdownload now")
                interceptDownload(context, params, callback)
            }
        }
        // Reached on every path after validation, including when the store jump failed and
        // interceptDownloadAction returned false. The result model carries no fields.
        callback.onSuccess(DownloadAppResultModel())
    }

    private fun interceptDownload(
        context: Context,
        appParams: DownloadAppParamModel,
        appCallback: DownloadAppBridgeMethod.Callback
    ) {
        // interceptDownloadAction is inherited from DownloadAppBridgeMethod. Its boolean result is
        // only logged here and never changes what is sent back.
        if (interceptDownloadAction(context)) {
            FlowerLogger.d(TAG, "onInterceptActionDownload")
        }
    }

    // Prefers the Bullet container's provider, falling back to the bridge's own provider.
    override fun <T> provideContext(clz: Class<T>): T? {
        val globalProvider = contextProviderFactory?.provideInstance(ContextProviderFactory::class.java)
        return globalProvider?.provideInstance(clz) ?: contextProviderFactory?.provideInstance(clz)
    }

    companion object {
        private const val TAG = "CampaignDownloadActivityAppMethod"
    }
}
