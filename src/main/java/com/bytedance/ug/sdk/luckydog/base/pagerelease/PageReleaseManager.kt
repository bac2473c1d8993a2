/*
 * Decides when to free the memory of hybrid page containers and reports each attempt as an
 * analytics event. A remote or cached config switches the feature on, which registers route,
 * container, app-lifecycle and memory callbacks. Containers whose path has a hide strategy are
 * tracked in a shared map, keyed by page path, when their load starts. Hiding a page schedules a
 * delayed release, and showing or destroying it cancels that release. A periodic poll, system
 * trim-memory calls and the creation of certain other pages also run the memory checks. Every
 * release goes through the same threshold check, then `tryRelease`, then a report.
 */
package com.bytedance.ug.sdk.luckydog.base.pagerelease

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.ui.common.BulletCardView
import com.bytedance.ug.sdk.luckydog.api.log.LuckyDogALog
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogAppLog
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.api.util.SharePrefHelper
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.luckydog.base.routemonitor.ActivityPreCreateListener
import com.bytedance.ug.sdk.luckydog.base.routemonitor.LuckyRouteMonitor
import com.bytedance.ug.sdk.luckydog.base.utils.memory.LuckyDogMemoryUtils
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerLifeCycleListener
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerLifeCycleService
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleManager
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK
import com.bytedance.ug.sdk.tools.lifecycle.callback.EmptyLifecycleCallback
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A single process-wide instance, so every callback shares the page map, the scheduled futures and
 * the registration flag below.
 */
