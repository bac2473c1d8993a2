/*
 * Campaign capability exposed as a FlowerApi: it creates a Bullet container view for a URL in a
 * given Context, and supplies the global props, bid and bridge method classes used with it.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.api

import android.content.Context
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletContainerView
import com.ss.android.ugc.aweme.flowersdk.expose.api.FlowerApi

interface ICampaignAbility : FlowerApi {
    fun getBulletView(context: Context, url: String): CampaignBulletContainerView
    /**
     * Unlike BridgeProvider, this requires a non-null factory and returns a non-null map.
     */
    fun getGlobalProps(providerFactory: ContextProviderFactory): Map<String, Any?>
    val bid: String
    val bridgeList: List<Class<out XBridgeMethod>>
}
