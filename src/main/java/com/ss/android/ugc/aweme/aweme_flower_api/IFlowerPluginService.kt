/*
 * Host-facing contract of the flower plug-in. The host fills an InitConfig and calls init. It then
 * polls progress through hasCallInit, isAvailable and isInitialized, or waits for it through
 * addInitListener and runAfterInitFinished. Sub-services are fetched by interface class, either at
 * once or through callbacks that first wait for init to end. The named getters give direct access
 * to the common sub-services.
 */
package com.ss.android.ugc.aweme.aweme_flower_api

import com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethod
import com.ss.android.ugc.aweme.aweme_flower_api.router.IFlowerPluginRouterService
import com.ss.android.ugc.aweme.aweme_flower_api.settings.IFlowerRedRainService
import com.ss.android.ugc.aweme.aweme_flower_api.settings.IFlowerSettingsManager
import com.ss.android.ugc.aweme.aweme_flower_api.stage.IFlowerStageService
import com.ss.android.ugc.aweme.aweme_flower_api.task.IFlowerTaskApi
import com.ss.android.ugc.aweme.aweme_flower_api.time.IFlowerTimeApi

/**
 * What the flower plug-in offers its host. The host binds it through SpiPluginBinder, calls init
 * once, and then reaches the sub-services through the getters below.
 */
interface IFlowerPluginService {

    /**
     * What the host hands to init.
     */
    class InitConfig {
        /**
         * Props added to every flower Bullet page.
         */
        var globalProps: Map<String, Any>? = null

        /**
         * When set, the plug-in installs its factory in AbstractFlowerXBridgeProxy.xBridgeFactory,
         * so bridges are made only when a page first calls them.
         */
        var xBridgeLazyMode: Boolean = false

        /**
         * When set, the flower sdk starts in its LAZY mode; otherwise in STANDARD mode.
         */
        var initOnLazyMode: Boolean = false

        /**
         * The host's own bridges, registered in the "Flower" namespace.
         */
        var bridges: List<Class<out XBridgeMethod>>? = null

        /**
         * The host's generic bridges. Each is made per page through its constructor taking one
         * ContextProviderFactory.
         */
        var genericBridges: List<Class<out IGenericBridgeMethod>>? = null
    }

    interface InitListener {
        /**
         * Called once init has ended; success is false when it failed or, for
         * runAfterInitFinished, when the timeout came first.
         */
        fun onInitFinished(success: Boolean)
    }

    fun init(config: InitConfig)

    fun ensureSubModuleInitialized()

    /**
     * True only once init has finished successfully.
     */
    fun isAvailable(): Boolean

    /**
     * True once init has been called, whatever its outcome.
     */
    fun hasCallInit(): Boolean

    fun isInitialized(): Boolean

    /**
     * Synchronous lookup by interface class. Unlike getSubServiceAsync it takes no callback, so a
     * null result has to be handled on the spot.
     */
    fun <T : Any> getSubServiceOrNull(tClass: Class<T>): T?

    fun <T : Any> getSubServiceAsync(tClass: Class<T>, callback: (T?) -> Unit)

    /**
     * The Safely forms accept only IFlowerPluginSubService types, the marker every injected
     * sub-service carries, so passing a wrong class fails at compile time.
     */
    fun <T : IFlowerPluginSubService> getSubServiceOrNullSafely(tClass: Class<T>): T?

    fun <T : IFlowerPluginSubService> getSubServiceAsyncSafely(tClass: Class<T>, callback: (T?) -> Unit)

    /**
     * Runs block once init has ended, or with false once timeout ms have passed. A timeout of zero
     * or less waits for init with no limit; that is the default, since getSubServiceAsync and
     * getSubServiceAsyncSafely wait for init and answer null only when it failed.
     */
    fun runAfterInitFinished(timeout: Long = 0L, block: (Boolean) -> Unit)

    /**
     * Each getter is nullable, so every call site needs a null check before use.
     */
    fun getRouterService(): IFlowerPluginRouterService?

    fun getFlowerRedRainService(): IFlowerRedRainService?

    fun getFlowerSettingsManager(): IFlowerSettingsManager?

    fun getFlowerStageService(): IFlowerStageService?

    fun getFlowerTaskApi(): IFlowerTaskApi?

    fun getFlowerTimeApi(): IFlowerTimeApi?

    /**
     * A listener added after init has ended is told the result at once.
     */
    fun addInitListener(listener: InitListener)

    fun removeInitListener(listener: InitListener)
}
