/*
 * Declares what a provider hands to a Bullet container: global props and bridge methods, either as
 * fixed values or built from an optional ContextProviderFactory.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.api

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethod

interface BridgeProvider {

    val globalProps: Map<String, Any?>

    /**
     * Unlike globalProps, this may return null.
     */
    fun getGlobalProps(providerFactory: ContextProviderFactory?): Map<String, Any?>?

    val bridgeList: List<Class<out XBridgeMethod>>

    fun getGenericBridgeMethods(providerFactory: ContextProviderFactory?): List<IGenericBridgeMethod>
}
