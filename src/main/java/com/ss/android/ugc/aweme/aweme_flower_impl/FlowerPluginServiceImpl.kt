/*
 * Hosts the plugin-side entry service. A single init call moves a volatile state from NONE through
 * INITING to INITED or INIT_FAIL, and along the way sets up crash data, a version event, the SDK,
 * a registry of sub-services and host listeners, in a fixed order. Callers get sub-services from
 * FlowerServiceRegistry only while the state is INITED. Callers can also wait for init to end
 * through listeners kept in initListeners, whose monitor also guards every state write. Listeners
 * added after init ends are called at once, and runAfterInitFinished wraps a listener in a
 * one-shot guard with an optional timeout.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import android.app.Activity
import bolts.Continuation
import bolts.Task
import com.bytedance.crash.CrashType
import com.bytedance.crash.Npth
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.appcontext.AppMonitor
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.ugc.aweme.plugin.service.IPluginService
import com.bytedance.keva.Keva
import com.bytedance.mobsec.metasec.ml.MSManager
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.ss.android.common.applog.TeaAgent
import com.ss.android.ugc.aweme.account.AccountProxyService
import com.ss.android.ugc.aweme.app.event.EventMapBuilder
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService.InitConfig
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService.InitListener
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService
import com.ss.android.ugc.aweme.aweme_flower_api.bullet.AbstractFlowerXBridgeProxy
import com.ss.android.ugc.aweme.aweme_flower_api.bullet.IFlowerBulletDependManager
import com.ss.android.ugc.aweme.aweme_flower_api.info.IFlowerPluginSDKInfoService
import com.ss.android.ugc.aweme.aweme_flower_api.lucky.ILuckyService
import com.ss.android.ugc.aweme.aweme_flower_api.router.IFlowerPluginRouterService
import com.ss.android.ugc.aweme.aweme_flower_api.settings.IFlowerRedRainService
import com.ss.android.ugc.aweme.aweme_flower_api.settings.IFlowerSettingsManager
import com.ss.android.ugc.aweme.aweme_flower_api.settings.PreloadInitTimeSettings
import com.ss.android.ugc.aweme.aweme_flower_api.stage.IFlowerStageService
import com.ss.android.ugc.aweme.aweme_flower_api.task.IFlowerTaskApi
import com.ss.android.ugc.aweme.aweme_flower_api.time.IFlowerTimeApi
import com.ss.android.ugc.aweme.aweme_flower_api.union.IFlowerTokenUnionService
import com.ss.android.ugc.aweme.aweme_flower_impl.bullet.FlowerBulletDependManagerImpl
import com.ss.android.ugc.aweme.aweme_flower_impl.c.LoginListener
import com.ss.android.ugc.aweme.aweme_flower_impl.bullet.XBridgeFactory
import com.ss.android.ugc.aweme.aweme_flower_impl.info.FlowerPluginSDKInfoServiceImpl
import com.ss.android.ugc.aweme.aweme_flower_impl.lucky.LuckyServiceImpl
import com.ss.android.ugc.aweme.aweme_flower_impl.router.FlowerPluginRouterServiceImpl
import com.ss.android.ugc.aweme.aweme_flower_impl.router.HostRouteService
import com.ss.android.ugc.aweme.aweme_flower_impl.settings.FlowerRedRainServiceImpl
import com.ss.android.ugc.aweme.aweme_flower_impl.settings2.FlowerSettingsManagerImpl
import com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger.GuestModeObserver
import com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger.NeedleUpdateObserver
import com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger.PrivacyPolicyObserver
import com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger.TeenModeObserver
import com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger.WsPushRegistrar
import com.ss.android.ugc.aweme.aweme_flower_impl.stage.FlowerStageServiceImpl
import com.ss.android.ugc.aweme.aweme_flower_impl.task.FlowerTaskImpl
import com.ss.android.ugc.aweme.aweme_flower_impl.time.FlowerTimeImpl
import com.ss.android.ugc.aweme.aweme_flower_impl.union.FlowerTokenUnionServiceImpl
import com.ss.android.ugc.aweme.aweme_flower_impl.union.TokenUnionInitHelper
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerInitHelper
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.aweme_flower_impl.experiment.FlowerExperiment
import com.ss.android.ugc.aweme.bullet.api.IBulletService
import com.ss.android.ugc.aweme.common.MobClickHelper
import com.ss.android.ugc.aweme.debug.DebugConfig
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.HostServices
import com.ss.android.ugc.aweme.flowersdk.host.HostBulletService
import com.ss.android.ugc.aweme.flowersdk.host.api.ActionListener
import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityProvider
import com.ss.android.ugc.aweme.flowersdk.host.api.Notifier
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.pad_api.common.IPadCommonService
import com.ss.android.ugc.campaign.log.CampaignLogger
import com.ss.ugc.aweme.large_font_mode_api.service.ILargeFontModeService
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap

/**
 * Instance state is shared between the thread running init and any thread that queries the service
 * or registers listeners. Init runs under this object's monitor, while listener bookkeeping uses
 * the monitor of initListeners.
 */
