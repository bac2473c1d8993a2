/*
 * Sets up a monitoring SDK once per process and forwards monitor events to it. `init` is
 * `@Synchronized` and checks a `@Volatile` flag, so concurrent or repeated calls run the setup at
 * most once. The setup first configures the URLs, then initializes the monitor, then registers
 * with the crash SDK, and finally emits an init event and a launch event. Host info, logger and
 * reporter come lazily from `HostServiceCenter` on first use; any of them may be null, in which
 * case logging or reporting is skipped and their fields become absent.
 */
package com.ss.android.ugc.aweme.flowersdk.common.monitor

import android.content.Context
import android.os.Build
import com.bytedance.crash.Npth
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.ss.android.ugc.aweme.flowersdk.common.monitor.event.Monitor
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import com.ss.android.ugc.aweme.flowersdk.host.api.EventReporter
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import org.json.JSONObject

object MonitorHolder : Monitor {
    @Volatile
    private var isInitialized = false

    @Synchronized
    fun init(app: Context) {
        LogServiceImpl.info("FlowerSDKMonitor", "init() called with: app = $app, isInitialized = $isInitialized")
        if (isInitialized) {
            return
        }
        logger?.info("FlowerSDKMonitor", "flower_monitor_sdk_init")
        initMonitor(app)
        monitorEvent("flower_monitor_sdk_init")
        // When no `EventReporter` is registered, the launch event is silently not sent.
        reporter?.sendEvent("sdk_session_launch", buildLaunchParams())
        // The flag is set only after every step has returned, so an exception part-way leaves it
        // false and the next call runs the whole setup again.
        isInitialized = true
    }

    private fun buildLaunchParams(): JSONObject {
        // Any exception while building yields an empty object after logging its message, so the
        // launch event is still sent.
        return kotlin.runCatching {
            JSONObject().apply {
                put("sdk_aid", "2022")
                put("sdk_version", "22.0.7.22")
                put("app_version", appInfo?.versionName)
                // With no host info this stores the text "null", because `toString` on a null
                // receiver returns that string.
                put("update_version_code", appInfo?.updateVersionCode.toString())
                put("os_version", android.os.Build.VERSION.RELEASE)
            }
        }.getOrElse {
            logger?.error("FlowerSDKMonitor", it.message ?: "")
            JSONObject()
        }
    }

    private fun initMonitor(context: Context) {
        // URLs are registered before `initMonitor`, so they are already set when the monitor
        // starts.
        configureUrls()
        SDKMonitorUtils.initMonitor(
            context,
            "2022",
            buildExtendParams(),
            FlowerSDKMonitor.SdkParams()
        )
        Npth.registerSdk(2022, "22.0.7.22")
    }

    private fun configureUrls() {
        SDKMonitorUtils.setConfigUrl("2022", MonitorUrls.Config.configUrls())
        SDKMonitorUtils.setDefaultReportUrl("2022", MonitorUrls.Config.reportUrls())
    }

    private fun buildExtendParams(): JSONObject {
        return JSONObject().apply {
            // Android's `JSONObject.put` with a null value removes the key, so host fields that
            // are missing are simply left out.
            put("device_id", appInfo?.deviceId)
            put("channel", appInfo?.channel)
            put("appVersion", appInfo?.versionName)
            put("app_version_code", appInfo?.versionCode)
            put("host_aid", appInfo?.appId)
            put("sdk_version", "22.0.7.22")
            put("install_id", appInfo?.installId)
            put("app_version", appInfo?.versionName)
            put("update_version_code", appInfo?.updateVersionCode)
            put("flower_sdk_channel_tag", 1)
            // `this` here is the object being built, so the log shows all keys put above it.
            logger?.debug("FlowerSDKMonitor", "monitorSdkInfo=$this")
        }
    }

    override fun monitorEvent(
        serviceName: String,
        category: JSONObject,
        metric: JSONObject,
        logExtra: JSONObject
    ) {
        logger?.info("FlowerSDKMonitor.$serviceName", "category = $category metric= $metric logExtra=$logExtra")
        // The SDK instance is looked up by the same literal key used in `initMonitor` and
        // `configureUrls`; these must stay equal for events to reach the configured monitor.
        SDKMonitorUtils.getInstance("2022").monitorEvent(serviceName, category, metric, logExtra)
    }

    private val appInfoLazy: Lazy<HostInfo?> = lazy {
        HostServiceCenter.getService(HostInfo::class.java)
    }
    private val appInfo: HostInfo? by appInfoLazy

    private val loggerLazy: Lazy<Logger2?> = lazy {
        HostServiceCenter.getService(Logger2::class.java)
    }

    private val logger: Logger2? by loggerLazy

    private val reporterLazy = lazy {
        HostServiceCenter.getService(EventReporter::class.java)
    }

    private val reporter: EventReporter? by reporterLazy
}
