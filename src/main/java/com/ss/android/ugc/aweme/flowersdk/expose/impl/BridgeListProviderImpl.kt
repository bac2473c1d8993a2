/*
 * Implements BridgeListProvider by returning the bridgeList of the shared
 * CampaignCoreService.INSTANCE unchanged on every call.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.impl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.CampaignCoreService
import com.ss.android.ugc.aweme.flowersdk.expose.api.BridgeListProvider

class BridgeListProviderImpl : BridgeListProvider {
    override fun getBridgeList(): List<Class<out XBridgeMethod>> = CampaignCoreService.INSTANCE.bridgeList
}
