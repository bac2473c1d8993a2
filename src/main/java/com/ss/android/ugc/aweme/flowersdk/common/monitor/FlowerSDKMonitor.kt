/*
 * Sets up the monitoring and crash SDKs once under the id "2022", then routes every monitor event
 * to the SDKMonitor instance for that id. Events whose service name is in a fixed whitelist also
 * go to the host's event reporter, with all their fields merged into one object. Host info, logger
 * and reporter come lazily from HostServiceCenter, and each use is a safe call, so a missing
 * service is skipped rather than failing.
 */
package com.ss.android.ugc.aweme.flowersdk.common.monitor

import android.content.Context
import android.os.Build
import com.bytedance.crash.Npth
import com.bytedance.framwork.core.sdkmonitor.SDKMonitor
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.ss.android.ugc.aweme.flowersdk.common.monitor.event.EventMonitor
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.EventReporter
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import org.json.JSONObject
import java.util.LinkedHashMap

object FlowerSDKMonitor : EventMonitor {

    /**
     * Set only at the end of init, so a throw partway through leaves it false and a later call
     * runs the whole setup again.
     */
    @Volatile
    private var initialized: Boolean = false
    // Events that are also forwarded to the host's event reporter
    @Volatile
    private var whitelist: List<String> = listOf(
        "flower_sdk_router_redirect",
        "flower_sdk_router_open",
        "flower_sdk_bullet_router",
        "flower_sdk_init",
        "flower_sdk_page_show")

    /**
     * Each lazy asks HostServiceCenter once, on first use, and keeps the result, including null,
     * so a service registered later is not picked up.
     */
    private val appInfoLazy = lazy {
        HostServiceCenter.getService(HostInfo::class.java)
    }
    private val loggerLazy = lazy {
        HostServiceCenter.getService(Logger2::class.java)
    }
    private val eventReporterLazy = lazy {
        HostServiceCenter.getService(EventReporter::class.java)
    }

    /**
     * Synchronized so two threads cannot both pass the initialized check and set up the SDKs
     * twice.
     */
    @Synchronized
    fun init(app: Context) {
        LogServiceImpl.info(
            "FlowerSDKMonitor",
            "init() called with: app = $app, isInitialized = $initialized")
        if (initialized) {
            return
        }
        logger?.error("FlowerSDKMonitor", "flower_monitor_sdk_init")
        // Setup runs before the event below, which goes to the instance just configured;
        // "flower_monitor_sdk_init" is not in the whitelist, so it does not reach the host
        // reporter.
        initSdkMonitor(app)
        monitorEvent("flower_monitor_sdk_init")
        eventReporter?.sendEvent("sdk_session_launch", buildSessionInfo())

        initialized = true
    }

    /**
     * Any throw while building is logged at debug level and yields an empty object instead of
     * reaching init.
     */
    private fun buildSessionInfo(): JSONObject {
        try {
            return JSONObject().apply {
                put("sdk_aid", "2022")
                put("sdk_version", "24.6.0.15")

                put("app_version", appInfo?.versionName)
                // toString on a null receiver gives the text "null", so this key is always
                // present, unlike app_version, which org.json drops when its value is null.
                put("update_version_code", appInfo?.updateVersionCode.toString())

                put("os_version", Build.VERSION.RELEASE)
            }
        } catch (t: Throwable) {
            logger?.debug("FlowerSDKMonitor", t.message ?: "")
            return JSONObject()
        }
    }

    private fun initSdkMonitor(context: Context) {
        // URLs are registered for the same id before initMonitor, and Npth gets the numeric form
        // of that id with the same version string.
        configureUrls()
        SDKMonitorUtils.initMonitor(context, "2022", buildMonitorInfo(), SdkParams())
        Npth.registerSdk(2022, "24.6.0.15")
    }

    private fun configureUrls() {
        SDKMonitorUtils.setConfigUrl("2022", MonitorUrls.Config.configUrls())
        SDKMonitorUtils.setDefaultReportUrl("2022", MonitorUrls.Config.reportUrls())
    }

    private fun buildMonitorInfo(): JSONObject {
        val monitorSdkInfo = JSONObject().apply {
            // put drops keys whose value is null, so without HostInfo only sdk_version and
            // flower_sdk_channel_tag remain.
            put("device_id", appInfo?.deviceId)
            put("channel", appInfo?.channel)
            put("appVersion", appInfo?.versionName)
            put("app_version_code", appInfo?.versionCode)
            put("host_aid", appInfo?.appId)
            put("sdk_version", "24.6.0.15")
            put("install_id", appInfo?.installId)

            put("app_version", appInfo?.versionName)
            put("update_version_code", appInfo?.updateVersionCode)

            put("flower_sdk_channel_tag", 1)
        }

        logger?.info("FlowerSDKMonitor", "monitorSdkInfo=$monitorSdkInfo")
        return monitorSdkInfo
    }

    override fun monitorEvent(
        serviceName: String,
        category: JSONObject,
        metric: JSONObject,
        logExtra: JSONObject
    ) {
        // Every event is logged at error level, whitelisted or not, before it is forwarded and
        // reported to SDKMonitor.
        logger?.error(
            "FlowerSDKMonitor.$serviceName",
            "category = $category metric= $metric logExtra=$logExtra"
        )
        reportWhitelisted(serviceName, category, metric, logExtra)
        SDKMonitorUtils.getInstance("2022").monitorEvent(serviceName, category, metric, logExtra)
    }

    /**
     * An event with its category and metric only.
     */
    fun monitorEvent2(
        serviceName: String,
        category: JSONObject = JSONObject(),
        metric: JSONObject = JSONObject()
    ) {
        monitorEvent(serviceName, category, metric, JSONObject())
    }

    private fun reportWhitelisted(
        serviceName: String,
        category: JSONObject,
        metric: JSONObject,
        logExtra: JSONObject
    ) {
        // Copies category, then metric, then logExtra into one object, and the later source wins a
        // shared key: category {"a":1} and metric {"a":2} send a=2.
        if (whitelist.contains(serviceName)) {
            logger?.error("FlowerSDKMonitor.$serviceName", "hit whitelist")
            val params = JSONObject()
            var keyIt = category.keys()
            while (keyIt.hasNext()) {
                val key = keyIt.next()
                params.put(key, category.get(key))
            }
            keyIt = metric.keys()
            while (keyIt.hasNext()) {
                val key = keyIt.next()
                params.put(key, metric.get(key))
            }
            keyIt = logExtra.keys()
            while (keyIt.hasNext()) {
                val key = keyIt.next()
                params.put(key, logExtra.get(key))
            }
            // The reporter is fetched on each call here rather than through the cached lazy, and
            // nothing is sent if the lookup returns null.
            HostServiceCenter.getService(EventReporter::class.java)
                ?.sendEvent(serviceName, params)
        }
    }

    private val appInfo: HostInfo?
        get() = appInfoLazy.value

    private val logger: Logger2?
        get() {
            return loggerLazy.value
        }

    private val eventReporter: EventReporter?
        get() = eventReporterLazy.value

    /**
     * Passed to initMonitor, supplying no common params and an empty session id.
     */
    class SdkParams : SDKMonitor.IGetCommonParams, SDKMonitor.IGetExtendParams {
        override fun getCommonParams(): MutableMap<String, String> {
            return LinkedHashMap()
        }

        override fun getSessionId(): String {
            return ""
        }
    }
}
