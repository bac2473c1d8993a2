/*
 * Implements the host side of the Flower Bullet service. It returns fixed settings (bid, debug
 * flag, Lynx and resource-loader config), chooses loading and error views by the isDouyinLite
 * flag, and hands out the props provider and the campaign.open interceptor. Its two private
 * registration methods are reached only through the companion's getBridges and getLuckyCatBridges,
 * which BulletDependProvider calls for each container. Each registration adds XBridge method
 * classes under a namespace, Flower or luckycat, and returns generic bridge instances bound to the
 * given ContextProviderFactory. Registration runs in full on every call.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import android.app.Application
import android.content.Context

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.IErrorView
import com.bytedance.ies.bullet.service.base.ILoadingView
import com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.api.INameSpaceProvider
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CampaignAssistStatusMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CampaignBackToMainVenueMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CampaignOpenMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CampaignUploadImageMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CloseLiveRoomMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CloseWebcastAudioMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.GetLocationMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.PostInteractionMessageMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.XTabReloadBridgeMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.BridgeRegistry
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.aweme_flower_impl.wrapper.WrapperErrorLayout
import com.ss.android.ugc.aweme.aweme_flower_impl.wrapper.WrapperErrorView
import com.ss.android.ugc.aweme.aweme_flower_impl.wrapper.WrapperLoadingLayout
import com.ss.android.ugc.aweme.aweme_flower_impl.wrapper.WrapperLoadingView
import com.ss.android.ugc.aweme.bullet.BulletDefaultInitializer
import com.ss.android.ugc.aweme.bullet.LynxInitializer
import com.ss.android.ugc.aweme.debug.DebugConfig
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BridgeProvider
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.BridgeInterceptor
import com.ss.android.ugc.aweme.flowersdk.host.HostBulletService
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.framework.services.dyext.annotation.OnDyLite
import com.ss.android.ugc.aweme.goldbooster_api.IGoldBoosterService

internal class FlowerHostConfig(
    private val pluginService: FlowerPluginServiceImpl,
    private val config: IFlowerPluginService.InitConfig
) : HostBulletService {

    override fun getBid(): String {
        return "campaign"
    }

    override fun isDebug(): Boolean {
        return DebugConfig.isOpen()
    }

    override fun getApplication(): Application {
        return ApplicationHolder.getApplication()
    }

    override fun getLynxConfig(): ILynxConfig {
        return LynxInitializer.getDefaultLynxConfig()
    }

    /**
     * The lite app gets the Layout wrappers and other builds get the View wrappers;
     * createErrorView follows the same split.
     */
    override fun createLoadingView(context: Context): ILoadingView {
        return if (AppContextManager.isDouyinLite) {
            WrapperLoadingLayout(context)
        } else {
            WrapperLoadingView(context)
        }
    }

    override fun createErrorView(context: Context): IErrorView {
        return if (AppContextManager.isDouyinLite) {
            WrapperErrorLayout(context)
        } else {
            WrapperErrorView(context)
        }
    }

    override fun getResourceLoaderConfig(): ResourceLoaderConfig {
        return BulletDefaultInitializer.getDefaultResourceLoaderConfig()
    }

    /**
     * A new BulletDependProvider is created on each call. It shares this config so it can reach
     * the plugin service and the companion's bridge registration.
     */
    override fun getGlobalSettingService(): BridgeProvider {
        return BulletDependProvider(this)
    }

    /**
     * A new interceptor is created on every call; its only field is the method name it matches.
     */
    override fun getJsbInterceptor(): BridgeInterceptor? {
        return CampaignOpenBridge()
    }

    /**
     * Registers the Flower XBridge classes, host-supplied ones first, then the fixed list plus
     * LuckyDogSDK's. It returns the generic bridges from BridgeRegistry's plain and IDL
     * registration, followed by any host-supplied generic bridge classes.
     */
    private fun registerBridges(providerFactory: ContextProviderFactory): List<IGenericBridgeMethod> {
        // Bridges from the init config are registered under Flower; a null list is skipped.
        config.bridges?.forEach { method ->
            XBridge.registerMethod(method = method, nameSpace = "Flower")
        }

        val bridgesClass = mutableListOf<Class<out XBridgeMethod>>()
        bridgesClass.add(XTabReloadBridgeMethod::class.java)
        bridgesClass.add(CampaignBackToMainVenueMethod::class.java)
        bridgesClass.add(CampaignOpenMethod::class.java)
        bridgesClass.add(CloseWebcastAudioMethod::class.java)
        bridgesClass.add(CloseLiveRoomMethod::class.java)
        bridgesClass.add(CampaignAssistStatusMethod::class.java)
        bridgesClass.add(GetLocationMethod::class.java)
        bridgesClass.add(CampaignUploadImageMethod::class.java)
        bridgesClass.add(PostInteractionMessageMethod::class.java)
        // LuckyDogSDK's XBridge classes join the Flower namespace here, not luckycat.
        bridgesClass.addAll(LuckyDogSDK.getXBridge())
        bridgesClass.forEach { XBridge.registerMethod(method = it, nameSpace = "Flower") }

        // The Context and the Bullet factory go into weak holders and the namespace provider into
        // a plain holder. The namespace given to the bridges is Flower.
        val contextProviderFactory = XContextProviderFactory().apply {
            registerWeakHolder(
                Context::class.java,
                providerFactory.provideInstance(Context::class.java)
            )
            registerWeakHolder(
                ContextProviderFactory::class.java,
                providerFactory
            )
            registerHolder(
                INameSpaceProvider::class.java,
                FlowerNameSpaceProvider(providerFactory, "Flower")
            )
        }
        // Plain and IDL bridge methods are both built for Flower from the same two factories and
        // collected in that order.
        val genericBridgeMethods = mutableListOf<IGenericBridgeMethod>()
        genericBridgeMethods.addAll(
            BridgeRegistry.registerBridgeMethods(
                contextProviderFactory,
                providerFactory,
                "Flower"
            )
        )
        genericBridgeMethods.addAll(
            BridgeRegistry.registerBridgeIdlMethods(
                contextProviderFactory,
                providerFactory,
                "Flower"
            )
        )
        // Each generic bridge is built through its (ContextProviderFactory) constructor; failures are only logged.
        config.genericBridges?.forEach {
            // A class lacking that constructor, or whose constructor throws, is skipped, and the
            // remaining classes are still tried.
            runCatching {
                genericBridgeMethods.add(
                    it.getDeclaredConstructor(ContextProviderFactory::class.java)
                        .newInstance(providerFactory)
                )
            }.onFailure { e ->
                FlowerLogger2.logWarning(
                    "flower_pg_service",
                    "Failed to create genericBridge. class=$it"
                )
            }
        }
        return genericBridgeMethods
    }

    /**
     * Same setup as registerBridges but under the luckycat namespace: gold-booster XBridges are
     * registered, then BridgeRegistry builds the generic methods for luckycat. No IDL methods or
     * host-supplied generic bridges are added on this path.
     */
    @OnDyLite
    private fun registerLuckyCatBridges(providerFactory: ContextProviderFactory): List<IGenericBridgeMethod> {
        val contextProviderFactory = XContextProviderFactory().apply {
            registerWeakHolder(
                Context::class.java,
                providerFactory.provideInstance(Context::class.java)
            )
            registerWeakHolder(
                ContextProviderFactory::class.java,
                providerFactory
            )
            registerHolder(
                INameSpaceProvider::class.java,
                LuckyCatNameSpaceProvider(providerFactory, "luckycat")
            )
        }
        // A null list from getGoldBoosterXBridges registers nothing. The gold-booster bridges are
        // built with the same context factory that BridgeRegistry receives below.
        ServiceManager.get()
            .getService(IGoldBoosterService::class.java)
            .getGoldBoosterXBridges(providerFactory, contextProviderFactory)
            ?.forEach {
                XBridge.registerMethod(method = it, nameSpace = "luckycat")
            }
        return BridgeRegistry.registerBridgeMethods(
            contextProviderFactory,
            providerFactory,
            "luckycat"
        )
    }

    /**
     * BulletDependProvider passes this plugin service along to look up the bullet depend manager.
     */
    fun getPluginService() = pluginService

    /**
     * These companion entry points let other classes reach the private registration methods; each
     * call runs a full registration again.
     */
    companion object {
        fun getBridges(
            hostConfig: FlowerHostConfig,
            providerFactory: ContextProviderFactory
        ): List<IGenericBridgeMethod> {
            return hostConfig.registerBridges(providerFactory)
        }

        @OnDyLite
        fun getLuckyCatBridges(
            hostConfig: FlowerHostConfig,
            providerFactory: ContextProviderFactory
        ): List<IGenericBridgeMethod> {
            return hostConfig.registerLuckyCatBridges(providerFactory)
        }
    }
}