class FlowerPluginServiceImpl : IFlowerPluginService {

    companion object {
        /**
         * Computed once, on first use of the companion. When IPluginService is not registered, the
         * fixed fallback string is used; otherwise the installed version is turned into text.
         */
        private val pluginVersion: String = run {
            val pluginService = ServiceManager.get().getService(IPluginService::class.java)
            (if (pluginService == null) "000000001" else {
                "${pluginService.getInstalledVersion("com.ss.android.ugc.aweme.flower_plugin")}"
            })
        }

        /**
         * Read by reportSdkVersion and by outside callers; the value cannot change after it is
         * first computed.
         */
        fun getPluginVersion(): String = pluginVersion

        /**
         * Exposes the private field to other code; returns null until initSubServices has run on
         * that instance.
         */
        fun getBulletDependManager(service: FlowerPluginServiceImpl): FlowerBulletDependManagerImpl? =
            service.bulletDependManager

        //无初始化->初始化中...->初始化完成
        //                     ->初始化失败
        const val NONE = 0
        const val INITING = 1
        const val INITED = 2
        /**
         * A failed state does not block retries: init's guard rejects only INITING and INITED, so
         * an instance in INIT_FAIL can run init again.
         */
        const val INIT_FAIL = 3
    }

    /**
     * Volatile so isAvailable, hasCallInit and the init guard can read it without locking; every
     * write goes through setState.
     */
    @Volatile
    private var state: Int = NONE
    /**
     * Set inside initSubServices; registerGlobalPropsDepend runs later in init and does nothing
     * while this is still null.
     */
    private var bulletDependManager: FlowerBulletDependManagerImpl? = null
    /**
     * Guarded by its own monitor, not by this object's. Entries are compared by contains and
     * remove, so a listener equal to one already present is not added twice.
     */
    private val initListeners = ArrayList<InitListener>()
    /**
     * Built on the first reportFlowerSdkInit call, with a config whose app id, internal type and
     * channel are all constants.
     */
    private val msManager by lazy {
        MSManager.getInstance(
            AppContextManager.applicationContext,
            object : MSManager.IMSConfig {
                override fun getAppId(): Long {
                    return 0L // placeholder app id
                }

                override fun getMSInternalType(): Int {
                    return 0
                }

                override fun getMSChannel(): String {
                    return "aweme"
                }
            })
    }

    override fun init(config: InitConfig) {
        // Passes no callback, so the outcome is visible only through the state and the init
        // listeners.
        init(config, null)
    }