object PageReleaseManager : ActivityPreCreateListener, ILuckyDogContainerLifeCycleListener,
    ComponentCallbacks2, EmptyLifecycleCallback() {
    private const val TAG = "PageReleaseManager"

    /**
     * Resolved lazily, so the thread pool is only fetched once a task is first scheduled or
     * cancelled.
     */
    private val scheduledExecutorService by lazy { TTExecutors.getScheduledThreadPool() }

    private val pageReleaseConfig = PageReleaseConfig()
    /**
     * Tracked containers keyed by the path from `getPagePath`; a second load of the same path
     * replaces the earlier entry.
     */
    private val pageInfos = ConcurrentHashMap<String, ContainerInfo>()
    /**
     * Pending delayed page-hide releases, keyed by the same path as `pageInfos`.
     */
    private val pageFutures = ConcurrentHashMap<String, ScheduledFuture<*>>()
    /**
     * At most one periodic poll is kept here; `startMemoryCheckTask` cancels the old one before
     * storing a new one.
     */
    private var memoryCheckFuture: ScheduledFuture<*>? = null
    /**
     * Guards `registerCallbacks` and `unregisterCallbacks` so listeners are not added twice or
     * removed when they were never added.
     */
    private val registered = AtomicBoolean(false)

    @JvmStatic
    fun initFromCache(app: Application) {
        // Reads the config string stored by `applyConfig(JSONObject?)`; an empty value means
        // nothing has been cached yet, so the feature stays in its current state.
        val content = SharePrefHelper.getInstance().getPref("key_page_release_config", "")
        if (content.isNotEmpty()) {
            applyConfig(app, JSONObject(content))
        }
    }

    @JvmStatic
    fun applyConfig(json: JSONObject?) {
        // A missing `sdk_key_LuckyDog` or `page_release_config` object yields an empty config,
        // which is applied and cached like any other.
        val config = json?.optJSONObject("sdk_key_LuckyDog")?.optJSONObject("page_release_config") ?: JSONObject()
        val application = LuckyDogSDKConfigManager.getInstance().application
        applyConfig(application, config)
        // Caching is best effort: any failure while writing the preference is swallowed after the
        // config has already been applied.
        runCatching  {
            SharePrefHelper.getInstance().setPref("key_page_release_config", config.toString())
        }
    }

    fun applyConfig(app: Application, config: JSONObject) {
        // The config is parsed first, so the enable flag checked below reflects the new values.
        pageReleaseConfig.applyConfig(config)
        LuckyDogLogger.i(TAG, "int()... pageReleaseEnable = ${pageReleaseConfig.pageReleaseEnable}")
        if (pageReleaseConfig.pageReleaseEnable) {
            registerCallbacks(app)
            startMemoryCheckTask()
        } else {
            unregisterCallbacks(app)
            stopMemoryCheckTask()
            stopAllPageFutureTasks()
        }
    }

    private fun registerCallbacks(application: Application) {
        // The flag is checked before any listener is added, so repeated enables register each
        // callback only once.
        if (registered.get()) return
        LuckyRouteMonitor.init(application)
        LuckyRouteMonitor.addPreCreateListener(this)
        UgServiceMgr.get(ILuckyDogContainerLifeCycleService::class.java)?.registerListener(this)
        LifecycleSDK.registerAppLifecycleCallback(this)
        application.registerComponentCallbacks(this)
        registered.set(true)
    }

    fun isAppForeground(): Boolean {
        // `return` inside `runCatching` leaves `isAppForeground` itself, because the block is
        // inlined. Every path in the block returns, so the code after it runs only when the block
        // throws.
        runCatching {
            val context = LuckyDogSDKConfigManager.getInstance().appContext
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // First source: compares the package of the top activity of the most recent task with
            // this app's package.
            val tasks = activityManager.getRunningTasks(1)
            if (tasks.isNotEmpty()) {
                val topActivity = tasks[0].topActivity
                LuckyDogALog.i(TAG, "topActivity: $topActivity")
                if (topActivity != null) {
                    val isForeground = topActivity.packageName == context.packageName
                    LuckyDogALog.i(TAG, "runningTasks, isForeground: $isForeground")
                    return isForeground
                }
            }
            // Second source, used when there is no task or no top activity: the importance of the
            // process whose name equals the package name.
            val processes = activityManager.runningAppProcesses
            if (processes != null) {
                for (process in processes) {
                    if (process.processName == context.packageName) {
                        val isForeground =
                            process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        LuckyDogALog.i(TAG, "runningAppProcesses, isForeground: $isForeground")
                        if (!isForeground) return false
                        break
                    }
                }
            }
            LuckyDogALog.i(TAG, "runningTasks, isForeground: false")
            return false
        }.exceptionOrNull()?.let {
            LuckyDogALog.i(TAG, it.message.toString())
        }
        // Fall back to the lifecycle tracker when the system query fails
        val isForeground = LifecycleManager.getInstance().isAppForeground
        LuckyDogALog.i(TAG, "LifecycleManager isForeground: $isForeground")
        return isForeground
    }

    private fun unregisterCallbacks(application: Application) {
        if (!registered.get()) return
        LuckyRouteMonitor.removePreCreateListener(this)
        UgServiceMgr.get(ILuckyDogContainerLifeCycleService::class.java)?.unRegister(this)
        LifecycleSDK.unRegisterAppLifecycleCallback(this)
        application.unregisterComponentCallbacks(this)
        registered.set(false)
    }

    private fun startMemoryCheckTask() {
        LuckyDogLogger.i(TAG, "initGlobalMemoryCheckTask()")
        // Nothing is polled when the config has no releasable pages; the same guard appears in
        // `stopMemoryCheckTask`.
        if (!pageReleaseConfig.hasReleasablePages()) return
        runCatching {
            memoryCheckFuture?.cancel(true)
            // Runs at once and then every `memoryPollingInterval` seconds. A period of zero or
            // less makes `scheduleAtFixedRate` throw, and `runCatching` swallows that, leaving no
            // poll running.
            memoryCheckFuture = scheduledExecutorService.scheduleAtFixedRate({
                checkAllPageMemory()
            }, 0L, pageReleaseConfig.memoryPollingInterval.toLong(), TimeUnit.SECONDS)
        }
    }

    private fun stopMemoryCheckTask() {
        LuckyDogLogger.i(TAG, "destroyGlobalMemoryCheckTask()")
        if (!pageReleaseConfig.hasReleasablePages()) return
        runCatching {
            memoryCheckFuture?.cancel(true)
            memoryCheckFuture = null
        }
    }

    /**
     * One polling pass: each tracked page with a hide strategy is checked against memory
     * thresholds. If a release is due and the kit view still exists, the container is released,
     * subject to visibility and top-activity checks, and a `page_hide_mem` event with delay 0 is
     * reported.
     */
    private fun checkAllPageMemory() {
        LuckyDogLogger.i(TAG, "checkAllPageMemory()")
        if (pageInfos.isEmpty()) return
        val iterator = pageInfos.iterator()
        while (iterator.hasNext()) {
            val map = iterator.next()
            val containerInfo = map.value
            // Pages without a hide strategy are skipped rather than released.
            val pageHideStrategy = pageReleaseConfig.pageHideStrategies[containerInfo.path] ?: continue
            val checkReleaseResult = computeReleaseStrategy(pageHideStrategy.toCommonStrategy())
            if (checkReleaseResult.needRelease && isKitViewReleasable(containerInfo)) {
                LuckyDogLogger.i(TAG, "release memory, path = ${containerInfo.path}")
                val releaseResult = containerInfo.tryRelease(
                    checkVisible = true,
                    checkTop = true
                )
                reportMemoryDowngrade(
                    "page_hide_mem",
                    checkReleaseResult,
                    containerInfo,
                    pageHideStrategy.toCommonStrategy(),
                    "",
                    0,
                    releaseResult
                )
            }
        }
    }

    /**
     * Release is allowed only for a `BulletCardView` that still holds its kit view. Any other
     * container type, or a card whose kit view is gone, returns false.
     */
    private fun isKitViewReleasable(containerInfo: ContainerInfo): Boolean {
        val container = containerInfo.getContainer()
        if (container is BulletCardView) {
            if (container.hasKitView()) return true
            LuckyDogLogger.i(TAG, "already release: ${containerInfo.path}")
        }
        LuckyDogLogger.i(TAG, "not BulletCardView: ${containerInfo.path}")
        return false
    }

    /**
     * Ties the periodic poll to foreground time: entering the foreground starts it, and entering
     * the background cancels it.
     */
    override fun onEnterForeground(activity: Activity) {
        super.onEnterForeground(activity)
        startMemoryCheckTask()
    }

    override fun onEnterBackground(activity: Activity) {
        super.onEnterBackground(activity)
        stopMemoryCheckTask()
    }

    /**
     * Entry point when a container starts loading. Only pages whose path has a hide strategy are
     * tracked.
     */
    fun onLoadStart(uri: Uri, container: IBulletContainer?) {
        val path = getPagePath(uri)
        // An empty path or a null container is logged and ignored, so `pageInfos` never holds
        // entries without a path.
        if (path.isEmpty() || container == null) {
            LuckyDogLogger.e(TAG, "onLoadStart()...path is $path, container is null:${container == null}")
            return
        }
        if (pageReleaseConfig.pageHideStrategies.containsKey(path)) {
            LuckyDogLogger.i(TAG, "onLoadStart()...path: $path")
            // The container is held through a `WeakReference`, so the map does not keep it alive
            // after the page is gone.
            pageInfos[path] = ContainerInfo(uri, path, WeakReference(container), true)
        }
    }

    override fun onPageCreated(url: String?, extra: Bundle?) {

    }

    override fun onTrimMemory(level: Int) {
        LuckyDogLogger.i(TAG, "onTrimMemory()..level = $level")
        // Reacts to every level from `TRIM_MEMORY_RUNNING_CRITICAL` (15) up, including
        // `UI_HIDDEN`, `BACKGROUND`, `MODERATE` and `COMPLETE`. Lower levels are ignored.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            val strategy = pageReleaseConfig.memoryWarningStrategy
            val checkReleaseResult = computeReleaseStrategy(strategy)
            if (checkReleaseResult.needRelease) {
                // A memory warning passes true for both the visibility and the top-activity checks
                // on every tracked page.
                releaseAllPageMemory("memory_warning", checkReleaseResult, strategy, "", true, true)
            }
        }
    }

    override fun onLowMemory() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    /**
     * Runs before an activity is created, so pages already open can be released to make room for
     * the one that is appearing.
     */
    override fun onPreCreate(activity: Activity) {
        if (!pageReleaseConfig.hasEnabledPageHide()) {
            return
        }
        // Missing `lucky_schema` extra becomes an empty URL, which selects the native-scene lookup
        // below.
        val targetUrl = activity.intent.getStringExtra("lucky_schema") ?: ""
        val componentName = activity.componentName
        var pageAppeared = componentName.className
        LuckyDogLogger.i(TAG, "onActivityBeCreating()..className = $pageAppeared url = $targetUrl")
        val path = getPathFromUrl(targetUrl)
        val commonStrategy: CommonPageReleaseStrategy?
        if (path.isEmpty()) {
            LuckyDogLogger.w(TAG, "onPageDestroy()...path is empty")
            commonStrategy = pageReleaseConfig.otherPageAppearStrategy.nativeScenes[componentName.className]
        } else {
            commonStrategy = pageReleaseConfig.otherPageAppearStrategy.frontedScenes[path]
            pageAppeared = targetUrl
        }
        if (commonStrategy == null) return
        // 1.检查要不要释放
        val checkReleaseResult = computeReleaseStrategy(commonStrategy)
        // 2.释放
        if (checkReleaseResult.needRelease) {
            // For `page_appear`, `releaseAllPageMemory` also filters pages through
            // `shouldReleasePage`, and both visibility and top-activity checks are turned off.
            releaseAllPageMemory(
                "page_appear", checkReleaseResult, commonStrategy,
                pageAppeared, false, false
            )
        }
    }

    override fun onPageShow(url: String?, extra: Bundle?) {
        LuckyDogLogger.i(TAG, "onPageShow()")
        val path = getPathFromUrl(url)
        if (path.isEmpty()) {
            LuckyDogLogger.w(TAG, "onPageShow()...path is empty")
            return
        }
        // A showing page cancels any delayed release that was scheduled when it was last hidden.
        pageInfos[path]?.setVisible(true)
        stopPageFutureTask(path)
    }

    override fun onPageHide(url: String?, extra: Bundle?) {
        LuckyDogLogger.i(TAG, "onPageHide()")
        val path = getPathFromUrl(url)
        if (path.isEmpty()) {
            LuckyDogLogger.w(TAG, "onPageHide()...path is empty")
            return
        }
        // Marks the page hidden before scheduling, so the delayed task sees it as not visible.
        pageInfos[path]?.setVisible(false)
        startPageFutureTask(path)
    }

    override fun onPageDestroy(url: String?, extra: Bundle?) {
        LuckyDogLogger.i(TAG, "onPageDestroy()")
        val path = getPathFromUrl(url)
        if (path.isEmpty()) {
            LuckyDogLogger.w(TAG, "onPageDestroy()...path is empty")
            return
        }
        // Cancels any pending release, then forgets the container, so a task still running finds
        // no entry and returns.
        stopPageFutureTask(path)
        pageInfos.remove(path)
    }

    private fun startPageFutureTask(path: String) {
        LuckyDogLogger.i(TAG, "startPageFutureTask()")
        // Only pages with a hide strategy and a delay get a timed release; the delay is in
        // milliseconds.
        val pageHideStrategy = pageReleaseConfig.pageHideStrategies[path] ?: return
        if (!pageHideStrategy.hasDelay()) {
            LuckyDogLogger.i(TAG, "startPageFutureTask()...delay = ${pageHideStrategy.delay}")
            return
        }
        runCatching {
            val future = scheduledExecutorService.schedule(Runnable {
                // The container is looked up again when the task runs, because the page may have
                // been destroyed in the meantime.
                val containerInfo = pageInfos[path] ?: return@Runnable
                val strategy = computeReleaseStrategy(pageHideStrategy.toCommonStrategy())
                if (strategy.needRelease && isKitViewReleasable(containerInfo)) {
                    val releaseResult = containerInfo.tryRelease(
                        checkVisible = true,
                        checkTop = true
                    )
                    // The report receives a fresh `CheckReleaseResult`, not the one computed
                    // above, together with the configured delay.
                    reportMemoryDowngrade(
                        "page_hide_timed",
                        CheckReleaseResult(),
                        containerInfo,
                        pageHideStrategy.toCommonStrategy(),
                        "",
                        pageHideStrategy.delay,
                        releaseResult
                    )
                }
            }, pageHideStrategy.delay.toLong(), TimeUnit.MILLISECONDS)
            pageFutures[path] = future
        }
    }

    private fun stopPageFutureTask(path: String) {
        LuckyDogLogger.i(TAG, "stopPageFutureTask()")
        // Removing the future first means the map no longer refers to it, even if cancelling
        // fails.
        val future = pageFutures.remove(path) ?: return
        runCatching {
            // This `return` ends `stopPageFutureTask`, because `runCatching` is inline; finished
            // or cancelled tasks need no cancel.
            if (future.isDone || future.isCancelled) return
            future.cancel(true)
        }
    }

    private fun stopAllPageFutureTasks() {
        LuckyDogLogger.i(TAG, "stopAllPageFutureTask()")
        runCatching {
            // Cancels pending tasks only; the entries stay in `pageFutures` until a page show or
            // destroy removes them.
            pageFutures.values.forEach { future ->
                if (future.isDone || future.isCancelled) return@forEach
                future.cancel(true)
            }
        }
    }

    /**
     * Checks three tiers in order: Java heap, physical memory, virtual memory. In each tier, mode
     * 1 forces a release, mode 2 releases when free memory is at or below the limit, and any other
     * mode skips the tier. The first tier that fires wins, and later tiers are neither measured
     * nor recorded.
     */
    private fun computeReleaseStrategy(strategy: CommonPageReleaseStrategy): CheckReleaseResult {
        val checkReleaseResult = CheckReleaseResult()
        val needRelease = when (strategy.javaReleaseStrategy) {
            // 强制释放
            1 -> true
            // 按内存阈值释放
            2 -> {
                checkReleaseResult.javaFreeMemorySize = LuckyDogMemoryUtils.getAvailableJavaHeapMb()
                // Example: a limit of 100 with 80 MB of free heap gives true, reason `java`, and
                // the physics and virtual fields stay unmeasured.
                checkReleaseResult.javaFreeMemorySize <= strategy.javaMemoryUsage
            }

            else -> false
        }
        if (needRelease) {
            checkReleaseResult.needRelease = true
            checkReleaseResult.releaseReason = if (strategy.javaReleaseStrategy == 2) {
                "java"
            } else {
                "force"
            }
            return checkReleaseResult
        }
        // 需要检查物理内存
        val check = when (strategy.physicsReleaseStrategy) {
            1 -> true
            2 -> {
                checkReleaseResult.physicsFreeMemorySize = LuckyDogMemoryUtils.getAvailableMemoryMb()
                checkReleaseResult.physicsFreeMemorySize <= strategy.physicsMemoryUsage
            }
            else -> false
        }
        if (check) {
            checkReleaseResult.needRelease = true
            checkReleaseResult.releaseReason = if (strategy.physicsReleaseStrategy == 2) "physics" else "force"
            return checkReleaseResult
        }
        // 需要检查虚拟内存
        val check2 = when (strategy.virtualReleaseStrategy) {
            1 -> true
            2 -> {
                checkReleaseResult.virtualFreeMemorySize = LuckyDogMemoryUtils.getFreeVmMemory()
                checkReleaseResult.virtualFreeMemorySize <= strategy.virtualMemoryUsage
            }
            else -> false
        }
        if (check2) {
            checkReleaseResult.needRelease = true
            checkReleaseResult.releaseReason = if (strategy.virtualReleaseStrategy == 2) "virtual" else "force"
        }
        // When no tier fires, the result is returned with `needRelease` not set here and with any
        // free sizes measured along the way.
        return checkReleaseResult
    }

    /**
     * Releases every tracked page that passes the filters and reports each attempt.
     * `releaseWebView` becomes the visibility check and `isGlobalMonitor` the top-activity check
     * passed to `tryRelease`.
     */
    private fun releaseAllPageMemory(
        scene: String, checkReleaseResult: CheckReleaseResult,
        strategy: CommonPageReleaseStrategy, pageAppeared: String,
        releaseWebView: Boolean, isGlobalMonitor: Boolean
    ) {
        LuckyDogLogger.i(TAG, "releaseAllPageMemory()")
        val iterator = pageInfos.iterator()
        while (iterator.hasNext()) {
            val containerInfo = iterator.next().value
            LuckyDogLogger.i(TAG, "releaseAllPageMemory, path = ${containerInfo.path}")
            if (scene == "page_appear" && !pageReleaseConfig.shouldReleasePage(containerInfo.path)) continue
            // Pages whose kit view is already gone are skipped and not reported.
            if (!isKitViewReleasable(containerInfo)) continue
            val releaseResult = containerInfo.tryRelease(
                checkVisible = releaseWebView,
                checkTop = isGlobalMonitor
            )
            reportMemoryDowngrade(
                scene,
                checkReleaseResult,
                containerInfo,
                strategy,
                pageAppeared,
                0,
                releaseResult
            )
        }
    }

    private fun getPathFromUrl(url: String?): String {
        // Null or empty URLs map to an empty path, which every caller treats as "not tracked".
        if (url.isNullOrEmpty()) return ""
        return getPagePath(Uri.parse(url))
    }

    /**
     * Prefers the `surl` query parameter, but a lynxview URI uses its `url` parameter instead.
     * When the chosen parameter is empty, the path of the outer URI is used; otherwise the path of
     * the inner URL is used. Example: host `flower`, path `/lynxview`, and a `url` parameter whose
     * path is `/a/b` gives `/a/b`.
     */
    private fun getPagePath(uri: Uri): String {
        var url: String = uri.getQueryParameter("surl") ?: ""
        if (isLynxViewUri(uri)) {
            url = uri.getQueryParameter("url") ?: ""
        }
        if (url.isEmpty()) return uri.path ?: ""
        val innerUri = Uri.parse(url)
        return innerUri.path ?: ""
    }

    fun isLynxViewUri(uri: Uri): Boolean {
        // Matches only when the host is exactly `flower` and the path is exactly `/lynxview`.
        return TextUtils.equals(uri.host, "flower") && TextUtils.equals(uri.path, "/lynxview")
    }

    /**
     * False for a null or non-Activity context, or when the lifecycle tracker has no top activity;
     * otherwise an equality check against that top activity.
     */
    fun isTopActivity(context: Context?): Boolean {
        val topActivity = LifecycleManager.getInstance().topActivity
        if (topActivity != null && context is Activity) {
            return context == topActivity
        }
        return false
    }

    /**
     * Sends one `luckydog_memory_downgrade_event`. It combines the strategy's modes and limits,
     * the measured free memory, the page, the scene and delay, and the release outcome as 1 or 0.
     */
    internal fun reportMemoryDowngrade(
        scene: String,
        result: CheckReleaseResult = CheckReleaseResult(),
        containerInfo: ContainerInfo,
        strategy: CommonPageReleaseStrategy,
        pageAppeared: String = "",
        delay: Int = 0,
        releaseResult: Boolean
    ) {
        val params = JSONObject().apply {
            put("scene", scene)
            put("page", containerInfo.uri.toString())
            put("path", containerInfo.path)
            put("java_mem_strategy", strategy.javaReleaseStrategy)
            put("java_mem_level", strategy.javaMemoryUsage)
            put("java_avail_mem", result.javaFreeMemorySize)
            put("physics_mem_strategy", strategy.physicsReleaseStrategy)
            put("physics_mem_level", strategy.physicsMemoryUsage)
            put("physics_avail_mem", result.physicsFreeMemorySize)
            put("virtual_strategy", strategy.virtualReleaseStrategy)
            put("virtual_mem_level", strategy.virtualMemoryUsage)
            put("virtual_sys_avail_mem", result.virtualFreeMemorySize)
            put("release_reason", result.releaseReason)
            put("enter_from", containerInfo.getEnterFrom())
            put("page_appeared", pageAppeared)
            put("delay", delay)
            put("release_result", if (releaseResult) 1 else 0)
        }
        LuckyDogAppLog.onAppLogEvent("luckydog_memory_downgrade_event", params)
    }
}
