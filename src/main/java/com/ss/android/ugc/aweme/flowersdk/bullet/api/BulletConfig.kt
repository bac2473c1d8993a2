/*
 * Contract for what the host supplies to campaign containers, with one getter for each piece.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.api

import com.bytedance.ies.bullet.base.IHostDepend
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignInterceptor

/**
 * What the host hands to the campaign's bullet containers: the host depend, the provider of
 * global props and bridge methods, and the interceptor of campaign bridge calls.
 */
interface BulletConfig {

    fun getHostDepend(): IHostDepend

    fun getBridgeAndPropsProvider(): BridgeAndPropsProvider

    /**
     * All three getters return non-null types, so an implementation must always supply each piece.
     */
    fun getCampaignInterceptor(): CampaignInterceptor
}