    /**
     * Synchronized on this instance, so two concurrent calls cannot both pass the state guard. The
     * second call waits for the first to finish and then returns at the guard.
     */
    @Synchronized
    fun init(config: InitConfig, callback: ((Boolean)->Unit)?) {
        // Duplicate calls made while init is running or done return without invoking the callback;
        // a call after INIT_FAIL runs again.
        if (state == INITING || state == INITED) {
            FlowerLogger2.logger.debug("flower_pg_service", "init DUPLEX. state $state")
            return
        }

        FlowerLogger2.logger.warn("flower_pg_service", "set Npth custom info")
        // Crash user data and the version event are sent before the state leaves NONE, so a retry
        // after failure sends them again.
        setNpthCustomInfo()
        reportSdkVersion()
        FlowerLogger2.logger.warn("flower_pg_service", "set Npth end")
        // From here hasCallInit returns true, while isAvailable stays false until the final
        // setState.
        setState(INITING)
        FlowerLogger2.logger.warn("flower_pg_service", "init START")
        PrivacyPolicyObserver().checkPrivacyPolicy()

        TokenUnionInitHelper.registerTokenListener()

        //init sdk
        FlowerLogger2.logger.warn("flower_pg_service", "init flowerSdk START")
        // A false result does not stop the remaining steps; it only decides between INITED and
        // INIT_FAIL.
        val initResult = initFlowerSdk(createSdkConfig(config))
        FlowerLogger2.logger.warn("flower_pg_service", "init flowerSdk END. result=$initResult")

        // Sub-services are injected even when the SDK failed, but getSubServiceOrNull hides them
        // unless the state is INITED.
        initSubServices(config)

        registerListeners()
        // The state is final before notifySdkInitComplete reads it, so listeners receive the same
        // success flag that isAvailable reports.
        setState(if (initResult) INITED else INIT_FAIL)
        // The factory is assigned only in lazy bridge mode; otherwise AbstractFlowerXBridgeProxy
        // keeps whatever it already holds.
        if (config.xBridgeLazyMode) {
            AbstractFlowerXBridgeProxy.xBridgeFactory = XBridgeFactory
        }
        LuckyDogSDK.onDogPluginReady()
        // The preload task runs here only when the settings say init does not happen inside the
        // other task; a missing IBulletService skips it.
        if (!PreloadInitTimeSettings.initInLegoTask()) {
            FlowerLogger2.logger.warn("flower_pg_service", "executePreloadTask")
            ServiceManager.get().getService(IBulletService::class.java)?.executePreloadTask()
        }
        // Must come after initSubServices, which sets bulletDependManager.
        registerGlobalPropsDepend()
        // Listeners run on the thread that called init, still inside this object's monitor. After
        // them, the optional callback gets the same result.
        notifySdkInitComplete()
        callback?.invoke(initResult)
    }


    /**
     * Sends one event holding a fixed SDK version string and the companion's plugin version.
     */
    private fun reportSdkVersion() {
        val reportTeaParams = EventMapBuilder.newBuilder()
            .appendParam("flower_sdk_version", "24.6.0.15")
            .appendParam("flower_plugin_version", pluginVersion)
            .builder()
        FlowerLogger2.logger.warn("flower_pg_service", "tea map: $reportTeaParams")
        MobClickHelper.onEventV3("flower_plugin_report", reportTeaParams)
    }

    /**
     * Attaches a new CrashUserData for every crash type; each init call that passes the guard
     * attaches another one.
     */
    private fun setNpthCustomInfo() {
        val data = CrashUserData()
        Npth.addAttachUserData(data, CrashType.ALL)
    }

    /**
     * Forwards straight to the SDK without checking this service's state.
     */
    override fun ensureSubModuleInitialized() {
        FlowerSdk.ensureSubModuleInitialized()
    }


    /**
     * Each interface key gets a fresh implementation; a repeated init injects new instances under
     * the same keys.
     */
    private fun initSubServices(config: InitConfig) {
        FlowerLogger2.logger.info("flower_pg_service", "initSubService")
        FlowerServiceRegistry.injectSubService(
            IFlowerPluginRouterService::class.java,
            FlowerPluginRouterServiceImpl()
        )
        //Settings 
        FlowerServiceRegistry.injectSubService(
            IFlowerSettingsManager::class.java,
            FlowerSettingsManagerImpl()
        )
        // Task
        FlowerServiceRegistry.injectSubService(
            IFlowerTaskApi::class.java,
            FlowerTaskImpl()
        )
        // Time
        FlowerServiceRegistry.injectSubService(
            IFlowerTimeApi::class.java,
            FlowerTimeImpl()
        )
        //TokenUnion 
        FlowerServiceRegistry.injectSubService(
            IFlowerTokenUnionService::class.java,
            FlowerTokenUnionServiceImpl()
        )
        // SDKInfo 
        FlowerServiceRegistry.injectSubService(
            IFlowerPluginSDKInfoService::class.java,
            FlowerPluginSDKInfoServiceImpl()
        )
        //Lucky 
        FlowerServiceRegistry.injectSubService(
            ILuckyService::class.java,
            LuckyServiceImpl()
        )
        // RedRain
        FlowerServiceRegistry.injectSubService(
            IFlowerRedRainService::class.java,
            FlowerRedRainServiceImpl()
        )
        // Stage
        FlowerServiceRegistry.injectSubService(
            IFlowerStageService::class.java,
            FlowerStageServiceImpl()
        )
        // Global props are appended in this order: host props from config, then the pad flag, then
        // font values. The same instance is kept in bulletDependManager.
        FlowerServiceRegistry.injectSubService(
            IFlowerBulletDependManager::class.java,
            FlowerBulletDependManagerImpl().also { bulletDepend ->
                config.globalProps?.let { bulletDepend.appendGlobalProps(it) }
                // isPad is 1 only when the pad service exists and reports true; a missing service
                // gives 0.
                bulletDepend.appendGlobalProps(
                    HashMap<String, Any>().apply {
                        set(
                            "isPad",
                            if (
                                ServiceManager.get().getService(IPadCommonService::class.java)?.isPad == true
                            ) 1 else 0
                        )
                    }
                )
                // Font props are added only when both the service and its fontMode are present;
                // fontScale is stored under two key spellings with the same value.
                ServiceManager.get().getService(ILargeFontModeService::class.java)?.fontMode?.let { fontMode ->
                    bulletDepend.appendGlobalProps(HashMap<String, Any>().apply {
                        set("fontScale", fontMode.fontScale)
                        set("font_scale", fontMode.fontScale)
                        set("viewZoom", fontMode.viewZoom)
                    })
                }
                bulletDependManager = bulletDepend
            })
    }

