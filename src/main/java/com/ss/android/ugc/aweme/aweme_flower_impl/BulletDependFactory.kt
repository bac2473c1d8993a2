/*
 * Supplies what a campaign page container needs from the host: host configuration, a
 * props-and-bridges provider that calls back into this factory, and a campaign interceptor.
 * createFlowerBridges registers bridge classes with XBridge under the "Flower" namespace, then
 * builds bridge instances bound to a context provider made from the page's ContextProviderFactory.
 * createLuckycatBridges does the same under "luckycat", taking its extra classes from the gold
 * booster service. Every getter and creation method builds new objects on each call, so nothing is
 * shared between pages except the XBridge registrations.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import android.content.Context
import com.bytedance.ies.bullet.base.IHostDepend
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.api.INameSpaceProvider
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.aweme_flower_impl.bridge.CampaignBackToMainVenueMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridge.CampaignCloseWebcastAudioMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridge.CampaignOpenMemMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridge.CampaignXTabReloadMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.BridgeRegistry
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BridgeAndPropsProvider
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignInterceptor
import com.ss.android.ugc.aweme.flowersdk.host.BulletDepend
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.framework.services.dyext.annotation.OnDyLite
import com.ss.android.ugc.aweme.goldbooster_api.IGoldBoosterService
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger

/**
 * service is public so BulletExtensionProvider can reach its bulletDependManager for global props.
 */
class BulletDependFactory(
        val service: FlowerPluginServiceImpl,
        private val initConfig: IFlowerPluginService.InitConfig
) : BulletDepend {

    override fun getHostDepend(): IHostDepend {
        return HostDependImpl()
    }

    override fun getBridgeAndPropsProvider(): BridgeAndPropsProvider {
        return BulletExtensionProvider(this)
    }

    override fun getCampaignInterceptor(): CampaignInterceptor {
        return CampaignOpenBridge()
    }

    /**
     * Runs once per page through BulletExtensionProvider.getBridges. The static XBridge
     * registrations are repeated on every call, and only after them are the per-page bridge
     * instances built.
     */
    fun createFlowerBridges(providerFactory: ContextProviderFactory): List<IGenericBridgeMethod> {
        // Host-supplied bridge classes from the init config; a null list registers nothing.
        initConfig.bridges?.forEach {
            XBridge.registerMethod(it, namespace = "Flower")
        }
        listOf(
                CampaignXTabReloadMethod::class.java,
                CampaignBackToMainVenueMethod::class.java,
                CampaignOpenMemMethod::class.java,
                CampaignCloseWebcastAudioMethod::class.java
        ).forEach {
            XBridge.registerMethod(it, namespace = "Flower")
        }

        // The page Context and the factory go into weak holders, while the namespace provider uses
        // a regular holder.
        val contextProviderFactory = XContextProviderFactory().apply {
            this.registerWeakHolder(Context::class.java, providerFactory.provideInstance(Context::class.java))
            this.registerWeakHolder(ContextProviderFactory::class.java, providerFactory)
            this.registerHolder(INameSpaceProvider::class.java, FlowerNameSpaceProvider(providerFactory, "Flower"))
        }

        val bridges: MutableList<IGenericBridgeMethod> = mutableListOf()
        // The result order is registry bridge methods, then registry generic methods, then
        // config-supplied generic bridges in list order.
        bridges.addAll(BridgeRegistry.registerBridgeMethods(contextProviderFactory, providerFactory, "Flower"))
        bridges.addAll(BridgeRegistry.registerGenericBridgeMethods(contextProviderFactory, providerFactory, "Flower"))
        // Generic bridges are built reflectively; a failing one is logged and skipped.
        initConfig.genericBridges?.forEach {
            runCatching {
                // Each class needs a constructor taking exactly one ContextProviderFactory. A
                // missing constructor or one that throws lands in onFailure, and the remaining
                // classes are still tried.
                val method = it.getDeclaredConstructor(ContextProviderFactory::class.java).newInstance(providerFactory)
                bridges.add(method)
            }.onFailure { throwable ->
                FlowerLogger.error("flower_pg_service", "Failed to create genericBridge. class=$it")
            }
        }

        return bridges
    }

    @OnDyLite
    fun createLuckycatBridges(providerFactory: ContextProviderFactory): List<IGenericBridgeMethod> {
        val contextProviderFactory = XContextProviderFactory().apply {
            this.registerWeakHolder(Context::class.java, providerFactory.provideInstance(Context::class.java))
            this.registerWeakHolder(ContextProviderFactory::class.java, providerFactory)
            this.registerHolder(INameSpaceProvider::class.java, LuckycatNameSpaceProvider(providerFactory, "luckycat"))
        }
        // If the service returns null, no extra classes are registered, but the registry's bridge
        // methods are still returned.
        val goldBoosterXBridges = ServiceManager.get().getService(IGoldBoosterService::class.java).getGoldBoosterXBridges(providerFactory, contextProviderFactory)
        if (goldBoosterXBridges != null) {
            for (bridge in goldBoosterXBridges) {
                XBridge.registerMethod(bridge, namespace = "luckycat")
            }
        }
        // Unlike createFlowerBridges, only the registry's bridge methods are returned here, not
        // its generic ones.
        return BridgeRegistry.registerBridgeMethods(contextProviderFactory, providerFactory, "luckycat")
    }
}
