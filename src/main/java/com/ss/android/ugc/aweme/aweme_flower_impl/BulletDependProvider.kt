/*
 * Supplies Bullet containers with global props and bridge methods for Flower pages, passing the
 * work on to FlowerHostConfig and the plugin's bullet depend manager. There are two kinds of
 * props: per-container props built from a ContextProviderFactory, and static props that need no
 * factory. Generic bridges are built on every call to getGenericBridgeMethods, and each such call
 * also registers XBridge classes inside FlowerHostConfig. The luckycat set is added only when
 * isDouyinLite is true.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CampaignBackToMainVenueMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CampaignOpenMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CloseWebcastAudioMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.GetLocationMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.XTabReloadBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BridgeProvider

import com.bytedance.ies.ugc.appcontext.AppContextManager

internal class BulletDependProvider(private val hostConfig: FlowerHostConfig) : BridgeProvider {

    /**
     * Props come from the plugin's bullet depend manager. An empty map is returned when the
     * manager or the factory is absent or the manager returns null.
     */
    override fun getGlobalProps(providerFactory: ContextProviderFactory?): Map<String, Any> {
        return FlowerPluginServiceImpl.getBulletDependManager(hostConfig.getPluginService())
            ?.let { manager -> providerFactory?.let { manager.createExtraProps(it) } } ?: emptyMap()
    }

    /**
     * Static props skip the factory. The result is empty when the manager is absent or returns
     * null.
     */
    override val globalProps: Map<String, Any>
        get() = FlowerPluginServiceImpl.getBulletDependManager(hostConfig.getPluginService())
            ?.createExtraStaticProps()
            ?: emptyMap()

    override fun getGenericBridgeMethods(providerFactory: ContextProviderFactory?): List<IGenericBridgeMethod> {
        val list = mutableListOf<IGenericBridgeMethod>()
        // Without a factory no bridge can be built, so an empty list comes back and nothing is
        // registered in XBridge.
        providerFactory ?: return list
        list.addAll(FlowerHostConfig.getBridges(hostConfig, providerFactory))
        // The luckycat bridges are appended after the Flower ones, so on the lite app the list
        // holds both sets.
        if (AppContextManager.isDouyinLite) {
            list.addAll(FlowerHostConfig.getLuckyCatBridges(hostConfig, providerFactory))
        }
        return list
    }

    /**
     * A new list is built on every read, holding five classes that registerBridges also registers
     * under Flower.
     */
    override val bridgeList: List<Class<out XBridgeMethod>>
        get() = mutableListOf<Class<out XBridgeMethod>>().apply {
            add(XTabReloadBridgeMethod::class.java)
            add(CampaignBackToMainVenueMethod::class.java)
            add(CampaignOpenMethod::class.java)
            add(CloseWebcastAudioMethod::class.java)
            add(GetLocationMethod::class.java)
        }
}