    /**
     * Does nothing when initSubServices has not set the manager.
     */
    private fun registerGlobalPropsDepend() {
        CampaignLogger.i("flower_pg_service", "注入dog的globalProps到flower容器，确认这个位置是否ok,参照LuckyCatProxy里面的")
        bulletDependManager?.addGlobalPropsDepend(GlobalPropsProvider())
    }

    /**
     * Writes under the listener lock, the same lock addInitListener holds while it changes the
     * list and reads the state. Each add therefore sees a state consistent with the list.
     */
    private fun setState(state: Int) {
        synchronized(initListeners) {
            FlowerLogger2.logger.info("flower_pg_service", "setState from ${this.state} to $state")
            this.state = state
        }
    }

    /**
     * Copies the list under the lock and calls the listeners outside it. A listener can then
     * remove itself, as runAfterInitFinished's does, without touching the list being iterated.
     */
    private fun notifySdkInitComplete() {
        val initListners = synchronized(initListeners) {
            FlowerLogger2.logger.info("flower_pg_service", "notifySdkInitComplete state=$state")
            ArrayList<InitListener>(this.initListeners)
        }
        initListners.forEach {
            it.onInitFinished(state == INITED)
        }
    }

    /**
     * Based on this service's own state, unlike isInitialized, which asks the SDK.
     */
    override fun isAvailable(): Boolean {
        return state == INITED
    }

    /**
     * True once init has passed its guard, including after a failure.
     */
    override fun hasCallInit(): Boolean {
        return state != NONE
    }

    override fun isInitialized(): Boolean {
        return FlowerSdk.isInitialized()
    }

    /**
     * Returns null during init and after a failure, even though sub-services may already be
     * injected.
     */
    override fun <T : Any> getSubServiceOrNull(tClass: Class<T>): T? {
        return if (isAvailable()) FlowerServiceRegistry.getService(tClass) else null
    }

    /**
     * Calls runAfterInitFinished without a timeout argument, then looks the service up. The
     * success flag is ignored; the lookup itself returns null unless the state is INITED.
     */
    override fun <T : Any> getSubServiceAsync(tClass: Class<T>, callback: (T?) -> Unit) {
        runAfterInitFinished {
            callback(getSubServiceOrNull<T>(tClass))
        }
    }

    /**
     * Same gate as getSubServiceOrNull, but bounded to IFlowerPluginSubService and read through
     * getSubService.
     */
    override fun <T : IFlowerPluginSubService> getSubServiceOrNullSafely(tClass: Class<T>): T? {
        return if (isAvailable()) FlowerServiceRegistry.getSubService(tClass) else null
    }

    override fun <T : IFlowerPluginSubService> getSubServiceAsyncSafely(
        tClass: Class<T>,
        callback: (T?) -> Unit
    ) {
        runAfterInitFinished {
            callback(getSubServiceOrNullSafely<T>(tClass))
        }
    }

