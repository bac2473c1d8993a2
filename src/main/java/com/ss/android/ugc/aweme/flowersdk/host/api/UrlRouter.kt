/*
 * Host module that opens URLs or apps from a context, checks whether a URL can be opened, and
 * offers a clear call.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import android.content.Context
import com.ss.android.ugc.aweme.flowersdk.host.NotNull

@NotNull
interface UrlRouter : HostModule {

    fun openUrl(context: Context, url: String): Boolean

    fun canOpen(url: String): Boolean

    fun openApp(context: Context, url: String): Boolean

    fun clear()
}
