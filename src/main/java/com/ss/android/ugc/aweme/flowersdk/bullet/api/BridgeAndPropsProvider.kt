/*
 * Supplies, for a given ContextProviderFactory, the global props map and the list of bridge
 * methods to register.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.api

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod

interface BridgeAndPropsProvider {

    fun getGlobalProps(factory: ContextProviderFactory): Map<String, Any?>

    fun getBridgeMethods(factory: ContextProviderFactory): List<IGenericBridgeMethod>
}
