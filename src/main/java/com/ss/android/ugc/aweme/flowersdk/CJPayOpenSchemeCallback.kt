/*
 * Lets the payment sdk open schemas through the host's UrlRouter, and logs each attempt.
 */
package com.ss.android.ugc.aweme.flowersdk

import android.content.Context
import com.android.ttcjpaysdk.ttcjpayapi.IOpenSchemeWithContextCallback
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.UrlRouter
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl

/**
 * How the payment sdk opens a schema (set in FlowerSdk.initCJPay): through the host's UrlRouter.
 */
internal class CJPayOpenSchemeCallback : IOpenSchemeWithContextCallback {

    override fun openScheme(context: Context?, scheme: String?) {
        // A null context, or a scheme that is null or empty, is logged and dropped, and nothing is
        // opened.
        if (context == null || scheme.isNullOrEmpty()) {
            LogServiceImpl.warn("FlowerSdk", "CJPay openScheme ignored: context = $context, scheme = $scheme")
            return
        }
        // When no UrlRouter is registered, the attempt is logged as not opened instead of failing.
        val opened = HostServiceCenter.getService(UrlRouter::class.java)?.openUrl(context, scheme) ?: false
        LogServiceImpl.info("FlowerSdk", "CJPay openScheme: scheme = $scheme, opened = $opened")
    }
}
