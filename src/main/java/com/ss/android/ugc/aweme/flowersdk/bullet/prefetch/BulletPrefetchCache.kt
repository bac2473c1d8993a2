/*
 * Keeps one process-wide prefetch setup: a lazily built PrefetchProcessor, the PrefetchService
 * wrapped around it, and the prefetch config held both as parsed PrefetchConfig and raw JSON
 * string. The first init subscribes login and teen-mode listeners that clear the cache, then runs
 * LaunchTask in the background; LaunchTask parses the config and fires launch-time prefetches
 * unless a ban window, interval or red-rain window blocks them. resolveRealUrl maps routing
 * schemas to the url the config is keyed on. The service overrides use that url to skip prefetches
 * or to gather cached responses, diverting them into propsCache on request.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.prefetch

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import bolts.Task
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.PreloadConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ies.bullet.service.base.toPreloadConfig
import com.bytedance.ies.bullet.service.base.utils.ExperimentParams
import com.bytedance.ies.bullet.service.base.utils.getCDN
import com.bytedance.ies.bullet.service.base.utils.safeGetQueryParameter
import com.bytedance.ies.bullet.service.prefetch.PrefetchService
import com.bytedance.ies.tools.prefetch.IConfigProvider
import com.bytedance.ies.tools.prefetch.IPrefetchLogger
import com.bytedance.ies.tools.prefetch.PrefetchProcessor
import com.google.gson.Gson
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventSubscriber
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.TeenModeEvent
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.account.login.LoginMessage
import com.ss.android.ugc.aweme.flowersdk.expose.ExposeServiceLocator
import com.ss.android.ugc.aweme.flowersdk.expose.api.RedRainService
import com.ss.android.ugc.aweme.flowersdk.expose.api.TimeProvider
import com.ss.android.ugc.aweme.flowersdk.feature.redrain.data.RedRainData2
import org.json.JSONObject
import java.io.InputStream
import java.util.concurrent.Callable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object BulletPrefetchCache {
    /**
     * Created only by createProcessor; while it is null, clearPrefetchCache and the updateConfig
     * calls do nothing.
     */
    private var processor: PrefetchProcessor? = null
    /**
     * Assigned in LaunchTask and holds, per prefetch item path, the wall-clock time of its last
     * launch request.
     */
    private var preferences: SharedPreferences? = null
    private var service : PrefetchService? = null
    /**
     * Parsed from configJson; init treats both being set as the sign that LaunchTask has already
     * run.
     */
    var prefetchConfig: PrefetchConfig? = null
    var configJson = ""

    val gson = Gson()

    // Prefetch results of urls marked with prefetch_to_props, keyed by the original url
    val propsCache: MutableMap<String, JSONObject> = LinkedHashMap()

    /**
     * Holds the processor's monitor while clearing and swallows any throwable, so listeners and
     * applyConfig can call it at any time.
     */
    fun clearPrefetchCache() {
        try {
            processor?.run { synchronized(this) { clearCache() } }
        } catch (_: Throwable) {
        }
    }

    /**
     * Resolves the uri with the "campaign" biz key and looks up preloadConfigs by the resolved
     * path. A missing entry gives the string "null", which JSONObject rejects, so the method
     * returns null instead of throwing.
     */
    fun getPreloadConfig(uri: Uri): PreloadConfig? {
        log("preload start uri=$uri")
        return resolveRealUrl(uri, "campaign")?.let {
            try {
                val path = Uri.parse(it).path
                JSONObject(prefetchConfig?.preloadConfigs?.getAsJsonObject(path).toString()).toPreloadConfig()
            } catch (_: Throwable) {
                null
            }
        }
    }

    @JvmStatic
    fun log(msg: String) {
        FlowerLogger.i("Flower-Prefetch", msg)
    }

    fun init(context: Context, configStr: String) {
        log("initWith config $configStr")
        // LaunchTask sets these fields asynchronously, so until it finishes, another init call
        // takes the first-launch branch again.
        if (prefetchConfig != null && configJson.isNotEmpty()) {
            applyConfig(configStr)
        } else {
            EventCenter2.subscribe(LoginStatusListener())
            EventCenter2.subscribe(TeenModeListener())
            Task.callInBackground(LaunchTask(context, configStr))
        }
    }

    /**
     * Returns true only when current time is strictly between the two bounds; a null bound gives
     * false. Example: start 1000, end 2000, current 2000 gives false. Service time comes from
     * TimeProvider when it is registered, otherwise from the device clock.
     */
    private fun checkBan(startTime: Long?, endTime: Long?, onServiceTime: Boolean = true): Boolean {
        val currentTime = if (onServiceTime) {
            ExposeServiceLocator.getService(TimeProvider::class.java)?.getTimestamp() ?: System.currentTimeMillis()
        } else {
            System.currentTimeMillis()
        }
        log("checkBan: start $startTime,end:$endTime,current:$currentTime")
        return endTime != null && startTime != null && currentTime > startTime && currentTime < endTime
    }

    /**
     * Built once on first call; it also forces processor creation through createProcessor.
     */
    fun getPrefetchService(): PrefetchService {
        if (service == null) {
            service = object : PrefetchService(createProcessor()) {
                // Skips the prefetch when the config item for the resolved path forbids router
                // prefetch or forces a network request; a schema that does not resolve falls
                // through to the default behaviour.
                override fun prefetchForView(schema: Uri) {
                    log("prefetchForView $schema")
                    resolveRealUrl(schema, getBid())?.let {
                        val uri = Uri.parse(it)
                        val prefetchInfo = prefetchConfig?.prefetchItems?.get(uri.path ?: "")
                        if (prefetchInfo != null && (prefetchInfo.forbiddenPrefetchInRouter || prefetchInfo.forceNetworkRequest)) {
                            log("prefetchForView forbiddenPrefetchInRouter=${prefetchInfo.forbiddenPrefetchInRouter},forceNetworkRequest=${prefetchInfo.forceNetworkRequest},url= $schema")
                            return
                        }
                    }
                    super.prefetchForView(schema)
                }

                // Same gate as prefetchForView, but the resolved uri is kept nullable so an
                // unresolvable schema reaches super directly.
                override fun prefetchForRouter(schema: Uri) {
                    log("getCacheByScheme $schema")
                    val uri = resolveRealUrl(schema, getBid())?.let { Uri.parse(it) }
                    val prefetchInfo = uri?.let { prefetchConfig?.prefetchItems?.get(it.path ?: "") }
                    if (prefetchInfo != null &&(prefetchInfo.forbiddenPrefetchInRouter || prefetchInfo.forceNetworkRequest)) {
                        log("getCacheByScheme forbiddenPrefetchInRouter=${prefetchInfo.forbiddenPrefetchInRouter},forceNetworkRequest=${prefetchInfo.forceNetworkRequest}, url= $schema")
                        return
                    }
                    super.prefetchForRouter(schema)
                }

                override fun getCacheByScheme(url: Uri): JSONObject? {
                    val realUrl = resolveRealUrl(url, getBid()) ?: ""
                    val path: String = try {
                        val wrappedUri = Uri.parse(realUrl)
                        "aweme://launch" + wrappedUri.path
                    } catch (_: Throwable) {
                        ""
                    }
                    var extraData: JSONObject? = null
                    BulletPrefetchCache.processor?.getCacheByScheme(path)?.forEach { process ->
                        if (process.response != null) {
                            if (extraData == null) extraData = JSONObject()
                            extraData?.put(process.request.url, process.response!!.getFormattedJSONObject(false).getJSONObject("raw"))
                        }
                    }
                    BulletPrefetchCache.processor?.getCacheByScheme(realUrl)?.forEach { process ->
                        if (process.response != null) {
                            if (extraData == null) extraData = JSONObject()
                            extraData?.put(process.request.url, process.response!!.getFormattedJSONObject(false).getJSONObject("raw"))
                        }
                    }
                    log("getCacheByScheme $realUrl，success= ${(extraData?.length() ?: 0) > 0}")
                    val wrappedUri = Uri.parse(realUrl)

                    // With prefetch_to_props=1 and at least one hit, results go to propsCache
                    // under the original url and the caller gets null; with no hits, null is
                    // returned either way.
                    return if (safeGetQueryParameter(wrappedUri, "prefetch_to_props") == "1" && extraData != null) {
                        propsCache[url.toString()] = extraData ?: JSONObject()
                        null
                    } else {
                        extraData
                    }
                }

            }
        }
        return service!!
    }

    // Maps a routing schema to the url under which its prefetch requests are configured
    private fun resolveRealUrl(url: Uri, bizKey: String): String? {
        // Only the part before the first underscore is matched, so a scheme such as "lynxview_abc"
        // is handled as "lynxview".
        val scheme = url.scheme?.split("_")?.firstOrNull() ?: url.scheme
        return when (scheme) {
            "bullet" -> {
                // For bullet schemas the nested "url" parameter is resolved; a non-lynxview value
                // must start with "http" (which also covers https) or the result is null.
                url.getQueryParameter("url")?.run {
                    if (startsWith("lynxview")) {
                        val urlAsUri = Uri.parse(this)
                        val urlValue = urlAsUri.getQueryParameter("channel")
                        val bundleValue = urlAsUri.getQueryParameter("bundle")
                        // Only when both channel and bundle are empty is the CDN address from
                        // getCDN used as the base. It gets every query parameter except surl, and
                        // also except url when the newURL experiment is on for the biz key.
                        if (urlValue.isNullOrEmpty() && bundleValue.isNullOrEmpty()) {
                            val builder =
                                Uri.parse(getCDN(urlAsUri, bizKey) ?: "").buildUpon()
                            val isNewUrl = ExperimentParams.newURL(bizKey)
                            urlAsUri.queryParameterNames.forEach {
                                if (it != "surl" && if (isNewUrl) it != "url" else true) {
                                    builder.appendQueryParameter(it, urlAsUri.getQueryParameter(it))
                                }
                            }
                            builder.toString()
                        } else {
                            // The nested lynxview uri keeps its query but is rewritten to
                            // authority "prefetch", with the old host and path joined as the path.
                            urlAsUri.buildUpon().run {
                                authority("prefetch")
                                path(urlAsUri.host + urlAsUri.path)
                                toString()
                            }
                        }
                    } else if (startsWith("http") || startsWith("https")) {
                        this
                    } else {
                        null
                    }
                }
            }
            "lynxview" -> {
                val channel = url.getQueryParameter("channel")
                val bundle = url.getQueryParameter("bundle")
                if (channel.isNullOrEmpty() && bundle.isNullOrEmpty()) {
                    // If getCDN returns null the builder starts from an empty uri, so the result
                    // carries only the copied query parameters.
                    val builder: Uri.Builder = Uri.parse(getCDN(url, bizKey) ?: "").buildUpon()
                    val isNewUrl = ExperimentParams.newURL(bizKey)
                    url.queryParameterNames.forEach {
                        if (it != "surl" && if (isNewUrl) it != "url" else true) {
                            builder.appendQueryParameter(it, url.getQueryParameter(it))
                        }
                    }
                    builder.toString()
                } else {
                    val builder = Uri.Builder().scheme("lynxview")
                    builder.authority("prefetch")
                    builder.path("$channel/$bundle")
                    url.queryParameterNames.forEach {
                        if (it != "channel" && it != "bundle") {
                            builder.appendQueryParameter(it, url.getQueryParameter(it))
                        }
                    }
                    builder.toString()
                }
            }
            "webview" -> {
                // The nested page url is kept and every outer parameter except url is appended to
                // it; a missing url parameter gives null.
                url.getQueryParameter("url")?.run {
                    val builder = Uri.parse(this).buildUpon()
                    url.queryParameterNames.forEach {
                        if (it != "url") {
                            builder.appendQueryParameter(it, url.getQueryParameter(it))
                        }
                    }
                    builder.toString()
                }
            }
            else -> null
        }
    }

    /**
     * Because the LinkedBlockingQueue is unbounded, ThreadPoolExecutor never grows past its single
     * core thread, so the maximum of 4 is not reached.
     */
    fun createProcessor(): PrefetchProcessor {
        if (processor == null) {
            val executor: ThreadPoolExecutor = ThreadPoolExecutor(
                1, 4, 60, TimeUnit.SECONDS, LinkedBlockingQueue()
            )
            processor = PrefetchProcessor.initWith("flower")
                    .setConfigProvider(PrefetchConfigProvider())
                    .setNetworkExecutor(PrefetchNetworkExecutor())
                    .setWorkerExecutor(executor)
                    .setLogger(PrefetchLogger())
                    .apply()
        }
        return processor!!
    }

    /**
     * The cache is cleared only when the new version is higher than the previous one, with a
     * missing version counted as 0. Example: 3 to 4 clears, while 4 to 4 or 4 to 3 keeps cached
     * responses; the processor is re-fed the config either way.
     */
    private fun applyConfig(configStr: String) {
        val prePolicyId = prefetchConfig?.version ?: 0
        configJson = configStr
        prefetchConfig = gson.fromJson(configJson, PrefetchConfig::class.java)
        val curPolicyId = prefetchConfig?.version ?: 0
        if (prePolicyId < curPolicyId) {
            log("clean cache when settings update,pre=${prePolicyId},current=${prefetchConfig?.version}")
            clearPrefetchCache()
        }
        processor?.updateConfig(ConfigUpdateProvider())
    }

    /**
     * Returns configJson when set; otherwise it loads prefetch.json synchronously from the
     * gecko_hybrid_prefetch_config channel through the "campaign" loader and returns an empty list
     * when nothing loads.
     */
    class PrefetchConfigProvider : IConfigProvider {
        override fun getConfigString(): List<String> {
            return if (configJson.isNotEmpty()) {
                mutableListOf(configJson)
            } else {
                val loader = ResourceLoader.with("campaign")
                val config = TaskConfig()
                config.channel = "gecko_hybrid_prefetch_config"
                config.bundle = "prefetch.json"
                val loaderInfo = loader.loadSync("", config)
                return if (loaderInfo != null) {
                    mutableListOf(readStream(loaderInfo.provideInputStream()))
                } else {
                    emptyList()
                }
            }

        }

    }

    class PrefetchLogger : IPrefetchLogger {
        override fun onLog(level: Int, msg: String) {
            // Levels 0 to 3 map to info, debug, warning and error; any other level is dropped.
            when (level) {
                0 -> {
                    log(msg)
                }
                1 -> {
                    FlowerLogger.d("Flower-Prefetch", msg)
                }
                2 -> {
                    FlowerLogger.w("Flower-Prefetch", msg)
                }
                3 -> {
                    FlowerLogger.e("Flower-Prefetch", msg)
                }
            }
        }

        override fun onLog(level: Int, msg: String, throwable: Throwable) {
            // Only levels 2 and 3 reach FlowerLogger here, but the stack trace is printed for
            // every level.
            when (level) {
                2 -> {
                    FlowerLogger.logWarning("Flower-Prefetch", throwable, msg)
                }
                3 -> {
                    FlowerLogger.logError("Flower-Prefetch", throwable, msg)
                }
            }
            throwable.printStackTrace()
        }

    }

    class ConfigUpdateProvider : IConfigProvider {
        override fun getConfigString(): List<String> {
            return if (configJson.isNotEmpty()) {
                mutableListOf(configJson)
            } else {
                val loader = ResourceLoader.with("campaign")
                val config = TaskConfig()
                config.channel = "gecko_hybrid_prefetch_config"
                config.bundle = "prefetch.json"
                val loaderInfo = loader.loadSync("", config)
                return if (loaderInfo != null) {
                    mutableListOf(readStream(loaderInfo.provideInputStream()))
                } else {
                    emptyList()
                }
            }
        }

    }

    /**
     * Decodes the whole stream as UTF-8; a null stream or any read failure yields an empty string.
     */
    fun readStream(inputStream: InputStream?): String {
        if (inputStream == null) {
            return ""
        }
        return try {
            String(inputStream.readBytes())
        } catch (e : Throwable){
            ""
        }
    }

    /**
     * Clears all prefetched data whenever a login message arrives, so responses fetched for a
     * previous account are not served.
     */
    public class LoginStatusListener : EventSubscriber<LoginMessage> {
        override fun onEvent(event: LoginMessage) {
            log("login Status Change clear cache")
            clearPrefetchCache()
        }

        override fun getEventType(): Class<LoginMessage> {
            return LoginMessage::class.java
        }

    }

    /**
     * Runs on a Bolts background thread started by init and does the first config parse. Items
     * with enableLaunchRequest set and forceNetworkRequest unset are prefetched at launch unless
     * one of the checks below clears canLaunch.
     */
    class LaunchTask(val context: Context, val configStr: String) : Callable<Unit> {
        override fun call() {
            preferences = context.getSharedPreferences("flower_prefetch", Context.MODE_PRIVATE)
            configJson = configStr
            prefetchConfig = gson.fromJson(configJson, PrefetchConfig::class.java)
            // The processor may not exist yet when this runs, in which case this update is skipped
            // and createProcessor later reads the config through PrefetchConfigProvider.
            processor?.updateConfig(object : IConfigProvider {
                override fun getConfigString(): List<String> {
                    return if (configJson.isNotEmpty()) {
                        mutableListOf(configJson)
                    } else {
                        val loader = ResourceLoader.with("campaign")
                        val config = TaskConfig()
                        config.channel = "gecko_hybrid_prefetch_config"
                        config.bundle = "prefetch.json"
                        val loaderInfo = loader.loadSync("", config)
                        return if (loaderInfo != null) {
                            mutableListOf(readStream(loaderInfo.provideInputStream()))
                        } else {
                            emptyList()
                        }
                    }
                }

            })
            prefetchConfig?.prefetchItems?.forEach {
                if (it.value.enableLaunchRequest && !it.value.forceNetworkRequest) {
                    log("launch request ${it.key}")
                    var canLaunch = true
                    if (checkBan(it.value.launchConfig?.banStartTime, it.value.launchConfig?.banEndTime)) {
                        log("in ban time")
                        canLaunch = false
                    }
                    if (it.value.launchConfig?.interval != null) {
                        // A missing timestamp reads as 0, so the first launch is never held back
                        // by the interval. Example: last 10000 and interval 60 give end 70000, and
                        // requests resume once the device clock reaches 70000, since checkBan
                        // excludes the end.
                        val lastRequest = preferences?.getLong(it.key, 0) ?: 0
                        val endTime = lastRequest + it.value.launchConfig!!.interval!! * 1000L
                        val interval = checkBan(lastRequest, endTime, false)
                        canLaunch = canLaunch && !interval
                        log("interval != null,lastRequest=${lastRequest},end=${endTime},ban=${interval}")

                    }
                    if (it.value.launchConfig?.redPackTimeDisable == true) {
                        // Widens the red-rain window by ten minutes on each side; a placeholder
                        // RedRainData2 is used when RedRainService is not registered.
                        val redPackInfo = ExposeServiceLocator.getService(RedRainService::class.java)?.checkRedRain() ?: RedRainData2("", 0, 0, 0, 0)
                        val startTime = redPackInfo.startTime - 10 * 60 * 1000
                        val endTime = redPackInfo.endTime + 10 * 60 * 1000
                        val canBan = checkBan(startTime, endTime)
                        canLaunch = canLaunch && !canBan
                        log("redPackTimeDisable == true,startTime=${startTime},endTime=${endTime},disable = ${canBan}")
                    }
                    val url = "aweme://launch" + it.key
                    if (canLaunch) {
                        log("start prefetch")
                        getPrefetchService().prefetch(url)
                        // The timestamp is written only when a prefetch was actually issued, on
                        // the device clock that the interval check reads.
                        preferences?.edit()?.putLong(it.key, System.currentTimeMillis())?.apply()
                    }
                } else {
                    log("not enable launch request ${it.key}")
                }
            }
        }

    }

    /**
     * Clears all prefetched data on any teen-mode change event.
     */
    public class TeenModeListener : EventSubscriber<TeenModeEvent> {
        override fun onEvent(event: TeenModeEvent) {
            log("Teen mode Change clear cache")
            clearPrefetchCache()
        }

        override fun getEventType(): Class<TeenModeEvent> {
            return TeenModeEvent::class.java
        }

    }
}
