/*
 * Initializes the SDK once per process from a host-supplied InitConfig. It runs a fixed sequence
 * of sub-module setup steps and reports start, success, failure and repeat calls through
 * FlowerInitReporter. init stores the settings and config, then doInit runs most steps through
 * doSomethingWithExceptionCatch, which reports a numeric result code on failure and aborts the
 * sequence only for necessary codes or in debug mode. In LAZY mode init only lazily initializes
 * the campaign core service, and a later ensureSubModuleInitialized call completes it. State lives
 * in the singleton: the application, the debug flag, the stored config and a volatile initialized
 * flag that is set only after doInit returns without throwing.
 */
package com.ss.android.ugc.aweme.flowersdk

import android.app.Application
import android.content.Context
import android.os.SystemClock
import androidx.fragment.app.FragmentManager
import bolts.Task
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.geckox.AppSettingsManager
import com.bytedance.geckox.GeckoGlobalManager
import com.bytedance.ies.xbridge.pay.base.IXPayBaseMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.CampaignCoreService
import com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignDepend
import com.ss.android.ugc.aweme.flowersdk.bullet.resource.CampaignGeckoRegister
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor
import com.ss.android.ugc.aweme.flowersdk.debug.DebugDialogFragment
import com.ss.android.ugc.aweme.flowersdk.debug.FlowerLogHub
import com.ss.android.ugc.aweme.flowersdk.event_report.FlowerInitReporter
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.feature.time.FlowerTimeManager
import com.ss.android.ugc.aweme.flowersdk.host.HostBulletService
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityProvider
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.host.api.Notifier
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import com.ss.android.ugc.aweme.flowersdk.settings.SettingsStore
import com.ss.android.ugc.aweme.flowersdk.util.FlowerSettingsUtil
import com.ss.android.ugc.aweme.flowersdk.util.ToastUtils
import com.ss.android.ugc.campaign.utils.MemoryMonitorManager
import java.io.File
import java.util.LinkedList

object FlowerSdk {

    /**
     * Set from the config before the try block, so it keeps its value even when init fails. In
     * debug mode every wrapped step failure becomes fatal, and init rethrows it.
     */
    private var debuggable = false
    /**
     * Also assigned before the try block, so getContext returns the application even after a
     * failed init. Reading it before any init throws UninitializedPropertyAccessException, which
     * getContext avoids by checking isInitialized.
     */
    private lateinit var context: Application

    @Volatile private var initialized: Boolean = false
    /**
     * Assigned only after the settings are stored and the start is reported.
     * ensureSubModuleInitialized checks that it is set before reading initMode.
     */
    private lateinit var initConfig: InitConfig


    /**
     * STANDARD fully initializes the campaign core service during init. LAZY calls only its
     * lazyInit and defers the full init to ensureSubModuleInitialized.
     */
    enum class InitMode {
        STANDARD,
        LAZY,
    }

    /**
     * Marks a failure that doSomethingWithExceptionCatch has already reported with its step's
     * code, so init does not report it again as -2.
     */
    private class NecessaryModuleInitException(sourceException: Throwable): Exception(sourceException)

    fun isInitialized() = initialized
    fun isDebuggable() = debuggable

    data class InitConfig(
        val application: Application,
        val bulletDependency: HostBulletService,
        val hostServiceConfig: HostServices,
        val debug: Boolean,
        val setting: Map<String, Any>?,
        val initMode: InitMode,
    ) {
        /**
         * initMode is left out of this string, so the doInit and initSdkModules logs do not show
         * it.
         */
        override fun toString(): String {
            return "{application = $application, bulletDependency = $bulletDependency, hostServiceConfig = $hostServiceConfig, isDebug = $debug, setting = $setting}"
        }
    }

    /**
     * Returns null with a warning and a stack trace, rather than throwing, when no init call has
     * assigned the context yet.
     */
    fun getContext(): Application? {
        if (!::context.isInitialized) {
            HostServiceCenter.getService(Logger2::class.java)?.warn("FlowerSdk", "get context failed! need to initialize sdk first!", Throwable())
            return null
        }
        return context
    }

