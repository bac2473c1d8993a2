/*
 * Answers campaign.isTeenMode with the host's teen-mode state as an integer flag inside a
 * TeenModeResult map; the parameters are not read.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.TeenModeResult
import com.ss.android.ugc.aweme.flowersdk.bullet.util.HostInfo

@XBridgeMethod(biz = "flower", name = "campaign.isTeenMode")
class IsTeenModeMethod: XCoreBridgeMethod(), StatefulMethod {
    override val name: String = "campaign.isTeenMode"
    override val access: com.bytedance.ies.xbridge.XBridgeMethod.Access
        get() = Access.PRIVATE

    /**
     * Looks for clz in the nested ContextProviderFactory first, then in this method's own factory.
     */
    override fun <T : Any> provideContext(clz: Class<T>): T? {
        val contextProviderFactory =
            contextProviderFactory?.provideInstance(ContextProviderFactory::class.java)
        return contextProviderFactory?.provideInstance(clz)
            ?: this.contextProviderFactory?.provideInstance(clz)
    }
    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val isTeen = HostInfo.isTeenMode()
        // Comparing with true maps both false and a null result to 0, so the flag passed on is 1
        // or 0.
        val teenModeResult = TeenModeResult(if (isTeen == true) 1 else 0)
        onSuccess(
            callback,
            TeenModeResult.toMap(teenModeResult)
        )
    }
    override fun release() {

    }
}
