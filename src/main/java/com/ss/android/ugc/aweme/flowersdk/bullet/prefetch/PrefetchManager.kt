/*
 * Keeps one shared prefetch setup: it parses a JSON config into PrefetchConfig, builds a
 * PrefetchProcessor on first use, and wraps it in a PrefetchService. The service maps bullet,
 * lynxview and webview schemas to the URLs that the rules are matched against. `init` registers
 * listeners for login and teen-mode messages, which clear the cache. It then runs InitTask in the
 * background, which loads settings and fires launch-time prefetches, throttled by ban windows and
 * per-rule intervals. `settings`, `cachedConfig`, `processor` and `propsCache` are shared by all
 * these paths, and `applyConfig` handles later config changes.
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
import com.bytedance.ies.bullet.service.base.utils.getCDN
import com.bytedance.ies.bullet.service.base.utils.safeGetQueryParameter
import com.bytedance.ies.bullet.service.prefetch.PrefetchService
import com.bytedance.ies.tools.prefetch.IConfigProvider
import com.bytedance.ies.tools.prefetch.IPrefetchLogger
import com.bytedance.ies.tools.prefetch.PrefetchProcessor
import com.bytedance.mt.protector.impl.GsonProtectorUtils
import com.bytedance.mt.protector.impl.JSONObjectProtectorUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.MessageListener
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.TeenModeMessage
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.login.LoginStatusMessage
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService
import com.ss.android.ugc.aweme.flowersdk.expose.api.NumberProvider
import com.ss.android.ugc.aweme.flowersdk.util.FlowerSettingsUtil
import com.ss.android.ugc.bytex.pthread.base.proxy.PThreadPoolExecutor
import com.ss.android.ugc.bytex.thread_rename.base.DefaultThreadFactory
import org.json.JSONObject
import java.io.InputStream
import java.util.concurrent.Callable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

object PrefetchManager {
    /**
     * Parsed form of cachedConfig; null until InitTask, applyConfig or setSettings assigns it.
     */
    private var settings: PrefetchConfig? = null
    private val gson: Gson = Gson()
    private var preferences: SharedPreferences? = null
    /**
     * Raw config JSON; while empty, every config provider here falls back to loading prefetch.json
     * through ResourceLoader.
     */
    private var cachedConfig = ""

    /**
     * Created lazily by getPrefetchProcessor; any `processor?.updateConfig` call made before that
     * is a no-op.
     */
    private var processor: PrefetchProcessor? = null
    private var prefetchService: PrefetchService? = null

    /**
     * Keyed by the original schema string; filled by getCacheByScheme when the resolved URL
     * carries prefetch_to_props=1.
     */
    private val propsCache = mutableMapOf<String, JSONObject>()

    @JvmStatic
    fun log(message: String) {
        FlowerLogger.d("Flower-Prefetch", message)
    }

    fun init(context: Context, configStr: String) {
        log("initWith config $configStr")
        // Once settings and a non-empty cached config both exist, a later init only reparses the
        // config; otherwise it registers subscribers and runs the full InitTask.
        if (settings != null && cachedConfig.isNotEmpty()) {
            applyConfig(configStr)
            return
        }
        EventCenter2.register(LoginStatusSubscriber())
        EventCenter2.register(TeenModeSubscriber())
        // InitTask reads SharedPreferences and may start launch prefetches, so it runs on a
        // background thread.
        Task.callInBackground(InitTask(context, configStr))
    }

    fun clearCache() {
        // Failures while clearing are swallowed; the processor instance itself is used as the
        // lock.
        runCatching {
            processor?.run {
                synchronized(this) {
                    clearCache()
                }
            }
        }
    }

    fun getPreloadConfig(uri: Uri): PreloadConfig? {
        log("preload start uri=$uri")
        // "campaign" is passed as the bid that resolveUrl hands to getCDN.
        val campaignUrl = resolveUrl(uri, "campaign")
        if (campaignUrl != null) {
            return runCatching {
                val preloadUrl = Uri.parse(campaignUrl)
                val preloadScene = preloadUrl.path
                val preloadResource = getPreloadResource(uri)
                // A missing resource or scene turns into the string "null", which makes JSONObject
                // throw; runCatching then turns this into a null result.
                JSONObject(preloadResource?.getAsJsonObject(preloadScene).toString()).toPreloadConfig()
            }.getOrNull()
        }
        return null
    }

    private fun getPreloadResource(url: Uri): JsonObject? {
        var preloadResource: JsonObject? = null
        val activityId = url.getQueryParameter("ug_activity_id")
        val settingsService =
            SdkServiceCenter.getServiceSafely(IFlowerSettingsService::class.java)
        // The static config is used only for activity id "flower" or no id; other ids, or a
        // missing static resource, fall through to the settings service.
        if (activityId == "flower" || activityId == null) {
            val staticPreloadResource = settings?.preloadResource
            if (staticPreloadResource != null) {
                preloadResource = staticPreloadResource
            }
        }
        if (preloadResource == null && settingsService != null) {
            FlowerSettingsUtil.getPreloadResource(settingsService, activityId)?.let {
                runCatching {
                    // A parse failure is logged and leaves the result null.
                    preloadResource = JsonParser().parse(it).asJsonObject
                }.exceptionOrNull()?.let { error ->
                    FlowerLogger.e(
                        "FlowerSdk", error, "get getPreloadResource by setting error")
                }
            }
        }
        return preloadResource
    }

    // Maps a bullet/lynxview/webview schema to the URL that the prefetch rules are matched against.
    private fun resolveUrl(
        url: Uri,
        bid: String,
    ): String? {
        // Takes the scheme part before the first underscore, so "lynxview_x" and "lynxview" both
        // take the lynxview branch; a null scheme reaches the else branch.
        val schemaPre =
            url.scheme?.split("_")?.firstOrNull()
                ?: url.scheme
        return when (schemaPre) {
            "bullet" -> {
                val targetUrl = url.getQueryParameter("url")
                if (targetUrl != null) {
                    var urlString: String = targetUrl

                    // A nested lynxview URL is rewritten in the same way as the top-level lynxview
                    // branch below, but the prefetch variant keeps host+path instead of
                    // channel/bundle.
                    if (urlString.startsWith("lynxview")) {
                        val lynxUrl = Uri.parse(urlString)
                        val channel = lynxUrl.getQueryParameter("channel")
                        val bundle = lynxUrl.getQueryParameter("bundle")
                        // With neither channel nor bundle set, the CDN address from getCDN becomes
                        // the base, and every query parameter except surl and url is copied onto
                        // it.
                        if (channel.isNullOrEmpty() && bundle.isNullOrEmpty()) {
                            val loadTarget = getCDN(lynxUrl, bid)
                            // A null CDN result yields a URL built on an empty base.
                            val newUri = Uri.parse(loadTarget ?: "").buildUpon()
                            lynxUrl.queryParameterNames.forEach { queryName ->
                                if (queryName != "surl" && queryName != "url") {
                                    newUri.appendQueryParameter(queryName, lynxUrl.getQueryParameter(queryName))
                                }
                            }
                            urlString = newUri.toString()
                        } else {
                            urlString = lynxUrl.buildUpon()
                                .authority("prefetch")
                                .path("${lynxUrl.host}${lynxUrl.path}")
                                .toString()
                        }
                    } else if (!urlString.startsWith("http") && !urlString.startsWith("https")) {
                        return null
                    }
                    urlString
                } else {
                    null
                }
            }
            "lynxview" -> {
                val channel = url.getQueryParameter("channel")
                val bundle = url.getQueryParameter("bundle")
                if (channel.isNullOrEmpty() && bundle.isNullOrEmpty()) {
                    val loadTarget = getCDN(url, bid)
                    val newUri = Uri.parse(loadTarget ?: "").buildUpon()
                    url.queryParameterNames.forEach { queryName ->
                        if (queryName != "surl" && queryName != "url") {
                            newUri.appendQueryParameter(queryName, url.getQueryParameter(queryName))
                        }
                    }
                    newUri.toString()
                } else {
                    val newUri =
                        Uri.Builder()
                            .scheme("lynxview")
                            .authority("prefetch")
                            .path("$channel/$bundle")
                    url.queryParameterNames.forEach { queryName ->
                        if (queryName != "channel" && queryName != "bundle") {
                            newUri.appendQueryParameter(queryName, url.getQueryParameter(queryName))
                        }
                    }
                    newUri.toString()
                }
            }
            "webview" -> {
                val targetUrl = url.getQueryParameter("url")
                if (targetUrl != null) {
                    // Outer query parameters other than url are appended to the embedded URL;
                    // appending keeps any same-named parameter already present, so names can
                    // repeat.
                    var webUrl = Uri.parse(targetUrl).buildUpon()
                    url.queryParameterNames.forEach { queryName ->
                        if (queryName != "url") {
                            webUrl = webUrl.appendQueryParameter(queryName, url.getQueryParameter(queryName))
                        }
                    }
                    webUrl.toString()
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * Returns "" for a null stream or a read failure, so callers always get a string.
     */
    fun readStream(stream: InputStream?): String {
        return if (stream != null) {
            runCatching {
                String(stream.readBytes())
            }.getOrNull() ?: ""
        } else {
            ""
        }
    }

    private fun applyConfig(newConfig: String) {
        // The cache is cleared only when the new configVersion is strictly greater; a missing
        // version counts as 0.
        val preVersion = settings?.configVersion ?: 0
        cachedConfig = newConfig
        settings =
            GsonProtectorUtils.fromJson(
                gson, cachedConfig, PrefetchConfig::class.java)
        if (preVersion < (settings?.configVersion ?: 0)) {
            log("clean cache when settings update,pre=$preVersion,current=" + settings?.configVersion)
            clearCache()
        }
        // The provider reads cachedConfig at call time, so it sees the value just stored.
        processor?.updateConfig(ConfigUpdateProvider())
    }

    private class LoginStatusSubscriber : MessageListener<LoginStatusMessage> {
        override fun getMessageType(): Class<LoginStatusMessage> {
            return LoginStatusMessage::class.java
        }

        override fun onMessage(message: LoginStatusMessage) {
            log("login Status Change clear cache")
            clearCache()
        }
    }

    private class TeenModeSubscriber : MessageListener<TeenModeMessage> {
        override fun getMessageType(): Class<TeenModeMessage> {
            return TeenModeMessage::class.java
        }

        override fun onMessage(message: TeenModeMessage) {
            log("Teen mode Change clear cache")
            clearCache()
        }
    }

    private class InitTask(private val context: Context, private val configStr: String) :
        Callable<Unit?> {

        override fun call(): Unit? {
            // Mode 0 is private; the file holds the last launch-request time per rule key.
            preferences = context.getSharedPreferences("flower_prefetch", 0)
            cachedConfig = configStr
            settings =
                GsonProtectorUtils.fromJson(
                    gson, cachedConfig, PrefetchConfig::class.java)

            // The processor may not exist yet, in which case this does nothing; once
            // getPrefetchProcessor builds it, it gets its own provider with the same logic.
            processor?.updateConfig(object : IConfigProvider {
                override fun getConfigString(): List<String> {
                    return if (cachedConfig.isNotEmpty()) {
                        mutableListOf(cachedConfig)
                    } else {
                        val config = TaskConfig().apply {
                            channel = "gecko_hybrid_prefetch_config"
                            bundle = "prefetch.json"
                        }
                        ResourceLoader.with("campaign").loadSync("", config)?.let {
                            mutableListOf(readStream(it.provideInputStream()))
                        } ?: emptyList()
                    }
                }
            })

            // The result is null when there are no rules, and Unit otherwise.
            return settings?.rules?.forEach { entry ->
                if (entry.value.apiNeedRequestAtLaunch && !entry.value.forceNetworkRequest) {
                    log("launch request " + entry.key)
                    var needRequest = true
                    // The fixed ban window is checked against server time when a NumberProvider is
                    // available.
                    if (isInBanTime(entry.value.launchStrategy?.startBanTime,
                            entry.value.launchStrategy?.endBanTime)
                    ) {
                        log("in ban time")
                        needRequest = false
                    }
                    // The interval is in seconds. For example, last=1_000_000 ms and interval=60
                    // give end=1_060_000, and requests are skipped while the local time lies
                    // strictly between them. With no stored time, last=0 and the window is long
                    // past.
                    entry.value.launchStrategy?.interval?.let {
                        val lastRequestTime = preferences?.getLong(entry.key, 0L) ?: 0L
                        val end = lastRequestTime + 1000L * it
                        val inBanTime = isInBanTime(lastRequestTime, end, false)
                        if (!needRequest || inBanTime) {
                            needRequest = false
                        }
                        log("interval != null,lastRequest=$lastRequestTime,end=$end,ban=$inBanTime")
                    }
                    val launchUri = "aweme://launch${entry.key}"
                    if (needRequest) {
                        log("start prefetch")
                        getPrefetchService().prefetch(launchUri)
                        // The timestamp is written only when a request was actually started, under
                        // the rule key.
                        preferences?.edit()?.putLong(entry.key,
                            System.currentTimeMillis())?.apply()
                    }
                } else {
                    log("not enable launch request " + entry.key)
                }
            }
        }
    }

    fun getSettings(): PrefetchConfig? {
        return settings
    }

    fun setSettings(config: PrefetchConfig?) {
        this.settings = config
    }

    // True when the current time lies strictly between start and end; server time is used when available.
    private fun isInBanTime(start: Long?, end: Long?, useServerTime: Boolean = true): Boolean {
        // Interval checks pass false, so they compare against local time, which is also what
        // stores the last-request time.
        val currentTime = if (useServerTime) {
            SdkServiceCenter.getServiceSafely(NumberProvider::class.java)?.getNumber()
                ?: System.currentTimeMillis()
        } else {
            System.currentTimeMillis()
        }
        log("checkBan: start $start,end:$end,current:$currentTime")
        // Null bounds never count as banned, and both bounds are exclusive.
        return end != null && start != null && currentTime > start && currentTime < end
    }

    fun getPrefetchProcessor(): PrefetchProcessor {
        if (processor == null) {
            // Worker pool of 1 to 4 threads with a 60-second keep-alive, given to the processor as
            // its worker executor.
            val workerExecutor = PThreadPoolExecutor(1, 4,
                60L,
                TimeUnit.SECONDS,
                LinkedBlockingQueue<Runnable>(),
                DefaultThreadFactory("PrefetchProcessorProvider"))

            // The processor is created only once and reused; its config provider reads
            // cachedConfig each time it is asked.
            processor =
                PrefetchProcessor.initWith("flower")
                    .setConfigProvider(object : IConfigProvider {
                        override fun getConfigString(): List<String> {
                            return if (cachedConfig.isNotEmpty()) {
                                mutableListOf(cachedConfig)
                            } else {
                                val config = TaskConfig().apply {
                                    channel = "gecko_hybrid_prefetch_config"
                                    bundle = "prefetch.json"
                                }
                                ResourceLoader.with("campaign").loadSync("", config)?.let {
                                    mutableListOf(readStream(it.provideInputStream()))
                                } ?: emptyList()
                            }
                        }
                    }).setNetworkExecutor(PrefetchNetworkExecutor())
                    .setWorkerExecutor(workerExecutor)
                    .setLogger(object : IPrefetchLogger {
                        // Levels 0–3 map to debug, info, warn and error; any other level is
                        // dropped.
                        override fun onLog(level: Int, message: String) {
                            when (level) {
                                0 -> log(message)
                                1 -> FlowerLogger.i(
                                    "Flower-Prefetch", message)
                                2 -> FlowerLogger.w(
                                    "Flower-Prefetch", message)
                                3 -> FlowerLogger.e(
                                    "Flower-Prefetch", message)
                            }
                        }

                        // Only levels 2 and 3 are logged with the throwable, but its stack trace
                        // is printed for every level.
                        override fun onLog(level: Int, message: String, throwable: Throwable) {
                            when (level) {
                                2 -> FlowerLogger.w(
                                    "Flower-Prefetch", throwable, message)
                                3 -> FlowerLogger.e(
                                    "Flower-Prefetch", throwable, message)
                            }
                            throwable.printStackTrace()
                        }
                    })
                    .apply() as PrefetchProcessor
        }
        return processor!!
    }

    fun getCachedConfig(): String {
        return cachedConfig
    }

    fun setCachedConfig(config: String) {
        cachedConfig = config
    }

    val gson1
        get() = gson

    fun getPropsCache(): MutableMap<String, JSONObject> {
        return propsCache
    }

    fun getPrefetchService(): PrefetchService {
        if (prefetchService == null) {
            prefetchService =
                object : PrefetchService(getPrefetchProcessor()) {
                    override fun getCacheByScheme(url: Uri): JSONObject? {
                        // The service's own bid is used for resolving; an unresolvable schema
                        // becomes "".
                        val targetUrl = resolveUrl(url, bid) ?: ""
                        var targetPath = ""
                        runCatching {
                            val uri = Uri.parse(targetUrl)
                            targetPath = "aweme://launch" + uri.path
                        }

                        var prefetchProcess: JSONObject? = null
                        // Results found under the launch key and under the resolved URL are merged
                        // into one object keyed by request URL; a later entry with the same
                        // request URL overwrites an earlier one.
                        processor?.getCacheByScheme(targetPath)?.forEach {
                            if (it.response != null) {
                                if (prefetchProcess == null) {
                                    prefetchProcess = JSONObject()
                                }
                                // For each cached response, only its "raw" object is stored.
                                prefetchProcess?.put(it.request.url,
                                    JSONObjectProtectorUtils.getJSONObject(it.response!!.getFormattedJSONObject(false),
                                        "raw"))
                            }
                        }
                        processor?.getCacheByScheme(targetUrl)?.forEach {
                            if (it.response != null) {
                                if (prefetchProcess == null) {
                                    prefetchProcess = JSONObject()
                                }
                                prefetchProcess?.put(it.request.url,
                                    JSONObjectProtectorUtils.getJSONObject(it.response!!.getFormattedJSONObject(false),
                                        "raw"))
                            }
                        }
                        log("getCacheByScheme $targetUrl，success= ${(prefetchProcess?.length() ?: 0) > 0}")
                        val newUrl = Uri.parse(targetUrl)
                        // With prefetch_to_props=1, results go to propsCache under the original
                        // schema string and the caller gets null.
                        if (safeGetQueryParameter(newUrl, "prefetch_to_props") == "1") {
                            if (prefetchProcess != null) {
                                propsCache[url.toString()] = prefetchProcess!!
                            }
                            return null
                        }
                        return prefetchProcess
                    }

                    override fun prefetchForRouter(schema: Uri) {
                        log("getCacheByScheme $schema")
                        val url = resolveUrl(schema, bid)
                        val targetUrl = url?.let { Uri.parse(it) }
                        // The rule is looked up by the resolved URL's path; if the schema cannot
                        // be resolved, the lookup uses the key "".
                        val config = settings?.let { setting ->
                            setting.rules?.get(targetUrl?.path ?: "")
                        }
                        // Either flag stops the router prefetch; when no rule matches, the base
                        // prefetch runs.
                        if (config?.forbiddenPrefetchInRouter == true ||
                            config?.forceNetworkRequest == true) {
                            log("getCacheByScheme forbiddenPrefetchInRouter=${config?.forbiddenPrefetchInRouter},forceNetworkRequest=${config?.forceNetworkRequest}, url= $schema")
                        } else {
                            super.prefetchForRouter(schema)
                        }
                    }

                    override fun prefetchForView(schema: Uri) {
                        log("prefetchForView $schema")
                        val url = resolveUrl(schema, bid)
                        val targetUrl = url?.let { Uri.parse(it) }

                        // An unresolvable schema skips the rule check and always reaches the base
                        // prefetchForView.
                        if (targetUrl != null) {
                            val config = settings?.let { setting ->
                                setting.rules?.get(targetUrl.path ?: "")
                            }
                            if (config?.forbiddenPrefetchInRouter == true ||
                                config?.forceNetworkRequest == true) {
                                log("prefetchForView forbiddenPrefetchInRouter=${config?.forbiddenPrefetchInRouter},forceNetworkRequest=${config?.forceNetworkRequest},url= $schema")
                            } else {
                                super.prefetchForView(schema)
                            }
                        } else {
                            super.prefetchForView(schema)
                        }
                    }
                }
        }
        return prefetchService!!
    }

    /**
     * Same fallback as the other providers: it returns the cached JSON if present, otherwise the
     * loaded prefetch.json, or an empty list when loading yields nothing.
     */
    private class ConfigUpdateProvider : IConfigProvider {
        override fun getConfigString(): List<String> {
            return if (cachedConfig.isNotEmpty()) {
                mutableListOf(cachedConfig)
            } else {
                val config = TaskConfig().apply {
                    channel = "gecko_hybrid_prefetch_config"
                    bundle = "prefetch.json"
                }
                ResourceLoader.with("campaign").loadSync("", config)?.let {
                    mutableListOf(readStream(it.provideInputStream()))
                } ?: emptyList()
            }
        }
    }
}