    /****************************各模块初始化相关代码 start*****************************/
    @Synchronized
    fun init(config: InitConfig): Boolean {
        // After a success, repeat calls only report a repeat and return true. After a failed init
        // the flag is false, so the whole sequence runs again.
        if (isAlreadyInitialized()) return initialized

        debuggable = config.debug
        context = config.application

        // A Throwable escaping any unwrapped step (SdkServiceCenter.preInit,
        // checkAndInitLazyModules, initCampaignLog, onInitFinished) also lands here and is
        // reported as -2.
        try {
            // 1. 存入外部传入的设置
            SettingsStore.setSettings(config.setting)
            //2. 标记初始化开始
            FlowerInitReporter.reportStart()

            initConfig = config

            //3. 执行初始化
            doInit(config)

            // Set last, so a throw anywhere in doInit leaves the SDK marked as not initialized.
            initialized = true
            LogServiceImpl.info("FlowerSdk", "init() with result = $initialized")
            FlowerInitReporter.reportSuccess()
        } catch (e: Throwable) {
            LogServiceImpl.warn("FlowerSdk", "Exception occurred when init:\n", e)
            initialized = false
            // Wrapped exceptions were already reported with their step's code. Anything else gets
            // the generic -2 code with its message and stack trace.
            if (e !is NecessaryModuleInitException) {
                FlowerInitReporter.reportFailure(-2, e.message + "\n" + e.stackTrace.joinToString("\n"))
            }
            // In debug mode the exception propagates to the caller and MemoryMonitorManager.init
            // below is skipped. Otherwise that call runs after both success and failure.
            if (isDebuggable()) throw e
        }

        MemoryMonitorManager.init()

        return initialized
    }

    /**
     * Completes the deferred full init for LAZY mode. It only logs and returns when init has not
     * succeeded or the mode is STANDARD.
     */
    fun ensureSubModuleInitialized() {
        if (!initialized) {
            LogServiceImpl.warn("FlowerSdk", "ensureSubModuleInitialized, must call init previously")
            return
        }

        if (!::initConfig.isInitialized) {
            LogServiceImpl.warn("FlowerSdk", "ensureSubModuleInitialized, initConfig is null")
            return
        }

        if (initConfig.initMode != InitMode.LAZY) {
            LogServiceImpl.warn("FlowerSdk", "ensureSubModuleInitialized, illegal initMode ${initConfig.initMode}")
            return
        }

        // forceInit true makes checkAndInitLazyModules take the full-init branch even though the
        // mode is LAZY.
        checkAndInitLazyModules(initConfig, true)
    }

    private fun isAlreadyInitialized(): Boolean {
        if (initialized) {
            FlowerInitReporter.reportRepeat()
            LogServiceImpl.warn("FlowerSdk", "FlowerSdk already initialized finish!")
            return true
        }
        return false
    }

    /**
     * With LAZY and forceInit false it calls lazyInit. With LAZY and true, or STANDARD with either
     * value, it calls init. Both branches cast bulletDependency to CampaignDepend, so a dependency
     * that is not one throws ClassCastException, which during init becomes a -2 failure.
     */
    private fun checkAndInitLazyModules(config: InitConfig, forceInit: Boolean = false) {
        if (config.initMode == InitMode.LAZY && !forceInit) {
            LogServiceImpl.error("FlowerSdk", "lazy init some sub modules")

            CampaignCoreService.INSTANCE.lazyInit(context, config.bulletDependency as CampaignDepend)
        } else {
            LogServiceImpl.info("FlowerSdk", "checkAndInitLazyModules START, initMode=${config.initMode}, forceInit=$forceInit")
            CampaignCoreService.INSTANCE.init(context, config.bulletDependency as CampaignDepend)
            LogServiceImpl.info("FlowerSdk", "checkAndInitLazyModules END, initMode=${config.initMode}, forceInit=$forceInit")
        }
    }
    /****************************各模块初始化相关代码 end*****************************/

    /***********************扩展流程的相关接口, start****************************/
    fun showDebugDialog(fragmentManager: FragmentManager) {
        // DialogFragment.show commits a fragment transaction, which throws once state is saved, so
        // the dialog is skipped instead.
        if (!(fragmentManager.isDestroyed || fragmentManager.isStateSaved)) {
            DebugDialogFragment().show(fragmentManager, DebugDialogFragment::class.java.name)
        }
    }
    /***********************扩展流程的相关接口, end****************************/

