/*
 * Adapts a one-argument failure callback, as loadAsync takes, into the two-argument reject, adding
 * the Boolean from CampaignBridge.DefaultErrorCode.errorCode().
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.resource

import com.ss.android.ugc.aweme.flowersdk.bullet.util.CampaignBridge

internal class RejectCallback(
    private val reject: (Throwable, Boolean) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        onLoadFailed(error)
    }

    fun onLoadFailed(error: Throwable) {
        reject.invoke(error, CampaignBridge.DefaultErrorCode.errorCode())
    }
}
