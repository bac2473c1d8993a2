/*
 * Exposes bridge method classes to callers by forwarding to the list held by the shared core
 * service instance.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.impl

import com.bytedance.ies.xbridge.XBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.CampaignCoreService
import com.ss.android.ugc.aweme.flowersdk.expose.api.BridgeMethodProvider

class BridgeMethodProviderImpl : BridgeMethodProvider {
    override val bridgeList: List<Class<out XBridgeMethod>>
        get() {
            return CampaignCoreService.INSTANCE.bridgeList
        }
}
