/*
 * Host module that shares SDK log text with an optional Boolean result callback and clears cached
 * logs.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

interface LogShare : HostModule {

    val shareText: String

    fun share(callback: ((Boolean) -> Unit)? = null)

    fun clearCache()

}