    private fun doInit(config: InitConfig) {
        LogServiceImpl.info("FlowerSdk", "doInit() called with: config = \n$config")
        // onInitFinished subtracts this uptime value to log the total doInit cost.
        val startTime = SystemClock.uptimeMillis()
        // Each number is the result code reported if that step throws; isNecessaryResultCode
        // decides which codes abort init.
        doSomethingWithExceptionCatch(-11) { initDebugTool() }
        // HostServiceCenter must be ready before later steps, because they and onInitFinished look
        // up Logger2, Notifier, HostInfo and ActivityProvider from it.
        doSomethingWithExceptionCatch(-1) { HostServiceCenter.init(config.hostServiceConfig) }
        // Not wrapped, so a throw here skips every later step and reaches init's catch as a -2
        // failure.
        SdkServiceCenter.preInit()
        // Server time and the campaign settings behind the settings service start here.
        doSomethingWithExceptionCatch(-14) { FlowerTimeManager.init(context) }
        doSomethingWithExceptionCatch(-15) { CommonSettingServiceImpl.init() }
        // initSdkModules wraps most of its own steps, but a failure in its unwrapped
        // checkAndInitLazyModules or initCampaignLog aborts doInit.
        initSdkModules(context, config)
        doSomethingWithExceptionCatch(-9) { initGeckoSettingListener() }
        doSomethingWithExceptionCatch(-12) { initCJPay() }
        doSomethingWithExceptionCatch(-10) { SdkServiceCenter.postInit() }
        doSomethingWithExceptionCatch(-13) { FlowerSDKMonitor.init(context) }

        val reportFlowerSdkInit2MetaSecSDK = SettingsStore.getBooleanOrDefault(
            "async_report_sdk_init",
            true
        )
        // Defaults to true when the setting is absent. The report then runs on a bolts background
        // thread, and onInitFinished may run before it; false runs the report inline first.
        if (reportFlowerSdkInit2MetaSecSDK) {
            Task.callInBackground { reportInitToHost() }
        } else {
            // 汇报初始化数据
            reportInitToHost()
        }

        // 汇报初始化结果
        onInitFinished(startTime)
    }

    /**
     * Both host services are optional here, and the safe calls skip whichever is missing.
     */
    private fun reportInitToHost() {
        val notifier = HostServiceCenter.getService(Notifier::class.java)
        notifier?.showToast("flower_init")

        val logger = HostServiceCenter.getService(Logger2::class.java)
        logger?.info("FlowerSdk", "reportFlowerSdkInit2MetaSecSDK is called")
    }

    private fun initSdkModules(ctx: Context, config: InitConfig) {
        LogServiceImpl.info("FlowerSdk", "initSdkModules() called with: ctx = $ctx, config = $config")
        doSomethingWithExceptionCatch(-3) { HostServiceCenter.initNetwork(ctx) }
        doSomethingWithExceptionCatch(-4) { CampaignCoreService.INSTANCE.preInit() }
        // Runs after the core preInit (-4) and before the logger is set. In LAZY mode this only
        // lazily initializes the core service.
        checkAndInitLazyModules(config)

        initCampaignLog()  // 初始化sdk log

        doSomethingWithExceptionCatch(-5) { CampaignCoreService.INSTANCE.initPreload() }

        // 初始化gecko模块
        doSomethingWithExceptionCatch(-6) { initGecko(ctx) }

        doSomethingWithExceptionCatch(-7) { CampaignCoreService.INSTANCE.initDownloader() }

        doSomethingWithExceptionCatch(-8) { CampaignCoreService.INSTANCE.initLiteCom() }
        LogServiceImpl.info("FlowerSdk", "initSdkModules() end.")
    }

    /**
     * Registers the campaign Gecko register and a global update listener. A failure here is
     * reported as -6, which does not abort init outside debug mode.
     */
    private fun initGecko(context: Context) {
        LogServiceImpl.info("FlowerSdk", "initGecko() called with: context = $context")
        // 初始化gecko
        val rootDir = File(context.filesDir, "offlineX")
        val offlineDir = rootDir.absolutePath

        val versionInfo = HashMap<String, Any>()
        versionInfo["business_version"] = FlowerSdkBusinessVersion

        GeckoGlobalManager.inst().registerGecko(CampaignGeckoRegister(), 2)
        GeckoGlobalManager.registerGeckoUpdateListener(GeckoUpdateListenerImpl())
    }

    private fun initGeckoSettingListener() {
        val vodConfig = AppSettingsManager.inst()

        // A throw here or from registerListener is reported as -9, a necessary code, so it aborts
        // init.
        vodConfig.setEnsureInit(SettingsStore.getBoolean("gecko_ensure_init"))

        // gurd相关setting
        val flowerSettingsService: IFlowerSettingsService? = SdkServiceCenter.getServiceSafely(IFlowerSettingsService::class.java)

        FlowerLogger.info("FlowerSdk", "initGeckoSettingListener...")
        if (flowerSettingsService != null) {
            // A failure fetching the setting is only logged, so it does not count as a -9 failure.
            runCatching {
                FlowerLogger.info("FlowerSdk", "get geckoSetting:${FlowerSettingsUtil.fetchGeckoSetting(flowerSettingsService)}")
            }.onFailure {
                FlowerLogger.error("FlowerSdk", it, "get container.gurd by setting error")
            }
            // Logs the current gecko setting again each time the STATIC channel notifies a change.
            val settingsChangeListener: (Any?) -> Unit = {
                FlowerLogger.info("FlowerSdk", "geckoSetting changed:${FlowerSettingsUtil.fetchGeckoSetting(flowerSettingsService)}")
            }
            flowerSettingsService.registerListener(IFlowerSettingsService.Channel.STATIC, settingsChangeListener)
        }
    }

