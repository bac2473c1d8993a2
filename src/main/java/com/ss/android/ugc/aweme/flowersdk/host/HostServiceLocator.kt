/*
 * Keeps one process-wide map from host service interfaces to their implementations, seeded with
 * built-in logger, storage and log-share objects before any host configuration arrives. init
 * passes each service from the HostServiceDepend config through registerService. registerService
 * validates it with checkServiceInstance, then either stores it or hands it to a cached
 * ServiceListener. getService reads the map by interface class. The built-in entries must exist
 * first, because the validation path logs through the LogDepend entry with a non-null assertion.
 */
package com.ss.android.ugc.aweme.flowersdk.host

import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.HostServiceDepend
import com.ss.android.ugc.aweme.flowersdk.host.impl.HostLogger
import com.ss.android.ugc.aweme.flowersdk.host.impl.HostShare
import com.ss.android.ugc.aweme.flowersdk.host.impl.HostStorage
import com.ss.android.ugc.aweme.flowersdk.host.api.ApplicationDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.AppVisibilityDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.AppLogDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.AppSettingsDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfoDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.LogDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.LogShareDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.NetworkDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.PluginDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.RouteDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.ShareDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.StorageDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.HostEventTracker
import com.ss.android.ugc.aweme.flowersdk.host.api.HostService
import java.util.concurrent.ConcurrentHashMap

object HostServiceLocator {

    /**
     * 所有service实例的缓存
     */
    private val services = ConcurrentHashMap<Class<out HostService>, Any>()

    /**
     * Runs when the object is first touched, so these three keys return a built-in instance even
     * if init is never called or a later registration passes null.
     */
    init {
        // 先初始化service，防止空实例
        services[LogDepend::class.java] = HostLogger
        services[StorageDepend::class.java] = HostStorage
        services[LogShareDepend::class.java] = HostShare
    }

    /**
     * 统一加载入口
     */
    fun init(config: HostServiceDepend): Boolean {
        var initSuccess = true
        // The call sits to the left of && so every registration still runs after an earlier one
        // fails. The result becomes false once any required service is missing.
        initSuccess = registerService(ApplicationDepend::class.java, config.applicationService) && initSuccess
        initSuccess = registerService(HostEventTracker::class.java, config.eventTrackerService) && initSuccess
        // LogDepend is registered only here, so the null checks for the two services above still
        // log through the built-in HostLogger.
        initSuccess = registerService(LogDepend::class.java, config.loggerService) && initSuccess
        initSuccess = registerService(ShareDepend::class.java, config.shareService) && initSuccess
        initSuccess = registerService(HostInfoDepend::class.java, config.hostInfoService) && initSuccess
        initSuccess = registerService(NetworkDepend::class.java, config.networkService) && initSuccess
        initSuccess = registerService(RouteDepend::class.java, config.routeService) && initSuccess
        initSuccess = registerService(StorageDepend::class.java, config.storageService) && initSuccess
        initSuccess = registerService(AppVisibilityDepend::class.java, config.activityTaskService) && initSuccess
        initSuccess = registerService(PluginDepend::class.java, config.pluginService) && initSuccess
        initSuccess = registerService(AppSettingsDepend::class.java, config.appSettingsService) && initSuccess
        initSuccess = registerService(LogShareDepend::class.java, config.logShareService) && initSuccess
        initSuccess = registerService(AppLogDepend::class.java, config.appLogService) && initSuccess
        HostLogger.logDebug("HostServiceCenter", "init() called with: config = $config")
        return initSuccess
    }


    /**
     * 主动获取某个接口的injected service 实例
     */
    fun <T : HostService> getService(tClass: Class<T>): T? {
        // Returns null when nothing is stored under the class.
        return (services[tClass] as? HostService) as? T
    }

    /**
     * 服务注册处
     */
    private fun <T : HostService> registerService(c: Class<T>, service: T?): Boolean {
        val serviceInstanceOk = checkServiceInstance(c, service)
        // A null service leaves the existing entry, such as a built-in default, untouched.
        service ?: return serviceInstanceOk

        val cached = services[c]
        // A cached ServiceListener stays in the map and is told about the new service instead of
        // being replaced. Any other cached value, or an empty slot, is overwritten.
        when (cached) {
            is ServiceListener -> {
                cached.onServiceUpdated(service)
            }
            else -> {
                services[c] = service
            }
        }
        return serviceInstanceOk
    }

    private fun <T : HostService> checkServiceInstance(c: Class<T>, service: T?): Boolean {
        if (service == null) {
            val errorMsg = "Injected service instance of type: ${c.name} is null!"
            // For a null service whose interface carries RequiredService, debug builds throw,
            // while release builds log and report failure. A null optional service is logged as an
            // error but still counts as success.
            if (c.getAnnotation(RequiredService::class.java) != null) {
                getService(LogDepend::class.java)!!.logWarn(
                    "FlowerSdk", errorMsg
                )
                if (FlowerSdk.isDebug()) {
                    throw InjectedServiceIllegalException(errorMsg)
                }
                getService(LogDepend::class.java)?.logWarn(
                    "FlowerSdk", errorMsg
                )
                return false
            }
            getService(LogDepend::class.java)!!.logError(
                "FlowerSdk", errorMsg
            )
        }
        // A non-null service always passes.
        return true
    }

}