    /**
     * Example with timeout 3000 and init ending after 1000 ms: the listener's removal succeeds and
     * block gets the success flag. At 3000 ms the delayed removal returns false, so nothing more
     * runs. If init is still running at 3000 ms, the delay path removes the listener and calls
     * block(false). A timeout of 0 or less waits without limit.
     */
    override fun runAfterInitFinished(timeout: Long, block: (Boolean) -> Unit) {
        val listener = object : InitListener {
            override fun onInitFinished(success: Boolean) {
                // Only the caller that removes the listener runs block, which keeps one-shot
                // semantics across init, sticky and timeout paths.
                if (removeListener(this)) {
                    block(success)
                }
            }
        }
        if (timeout > 0) {
            // The delayed continuation does not run on the caller's thread, so block may run on
            // another thread when the timeout fires.
            Task.delay(timeout).continueWith(object : Continuation<Void, Unit> {
                override fun then(task: Task<Void>?) {
                    if (removeListener(listener)) {
                        block(false)
                        FlowerLogger2.logger.info(
                            "flower_pg_service",
                            "runAfterInitFinished timeout: $timeout"
                        )
                    }
                }

            })
        }
        // Added after the timer is armed. If init has already ended, addInitListener calls the
        // listener at once and block runs before this method returns.
        addInitListener(listener)
    }

    override fun getRouterService(): IFlowerPluginRouterService? {
        return getSubServiceOrNull(IFlowerPluginRouterService::class.java)
    }

    override fun getFlowerRedRainService(): IFlowerRedRainService? {
        return getSubServiceOrNull(IFlowerRedRainService::class.java)
    }

    override fun getFlowerSettingsManager(): IFlowerSettingsManager? {
        return getSubServiceOrNull(IFlowerSettingsManager::class.java)
    }

    override fun getFlowerStageService(): IFlowerStageService? {
        return getSubServiceOrNull(IFlowerStageService::class.java)
    }

    override fun getFlowerTaskApi(): IFlowerTaskApi? {
        return getSubServiceOrNull(IFlowerTaskApi::class.java)
    }

    override fun getFlowerTimeApi(): IFlowerTimeApi? {
        return getSubServiceOrNull(IFlowerTimeApi::class.java)
    }

    /**
     * 注册初始化回调，若初始化已结束则立即回调一次
     */
    override fun addInitListener(listener: InitListener) {
        // The pair holds (succeeded, finished), captured under the lock together with the add.
        val notifyReady = synchronized(initListeners) {
            if (!initListeners.contains(listener)) {
                initListeners.add(listener)
            }
            (state == INITED) to (state == INITED || state == INIT_FAIL)
        }
        // The immediate call happens outside the lock, so listener code may call removeListener.
        // It fires for INITED and INIT_FAIL, but not while INITING.
        if (notifyReady.second) {
            FlowerLogger2.logger.info(
                "flower_pg_service",
                "addSdkInitializedListener. sticky notify state $state"
            )
            listener.onInitFinished(notifyReady.first)
        }
    }

    /**
     * Check and removal happen under one lock, so when several callers race for the same listener,
     * only one of them gets true.
     */
    private fun removeListener(listener: InitListener): Boolean {
        synchronized(this.initListeners) {
            if (this.initListeners.contains(listener)) {
                this.initListeners.remove(listener)
                return true
            } else {
                return false
            }
        }
    }

    /**
     * The result is discarded; removing an absent listener does nothing.
     */
    override fun removeInitListener(listener: InitListener) {
        removeListener(listener)
    }

    /**
     * Mode is LAZY when initOnLazyMode is set, and STANDARD otherwise.
     */
    private fun createSdkConfig(config: InitConfig): FlowerSdk.InitConfig {
        val application = ApplicationHolder.getApplication()
        val hostBridge = createHostBridge(config = config)
        val sdkHostConfig = buildSdkHostConfig()
        val isDebug = isFlowerPanelEnabled()
        val abMap = FlowerExperiment.getExperimentValues()
        val initModel = if (config.initOnLazyMode) FlowerSdk.InitMode.LAZY else FlowerSdk.InitMode.STANDARD
        return FlowerSdk.InitConfig(
            application,
            hostBridge, sdkHostConfig,
            isDebug,
            abMap,
            initModel
        )
    }

    private fun initFlowerSdk(config: FlowerSdk.InitConfig): Boolean {
        return FlowerSdk.init(config)
    }

