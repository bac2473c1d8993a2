/*
 * Holds one implementation per SDK API interface in a concurrent map and hands them out by
 * interface Class. Startup takes two steps: preInit() registers the settings service, and
 * postInit() registers the remaining providers, then starts the schema router's listeners and
 * registers the Tiger APIs. A lookup made before its service is registered returns null rather
 * than failing.
 */
package com.ss.android.ugc.aweme.flowersdk.expose

import com.ss.android.ugc.aweme.flowersdk.bullet.CampaignCoreService
import com.ss.android.ugc.aweme.flowersdk.bullet.api.ICampaignAbility
import com.ss.android.ugc.aweme.flowersdk.expose.api.BridgeListProvider
import com.ss.android.ugc.aweme.flowersdk.expose.api.FlowerApi
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService
import com.ss.android.ugc.aweme.flowersdk.expose.api.NumberProvider
import com.ss.android.ugc.aweme.flowersdk.expose.api.RedRainService
import com.ss.android.ugc.aweme.flowersdk.expose.api.SchemaRedirector
import com.ss.android.ugc.aweme.flowersdk.expose.api.VersionProvider
import com.ss.android.ugc.aweme.flowersdk.expose.impl.BridgeListProviderImpl
import com.ss.android.ugc.aweme.flowersdk.expose.impl.FlowerRouterServiceImpl
import com.ss.android.ugc.aweme.flowersdk.expose.impl.FlowerSettingsServiceImpl
import com.ss.android.ugc.aweme.flowersdk.expose.impl.NumberProviderImpl
import com.ss.android.ugc.aweme.flowersdk.expose.impl.SchemaRedirectorImpl
import com.ss.android.ugc.aweme.flowersdk.expose.impl.VersionProviderImpl
import com.ss.android.ugc.aweme.flowersdk.feature.redrain2.RedRainServiceImpl
import com.ss.android.ugc.aweme.flowersdk.tiger_api_impl.TigerApiRegistrar
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.SchemaRouterManager
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import java.util.concurrent.ConcurrentHashMap

/**
 * 提供给CampainSdk内部依赖注入服务实现
 */
object SdkServiceCenter {
    /**
     * Keys are the interface classes passed to registerService, so a lookup by an implementation
     * class finds nothing; registering the same interface again replaces the earlier instance.
     */
    private val services = ConcurrentHashMap<Class<*>, Any>()

    /**
     * Only the settings service exists after preInit(); the other lookups return null until
     * postInit() has run.
     */
    fun preInit() {
        LogServiceImpl.info("SdkServiceCenter", "preInit() called")
        registerService(IFlowerSettingsService::class.java, FlowerSettingsServiceImpl())
    }

    fun postInit() {
        LogServiceImpl.info("SdkServiceCenter", "postInit() called")
        registerService(NumberProvider::class.java, NumberProviderImpl())
        registerService(IFlowerRouterService::class.java, FlowerRouterServiceImpl())
        registerService(SchemaRedirector::class.java, SchemaRedirectorImpl())
        registerService(BridgeListProvider::class.java, BridgeListProviderImpl())
        registerService(VersionProvider::class.java, VersionProviderImpl())
        registerService(RedRainService::class.java, RedRainServiceImpl())
        // Registers the shared CampaignCoreService.INSTANCE rather than a new object like the
        // entries above.
        registerService(ICampaignAbility::class.java, CampaignCoreService.INSTANCE)
        // Redirects wait for the dynamic settings; this tells them when the settings arrive.
        SchemaRouterManager.registerListeners()
        // Other modules (Tiger) reach the services above through the flower API set.
        TigerApiRegistrar.register()
    }

    /**
     * 获取已注册的服务，未注册时返回null
     */
    @Deprecated("推荐使用getServiceSafely，会在编译器进行类型检查")
    fun <T> getService(tClass: Class<T>): T? {
        // With T erased, this cast checks nothing at runtime, so null comes only from a missing
        // key; unlike getServiceSafely, T has no FlowerApi bound, so any Class compiles.
        return services[tClass] as? T
    }

    fun <T : FlowerApi> getServiceSafely(tClass: Class<T>): T? {
        // The FlowerApi bound limits requests to API interfaces at compile time; the cast is still
        // unchecked, as in getService.
        return (services[tClass] as? T)
    }

    private fun <T : FlowerApi> registerService(tClass: Class<T>, service: T?) {
        // The null check matters because ConcurrentHashMap rejects null values; a failed injection
        // leaves any earlier registration in place and is logged only if the host has a Logger2
        // registered.
        if (service != null) {
            services[tClass] = service
        } else {
            HostServiceCenter.getService(Logger2::class.java)?.debug(
                "FlowerSdk",
                "inject sdk service failed! clazz: $tClass"
            )
        }
    }
}
