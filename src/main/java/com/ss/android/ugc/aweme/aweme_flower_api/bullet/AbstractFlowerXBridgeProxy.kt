/*
 * Shared base for bridge proxies; one factory serves every proxy.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.bullet

import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/**
 * Base of the bridge proxies used in XBridge lazy mode: a proxy stands for one
 * FlowerXBridgeProxy.XBridgeInfo and has the real bridge made by xBridgeFactory.
 */
abstract class AbstractFlowerXBridgeProxy {

    /**
     * Makes the bridge whose XBridgeInfo.index is index, or null when there is none.
     */
    interface IXBridgeFactory {
        fun create(index: Int): XCoreBridgeMethod?
    }

    companion object {
        /**
         * Set by the plug-in at init when InitConfig.xBridgeLazyMode is on; null until then.
         */
        @JvmStatic
        @Volatile
        var xBridgeFactory: IXBridgeFactory? = null
    }
}
