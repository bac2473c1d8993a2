/*
 * share reports a Boolean result to an optional listener that defaults to null.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

/**
 * 宿主分享能力
 */
interface HostShareService: HostModule {

    fun getShareChannel(): String?

    fun share(listener: ((Boolean) -> Unit)? = null)

    fun cancelShare()
}
