/*
 * Adapts BulletDependFactory to the props-and-bridges interface. Global props come from the plugin
 * service's bullet depend manager, and bridges come from the factory's creation methods.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BridgeAndPropsProvider

class BulletExtensionProvider(private val dependFactory: BulletDependFactory) : BridgeAndPropsProvider {

    override fun getGlobalProps(providerFactory: ContextProviderFactory): Map<String, Any> {
        // If the manager is null or returns null, the page gets an empty props map.
        return dependFactory.service.bulletDependManager?.createExtraProps(providerFactory) ?: emptyMap()
    }

    override fun getBridges(providerFactory: ContextProviderFactory): List<IGenericBridgeMethod> {
        return mutableListOf<IGenericBridgeMethod>().also {
            it.addAll(dependFactory.createFlowerBridges(providerFactory))
            // Lite app pages get the Flower bridges followed by the luckycat bridges. Other apps
            // get only the Flower bridges.
            if (AppContextManager.isDouyinLite()) {
                it.addAll(dependFactory.createLuckycatBridges(providerFactory))
            }
        }
    }
}
