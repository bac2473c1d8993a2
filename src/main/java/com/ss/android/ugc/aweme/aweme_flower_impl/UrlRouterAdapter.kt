/*
 * Sends the flower sdk's url, app-store and token requests to host helpers.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import android.content.Context
import com.bytedance.router.SmartRouter
import com.ss.android.downloadlib.utils.ToolUtils
import com.ss.android.socialbase.appdownloader.util.RomUtils
import com.ss.android.ugc.aweme.aweme_flower_impl.union.TokenUnionInitializer
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.MarketUtil
import com.ss.android.ugc.aweme.flowersdk.host.api.UrlRouter

/**
 * The host's routes for the flower sdk: urls open through SmartRouter, apps are looked up in the
 * device's app store (MarketUtil), and clear() syncs the token-union token to the clipboard.
 */
class UrlRouterAdapter(private val context: Context) : UrlRouter {

    /**
     * Uses the context passed in, not the one from the constructor, which only canOpen reads.
     */
    override fun openUrl(context: Context, url: String): Boolean {
        return SmartRouter.buildRoute(context, url).open()
    }

    /**
     * True when the download has to be left to the host's downloader: the device has no app
     * store to jump to.
     */
    override fun canOpen(url: String): Boolean {
        // Looks up the device's market package and checks whether it is installed. If it is
        // installed, the answer is false.
        return !ToolUtils.isInstalledApp(context, RomUtils.getMarketPackageName())
    }

    /**
     * The result is MarketUtil's: whether the jump to the store for this url was made.
     */
    override fun openApp(context: Context, url: String): Boolean {
        return MarketUtil.jumpToAppStore(context, url)
    }

    override fun clear() {
        TokenUnionInitializer.syncTokenToClipboard()
    }
}