    /**
     * Debug config off gives false. Debug config on with no repo gives true. Debug config on with
     * a repo gives the stored flag, or false if it is unset.
     */
    private fun isFlowerPanelEnabled(): Boolean {
        if (!DebugConfig.isOpen()) return false
        val keva = Keva.getRepoFromSp(AppContextManager.applicationContext, "debug_test_sp", 1)
        return keva?.getBoolean("key_enable_flower_panel", false) ?: true
    }

    /**
     * Reached only through the Notifier passed as metaSecService; null ids are sent as empty
     * strings before report.
     */
    private fun reportFlowerSdkInit(scene: String) {
        FlowerLogger2.logger.info("flower_pg_service", "reportFlowerSdkInit, scene=$scene")
        msManager.setDeviceID(TeaAgent.getServerDeviceId() ?: "")
        msManager.setInstallID(TeaAgent.getInstallId() ?: "")
        msManager.report(scene)
    }

    /**
     * The bridge holds this service and the caller's config.
     */
    private fun createHostBridge(config: InitConfig): HostBulletService {
        return FlowerHostConfig(this, config)
    }

    /**
     * Each call builds new adapter instances.
     */
    private fun buildSdkHostConfig(): HostServices {
        val application = ApplicationHolder.getApplication()
        return HostServices.Builder()
            .logService(LoggerAdapter())
            .shareService(ImageSharerAdapter(application))
            .appLogService(
                EventReporterAdapter()
            )
            .hostInfoService(
                HostInfoAdapter()
            )
            .storageService(
                PreferenceStoreAdapter()
            )
            .networkService(
                ApiFactoryAdapter()
            )
            .routeService(HostRouteService)
            .metaSecService(object : Notifier {
                // Shows nothing here; the scene is forwarded to reportFlowerSdkInit.
                override fun showToast(scene: String) {
                    reportFlowerSdkInit(scene)
                }
            })
            .appDownloadService(UrlRouterAdapter(application))
            .activityTaskService(AppVisibilityBridge())
            .pluginService(EmptyModuleImpl())
            .appSettingsService(ConfigStoreImpl())
            .logShareService(LogShareImpl())
            .build()
    }

    /**
     * Runs after the sub-services exist and before the final state is set. The observer instances
     * created here are not kept in fields.
     */
    private fun registerListeners() {
        FlowerLogger2.logger.info("flower_pg_service", "addMultipleListeners() is called")
        // Uses the single lazy listener, so a second init call registers the same object again.
        AccountProxyService.get().addLoginOrLogoutListener(loginOrLogoutListener)
        TeenModeObserver()
        WsPushRegistrar()
        NeedleUpdateObserver()
        GuestModeObserver()
        FlowerInitHelper.initWith(AppContextManager.applicationContext)
    }

    /**
     * Created lazily on first registration; tells the event centre of login, switch and logout.
     */
    private val loginOrLogoutListener by lazy { LoginListener() }

    /**
     * Given to the SDK as activityTaskService. It maps the app background stream to ActionListener
     * calls and exposes the current activity.
     */
    private class AppVisibilityBridge : ActivityProvider {
        /**
         * Entries are only added or replaced, never removed; a disposed entry lets the next
         * addCallback subscribe again.
         */
        private val disposables: MutableMap<ActionListener, Disposable> = ConcurrentHashMap()

        override fun addCallback(appVisibleChangedListener: ActionListener) {
            // A listener with a live subscription is skipped, so repeated addCallback calls do not
            // stack subscriptions.
            disposables[appVisibleChangedListener]?.let { disposable ->
                if (!disposable.isDisposed) {
                    return //already addCallback
                }
            }
            AppMonitor.getAppEnterBackgroundOb().subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    // Stores the handle as soon as the subscription starts, before any onNext.
                    disposables[appVisibleChangedListener] = d
                }

                override fun onNext(t: Boolean) {
                    // true maps to onConfirm and false to onCancel.
                    if (t) appVisibleChangedListener.onConfirm()
                    else appVisibleChangedListener.onCancel()
                }

                // Errors and completion are ignored, and the stored Disposable stays in the map.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
        }

        /**
         * Read fresh on every access; null when the monitor reports no current activity.
         */
        override val activity: Activity?
            get() = AppMonitor.getCurrentActivity()
    }


}
