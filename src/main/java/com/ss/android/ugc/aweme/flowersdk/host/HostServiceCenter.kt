/*
 * Keeps a thread-safe registry from service interface class to implementation, through which the
 * sdk reaches host-provided services. Logging, preference and log-share defaults are preloaded, so
 * getService works before init. init then registers each HostServices entry, either injecting it
 * into a preloaded default or replacing the map entry. A null host service leaves the map
 * untouched and is judged by validateService. initNetwork belongs after init, since it throws when
 * no ApiFactory was registered.
 */
package com.ss.android.ugc.aweme.flowersdk.host

import android.content.Context
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.HostServices
import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityProvider
import com.ss.android.ugc.aweme.flowersdk.host.api.AnalyticsTracker
import com.ss.android.ugc.aweme.flowersdk.host.api.ApiFactory
import com.ss.android.ugc.aweme.flowersdk.host.api.ConfigStore
import com.ss.android.ugc.aweme.flowersdk.host.api.EmptyModule
import com.ss.android.ugc.aweme.flowersdk.host.api.EventReporter
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.flowersdk.host.api.HostModule
import com.ss.android.ugc.aweme.flowersdk.host.api.ImageSharer
import com.ss.android.ugc.aweme.flowersdk.host.api.LogShare
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.host.api.Notifier
import com.ss.android.ugc.aweme.flowersdk.host.api.PreferenceStore
import com.ss.android.ugc.aweme.flowersdk.host.api.UrlRouter
import com.ss.android.ugc.aweme.flowersdk.host.impl.CampaignPrefsImpl
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogShareImpl

import java.util.concurrent.ConcurrentHashMap

//服务中心
internal object HostServiceCenter {
    /**
     * Keyed by interface class; ConcurrentHashMap rejects null values, so registerService puts
     * only non-null services.
     */
    private val serviceMap: MutableMap<Class<*>, Any> =
        ConcurrentHashMap()

    /**
     * The preloaded defaults implement HostServiceInjectable, so a later registration feeds the
     * host instance into them instead of replacing them; validateService also relies on the
     * Logger2 entry being present.
     */
    init {
        serviceMap[Logger2::class.java] = LogServiceImpl
        serviceMap[PreferenceStore::class.java] = CampaignPrefsImpl
        serviceMap[LogShare::class.java] = LogShareImpl
    }

    fun init(config: HostServices): Boolean {
        var flag = true
        // Each step calls registerService before reading flag, so a failure never short-circuits
        // later registrations: if the UrlRouter check fails, flag turns false but the twelve
        // remaining services are still registered.
        flag =
            registerService(UrlRouter::class.java, config.appDownloadService) && flag
        flag = registerService(Notifier::class.java, config.metaSecService) && flag
        flag = registerService(Logger2::class.java, config.logService) && flag
        flag = registerService(ImageSharer::class.java, config.shareService) && flag
        flag = registerService(HostInfo::class.java, config.hostInfoService) && flag
        flag = registerService(ApiFactory::class.java, config.networkService) && flag
        flag =
            registerService(AnalyticsTracker::class.java, config.routeService) && flag
        flag =
            registerService(PreferenceStore::class.java, config.storageService) && flag
        flag = registerService(
            ActivityProvider::class.java,
            config.activityTaskService
        ) && flag
        flag = registerService(EmptyModule::class.java, config.pluginService) && flag
        flag = registerService(ConfigStore::class.java, config.appSettingsService) && flag
        flag = registerService(LogShare::class.java, config.logShareService) && flag
        flag = registerService(EventReporter::class.java, config.appLogService) && flag
        LogServiceImpl.info(
            "HostServiceCenter",
            "init() called with: config = $config"
        )
        // True only when every registration passed validateService.
        return flag
    }

    /**
     * The sdk's network goes through the host's ApiFactory (settings, redirect and log upload
     * requests); init cannot go on without it.
     */
    fun initNetwork(context: Context) {
        val apiFactory = getService(ApiFactory::class.java)
            ?: throw IllegalStateException("network service is not injected, context = $context")
        LogServiceImpl.info("HostServiceCenter", "initNetwork() called with: apiFactory = $apiFactory")
    }

    /**
     * Returns null when nothing is stored for the class or the stored value is not a HostModule;
     * the cast to T is unchecked.
     */
    fun <T : HostModule?> getService(tClass: Class<T>): T? {
        val t: Any? = serviceMap[tClass]
        return (if (t is HostModule) t else null) as T?
    }

    /**
     * A non-null service is stored even when validation fails; the boolean only reports the
     * validation result.
     */
    private fun <T : HostModule?> registerService(c: Class<T>, service: T?): Boolean {
        val flag = validateService(c, service)
        if (service != null) {
            val injectable = serviceMap[c]
            // For Logger2, PreferenceStore and LogShare the map keeps the default wrapper, which
            // then delegates to the host instance.
            if (injectable is HostServiceInjectable) {
                injectable.injectService(service)
            } else {
                serviceMap[c] = service
            }
        }
        return flag
    }

    /**
     * A non-null service always passes. A null one fails only when its class carries NotNull, and
     * in debuggable builds that case throws InjectedServiceIllegalException instead of returning
     * false; optional null services only get a warning.
     */
    private fun <T : HostModule?> validateService(c: Class<T>, service: T?): Boolean {
        if (service == null) {
            val msg =
                "Injected service instance of type: " + c.name + " is null!"
            val isRequired: Boolean = c.getAnnotation(
                NotNull::class.java
            ) != null
            if (isRequired) {
                getService(Logger2::class.java)!!
                    .debug("FlowerSdk", msg)
                if (FlowerSdk.isDebuggable()) {
                    throw InjectedServiceIllegalException(msg)
                }
                getService(Logger2::class.java)?.debug("FlowerSdk", msg)
                return false
            } else {
                getService(Logger2::class.java)!!.warn("FlowerSdk", msg)
            }
        }
        return true
    }
}