    /**
     * Reached only when every step in doInit succeeded or failed with a non-necessary code outside
     * debug mode. The logged result text is fixed.
     */
    private fun onInitFinished(startTime: Long) {
        LogServiceImpl.info("FlowerSdk", "initFinished() called with: initResult = ${true}, initMsg = succeed, startTime = $startTime")

        ToastUtils.showShortToast("Flower sdk 初始化完成")

        HostServiceCenter.getService(Logger2::class.java)?.info(
            "FlowerSdk",
            "FlowerSdk#init call at thread = ${Thread.currentThread().name}, cost time = ${SystemClock.uptimeMillis() - startTime}"
        )
        // 打印宿主基本信息
        val hostInfo = HostServiceCenter.getService(HostInfo::class.java)!!
        // The !! above throws when no HostInfo service is registered, and init's catch reports
        // that as -2. LinkedList's toString prints these entries as one bracketed, comma-separated
        // list.
        val hostInfoLog = LinkedList<String>()
        hostInfoLog.add("app name=${hostInfo.appName}")
        hostInfoLog.add("app id=${hostInfo.appId}")
        hostInfoLog.add("app channel=${hostInfo.channel}")
        hostInfoLog.add("app version name=${hostInfo.versionName}")
        hostInfoLog.add("app version code=${hostInfo.versionCode}")
        hostInfoLog.add("app update version code=${hostInfo.updateVersionCode}")
        hostInfoLog.add("install id=${hostInfo.installId}")
        hostInfoLog.add("device id=${hostInfo.deviceId}")
        hostInfoLog.add("open U Did=${hostInfo.openUdid}")
        hostInfoLog.add("user id=${hostInfo.userId}")
        hostInfoLog.add("is login=${hostInfo.isLogin}")
        hostInfoLog.add("teen mode=${hostInfo.isTeenMode}")
        hostInfoLog.add("app theme=${hostInfo.theme}")
        hostInfoLog.add("sdk bits version=24.6.0.15")
        LogServiceImpl.info("FlowerSdk", "hostInfo = \n$hostInfoLog")

        // A missing ActivityProvider likewise throws from !! and becomes a -2 init failure.
        val activityProvider = HostServiceCenter.getService(ActivityProvider::class.java)!!
        activityProvider.addCallback(ActivityActionListener())
    }

    private fun initCJPay() {
        // 注册中台支付开放平台method
        LogServiceImpl.info("FlowerSdk", "initCJPay() called")
        // A failure anywhere in this method is reported as -12, which is not a necessary code.
        IXPayBaseMethod.registerAllMethods()

        //设置跳转开放平台的方式
        TTCJPayUtils.getInstance().setOpenSchemeWithContextCallback(CJPayOpenSchemeCallback())
    }

    private fun initDebugTool() {
        LogServiceImpl.info("FlowerSdk", "initDebugTool() called, debugable = $debuggable")
        // Only debug mode starts the log hub. Since debug mode rethrows every wrapped failure, a
        // throw here (-11) aborts init.
        if (debuggable) {
            FlowerLogHub.init(context)
        }
    }

    /**
     * Example: a throw in the -6 Gecko step with debug off reports -6 with its message and stack,
     * and init continues. The same throw with debug on, or any throw in a -3 step, is rethrown as
     * NecessaryModuleInitException and ends doInit.
     */
    private fun doSomethingWithExceptionCatch(resultCode: Int, runnable: () -> Unit) {
        try {
            runnable.invoke()
        } catch (e: Throwable) {
            LogServiceImpl.info("FlowerSdk", "doSomethingWithExceptionCatch() called with exception: resultCode = $resultCode, runnable = $runnable, exception = $e")
            // A null message is concatenated as the text "null".
            val errMsg = e.message + "\n" + e.stackTrace.joinToString("\n")
            FlowerInitReporter.reportFailure(resultCode, errMsg)
            if (isDebuggable() || isNecessaryResultCode(resultCode)) {
                throw NecessaryModuleInitException(e)
            }
        }
    }

    private fun initCampaignLog() {
        LogServiceImpl.info("FlowerSdk", "initCampaignLog() called")
        // Not wrapped, so init reports a failure here as -2.
        val flowerLogger = BulletLoggerAdapter()
        CampaignCoreService.INSTANCE.setLogger(flowerLogger)
    }

    // A failure in one of these steps aborts the whole SDK init.
    private fun isNecessaryResultCode(resultCode: Int): Boolean {
        // The codes map to -1 host service center, -3 network, -4 core preInit, -7 downloader, -8
        // lite component and -9 gecko setting listener.
        return resultCode == -1 || resultCode == -3 || resultCode == -4 || resultCode == -7 || resultCode == -9 || resultCode == -8
    }
}
