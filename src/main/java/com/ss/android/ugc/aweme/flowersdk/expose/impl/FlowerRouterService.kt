/*
 * Opens campaign pages from schema strings and reports each attempt to the monitor under the event
 * "flower_sdk_router_open", with a numeric status and an async flag of 0 or 1. A schema first goes
 * through SchemaManager to get a real schema. If that real schema is a campaign scheme, it opens
 * through CampaignCoreService's router. If not, it is handed to the host router as a downgrade.
 * The synchronous path fails at once when the core is not ready. The asynchronous path instead
 * queues the open in loadWaiters until the shared loadDispatcher hears the core-load result, then
 * resolves the schema within the remaining time budget. When anti-shake is on, pendingSchemas
 * rejects a second open of the same schema while the first is in flight.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.impl

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xelement.isNotNullOrEmpty
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.CampaignCoreService
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BulletLoadCallback
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BulletRouterConfigs
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri
import com.ss.android.ugc.aweme.flowersdk.bullet.router.UriParams
import com.ss.android.ugc.aweme.flowersdk.common.monitor.MonitorHolder
import com.ss.android.ugc.aweme.flowersdk.common.monitor.api.Monitor
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.SchemaManager
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceLocator
import com.ss.android.ugc.aweme.flowersdk.host.api.AppVisibilityDepend
import com.ss.android.ugc.aweme.flowersdk.host.api.HostLogger
import com.ss.android.ugc.aweme.flowersdk.host.api.HostRouter
import com.ss.android.ugc.aweme.flowersdk.util.ThreadUtils
import org.json.JSONObject

class FlowerRouterService : IFlowerRouterService {

    private val logger: HostLogger? by lazy { HostServiceLocator.get(HostLogger::class.java) }

    /**
     * Holds the schemas with an anti-shake async open in flight, guarded by synchronizing on this
     * list. openAsyncInner adds an entry before resolving and removes it in the resolve callback.
     * Matching is by exact string equality.
     */
    private val pendingSchemas = ArrayList<String>(4)

    /**
     * Async opens waiting for the core to load. Every access is guarded by synchronizing on this
     * list.
     */
    private val loadWaiters = ArrayList<BulletLoadCallback>(2)

    /**
     * The single callback registered with CampaignServiceManager. On either outcome it drains
     * every waiter and forwards the same arguments to each, so a waiter is answered once per drain
     * and is not kept for later loads.
     */
    private val loadDispatcher = object : BulletLoadCallback {
        override fun onSuccess(accessKeys: Map<String, String>?) {
            takeLoadWaiters().forEach { it.onSuccess(accessKeys) }
        }

        override fun onFailure(errorCode: String?, errorMessage: String?, extraInfo: Map<String, String>?) {
            takeLoadWaiters().forEach { it.onFailure(errorCode, errorMessage, extraInfo) }
        }
    }

    /**
     * Copies the list and clears it under the lock, so waiter callbacks run outside the lock. A
     * waiter added while a dispatch is running lands in the emptied list and waits for the
     * dispatcher's next call.
     */
    private fun takeLoadWaiters(): List<BulletLoadCallback> {
        synchronized(loadWaiters) {
            val waiters = ArrayList(loadWaiters)
            loadWaiters.clear()
            return waiters
        }
    }

    /**
     * The waiter is stored before the dispatcher is registered, so any dispatch that follows the
     * registration sees it. Registration is repeated on every call, always with the same
     * dispatcher object.
     */
    private fun addLoadWaiter(waiter: BulletLoadCallback) {
        synchronized(loadWaiters) { loadWaiters.add(waiter) }
        CampaignServiceManager.setLoadCallback(loadDispatcher)
    }

    /**
     * Delegates with showTip set to false.
     */
    override fun canOpen(schema: String): Boolean {
        return canOpen(schema, showTip=false)
    }

    /**
     * The answer comes from SchemaManager.isValid alone.
     */
    override fun canOpen(schema: String, showTip: Boolean): Boolean {
        return SchemaManager.isValid(schema)
    }

    /**
     * Maps the schema's window type: PAGE becomes FULL and POPUP becomes POPUP. It returns null
     * when SchemaManager yields no uri, and it also returns null, with a warning logged, for any
     * other window type.
     */
    override fun parsePageType(schema: String): IFlowerRouterService.PageType? {
        var result: IFlowerRouterService.PageType? = null
        val uri = SchemaManager.getUri(schema)
        if (uri != null) {
            val campaignUri = CampaignUri(uri)
            when (campaignUri.windowType) {
                CampaignUri.WindowType.PAGE -> result = IFlowerRouterService.PageType.FULL
                CampaignUri.WindowType.POPUP -> result = IFlowerRouterService.PageType.POPUP
                else -> { logger?.warn("FlowerRouterService", "parsePageType. illegal schema=$uri") }
            }
        }
        return result
    }

    /**
     * The public synchronous open, with error toasts enabled.
     */
    override fun open(schema: String): Boolean {
        return openSync(schema, true)
    }

    /**
     * Returns true only when the campaign router's open returns true or a host-router downgrade is
     * made. Reported statuses are 7 for core not ready, 4 for no context, 5 for no real schema, 0
     * or 3 for the router result, and 6 or 2 for downgrade success or failure; async is always 0.
     * Unlike openAsync, this method never waits for the core to load.
     */
    fun openSync(schema: String, showToastError: Boolean): Boolean {
        var success = false

        // Checked before anything else, so when the core is not ready no context lookup, schema
        // resolution or toast happens.
        if (!CampaignServiceManager.isCoreReady()) {
            logger?.warn("FlowerRouterService", "open failed. bullet core is not ready. schema=$schema")
            // monitor
            run {
                val monitor = (MonitorHolder.monitor as Monitor)
                monitor.report(
                    "flower_sdk_router_open",
                    data = JSONObject().apply {
                        put("status", 7)
                        put("async", 0)
                    }
                )
            }
            return false
        }

        hostContext()?.let {ctx ->
            val result = SchemaManager.getResult(schema)
            FlowerLogger.info(
                "FlowerRouterService",
                "router open. ctx:$ctx, showTip:$showToastError, schema:$schema, realSchema:${result.realSchema}"
            )
            // A null real schema means SchemaManager produced no target. In that case result.tip
            // may carry a message for the user.
            val realSchema = result.realSchema
            if (realSchema != null) {
                val flowerUri = CampaignUri(realSchema) // 构造flowerUri
                if (flowerUri.isCampaignScheme) { // 鲜花活动schema
                    // do bullet open
                    success = CampaignCoreService.getRouter()
                        .open(ctx, realSchema, pageConfig = null)
                    // region monitor
                    run {
                        val monitor = (MonitorHolder.monitor as Monitor)
                        monitor.report(
                            "flower_sdk_router_open",
                            data = JSONObject().apply {
                                put("status", if (success) 0 else 3)
                                put("async", 0)
                                put("schema", realSchema)
                            }
                        )
                    }
                    // endregion
                } else {
                    // 当前是一个illegal的flowerUri
                    // 执行降级操作
                    val isDeepLink = UriParams.getParam(realSchema, "is_android_deep_link") == "1"
                    // The downgrade receives the string form of the real schema, and the deep-link
                    // flag is read from its is_android_deep_link parameter ("1" means true).
                    val name = realSchema.toString()
                    // Succeeds whenever a HostRouter service is registered; see
                    // downgradeByHostRouter.
                    val downgradeResult = downgradeByHostRouter(name, isDeepLink)
                    if (downgradeResult) {
                        logger?.debug(
                            "FlowerRouterService",
                            "open. illegal schema but downgrade success, schema:$schema"
                        )
                        success = true
                        // monitor
                        run {
                            val monitor = (MonitorHolder.monitor as Monitor)
                            monitor.report(
                                "flower_sdk_router_open",
                                data = JSONObject().apply {
                                    put("status", 6)
                                    put("async", 0)
                                    put("schema", realSchema)
                                }
                            )
                        }
                    } else {
                        logger?.warn(
                            "FlowerRouterService",
                            "open. illegal schema and downgrade fail, schema:$schema"
                        )
                        success = false
                        // monitor
                        run {
                            val monitor = (MonitorHolder.monitor as Monitor)
                            monitor.report(
                                "flower_sdk_router_open",
                                data = JSONObject().apply {
                                    put(
                                        "status",
                                        2
                                    )
                                    put("async", 0)
                                    put("schema", realSchema)
                                }
                            )
                        }
                    }
                }
            } else {
                // The toast is shown only when the caller asked for error display and the tip is
                // non-empty. It is posted through ThreadUtils.runOnMainThread, so openSync itself
                // may run on any thread.
                if (showToastError && result.tip.isNotNullOrEmpty()) {
                    ThreadUtils.runOnMainThread {
                        Toast.makeText(ctx, result.tip, Toast.LENGTH_SHORT).show()
                    }
                }
                logger?.warn("FlowerRouterService", "open failed. getRealSchema return null.")
                // monitor
                run {
                    val monitor = (MonitorHolder.monitor as Monitor)
                    monitor.report(
                        "flower_sdk_router_open",
                        data = JSONObject().apply {
                            put("status", 5)
                            put("async", 0)
                        }
                    )
                }
            }
        } ?: run {
            // Reached when neither AppVisibilityDepend nor FlowerSdk supplies a context.
            val monitor = (MonitorHolder.monitor as Monitor)
            monitor.report(
                "flower_sdk_router_open",
                data = JSONObject().apply {
                    put("status", 4)
                    put("async", 0)
                }
            )
        } // hostContext?.let
        return success
    }

    /**
     * If the core is ready, the open proceeds immediately with the full timeoutMs. Otherwise the
     * start time is recorded, and the time spent loading the core is charged against the same
     * timeoutMs before resolution begins.
     */
    override fun openAsync(
        schema: String,
        showErrorTips: Boolean,
        antiShake: Boolean,
        timeoutMs: Int,
        interceptor: IFlowerRouterService.Interceptor?,
        routerConfig: BulletRouterConfigs.RouterConfig?,
        callback: (IFlowerRouterService.OpenResultCode) -> Unit,
    ) {
        if (CampaignServiceManager.isCoreReady()) {
            openAsyncInner(schema=schema, showErrorTips=showErrorTips, antiShake=antiShake, timeoutMs=timeoutMs, interceptor = interceptor, routerConfig, callback = callback)
        } else {
            val startMills = SystemClock.elapsedRealtime()
            logger?.warn("FlowerRouterService", "openAsync, init bullet core START")
            // Adds this open to the core-load waiters. Exactly one of onSuccess or onFailure
            // answers the caller.
            addLoadWaiter(object : BulletLoadCallback {
                override fun onSuccess(accessKeys: Map<String, String>?) {
                    val costMills = SystemClock.elapsedRealtime() - startMills
                    // The budget left after the core loaded. For example, timeoutMs 1000 with a
                    // 1000 ms load leaves 0, which fails with status 8 and reports the cost.
                    val timeRemained = timeoutMs - costMills
                    // 超时了
                    if (timeRemained <= 0) {
                        logger?.warn("FlowerRouterService", "openAsync, init bullet core TIMEOUT. costMills=$costMills, timeoutMills=$timeoutMs")
                        // report
                        run {
                            val monitor = (MonitorHolder.monitor as Monitor)
                            monitor.report(
                                "flower_sdk_router_open",
                                data = JSONObject().apply {
                                    put("status", 8)
                                    put("async", 1)
                                },
                                category = JSONObject().apply {
                                    put("cost", costMills)
                                }
                            )
                        }
                        callback(IFlowerRouterService.OpenResultCode.FAIL)
                    } else { // 没超时
                        // A positive remainder is raised to at least 200 ms. For example,
                        // timeoutMs 1000 with a 950 ms load leaves 50, so openAsyncInner gets 200;
                        // a 300 ms load leaves 700, which is passed unchanged.
                        val timeRemained = maxOf(timeoutMs - costMills, 200).toInt() // at least 200ms for openAsync
                        logger?.info("FlowerRouterService", "openAsync, init bullet core SUCCESS. openAsyncInner timeRemained=$timeRemained")
                        openAsyncInner(
                            schema, showErrorTips, antiShake, timeRemained, interceptor, routerConfig, callback = callback
                        )
                    }
                }

                override fun onFailure(errorCode: String?, errorMessage: String?, extraInfo: Map<String, String>?) {
                    // A core-load failure reports status 9 with the elapsed cost and answers FAIL,
                    // without resolving the schema.
                    val costMills = SystemClock.elapsedRealtime() - startMills
                    logger?.warn("FlowerRouterService", "openAsync, init bullet core FAIL. costMills=$costMills, timeoutMills=$timeoutMs")

                    // report
                    run {
                        val monitor = (MonitorHolder.monitor as Monitor)
                        monitor.report(
                            "flower_sdk_router_open",
                            data = JSONObject().apply {
                                put("status", 9)
                                put("async", 1)
                            },
                            category = JSONObject().apply {
                                put("cost", costMills)
                            }
                        )
                    }
                    callback(IFlowerRouterService.OpenResultCode.FAIL)
                }
            })
        }
    }

    /**
     * Every path answers the callback exactly once, with REJECTED, SUCCESS, FAIL, DOWNGRADE or
     * ILLEGAL_SCHEMA. Apart from the rejected case, the answer comes from inside
     * SchemaManager.resolve's callback, so the calling thread does not wait for resolution. The
     * async flag is always 1.
     */
    private fun openAsyncInner(
        schema: String,
        showErrorTips: Boolean,
        antiShake: Boolean,
        timeoutMs: Int,
        interceptor: IFlowerRouterService.Interceptor?,
        routerConfig: BulletRouterConfigs.RouterConfig?,
        callback: (IFlowerRouterService.OpenResultCode) -> Unit,
    ){
        logger?.debug("FlowerRouterService", "openAsync START")
        // Becomes true when the same schema already has an anti-shake open in flight.
        var closeChecker: Boolean = false

        if (antiShake) {
            // The check and the add happen under one lock, so two concurrent calls with the same
            // schema cannot both pass.
            synchronized(pendingSchemas) {
                closeChecker = pendingSchemas.contains(schema)
                if (!closeChecker) {
                    logger?.info("FlowerRouterService", "openAsync schema  enqueue. schema=$schema")
                    pendingSchemas.add(schema)
                }
            }
            // A rejected call returns without touching pendingSchemas, so the first call's entry
            // stays until that call's resolve finishes. Here the callback runs before the status-1
            // report.
            if (closeChecker){
                logger?.warn("FlowerRouterService", "openAsync REJECTED. schema:$schema")
                callback(IFlowerRouterService.OpenResultCode.REJECTED)
                // monitor
                run {
                    val monitor = (MonitorHolder.monitor as Monitor)
                    monitor.report(
                        "flower_sdk_router_open",
                        data = JSONObject().apply {
                            put("status", 1)
                            put("async", 1)
                        }
                    )
                }
                return
            }
        }

        // Start of the cost measurement. Campaign opens report t3 - t1, which includes the router
        // open; every other outcome reports t2 - t1, which covers resolution only.
        val t1 = SystemClock.elapsedRealtime()
        SchemaManager.resolve(schema, timeoutMs = timeoutMs.toLong()) { result ->
            val t2 = SystemClock.elapsedRealtime()

            val realSchema = result.realSchema
            if (realSchema != null) {
                val flowerUri = CampaignUri(realSchema) // build flowerUri
                if (flowerUri.isCampaignScheme){
                    val hostContext = hostContext()
                    val success: Boolean
                    val status: Int
                    if (hostContext != null) {
                        // The interceptor may replace the schema to open, and a null result keeps
                        // the original. The page type passed in is null for window types other
                        // than PAGE and POPUP. The monitor still reports the uninterpolated
                        // realSchema, not the intercepted one.
                        val _realSchema = interceptor?.intercept(realSchema, toPageType(flowerUri)) ?: realSchema
                        // Passes the caller's routerConfig, whereas openSync passes null.
                        success = CampaignCoreService.getRouter().open(hostContext, _realSchema, routerConfig)
                        status = if (success) 0 else 3
                    } else {
                        success = false
                        status = 4
                    }
                    logger?.debug("FlowerRouterService", "openAsync. exec open. success=$success")

                    // monitor
                    run {
                        val t3 = SystemClock.elapsedRealtime()
                        val monitor = (MonitorHolder.monitor as Monitor)
                        monitor.report(
                            "flower_sdk_router_open",
                            data = JSONObject().apply {
                                put("status", status)
                                put("async", 1)
                                put("schema", realSchema.toString())
                            },
                            category = JSONObject().apply {
                                put("cost", t3 - t1)
                            }
                        )
                    }
                    callback(if(success) IFlowerRouterService.OpenResultCode.SUCCESS else IFlowerRouterService.OpenResultCode.FAIL)
                } else {
                    // 当前是一个illegal的flowerUri，执行降级操作
                    val isDeepLink = UriParams.getParam(realSchema, "is_android_deep_link") == "1"
                    // The same downgrade as in openSync. It answers DOWNGRADE with status 6 on
                    // success, and ILLEGAL_SCHEMA with status 2 on failure.
                    val downgradeResult = downgradeByHostRouter(realSchema.toString(), isDeepLink)
                    if (downgradeResult) {
                        logger?.warn("FlowerRouterService", "openAsync. illegal schema but downgrade success, schema:$schema")

                        // monitor
                        run {
                            val monitor = (MonitorHolder.monitor as Monitor)
                            monitor.report(
                                "flower_sdk_router_open",
                                data = JSONObject().apply {
                                    put("status", 6)
                                    put("async", 1)
                                    put("schema", realSchema.toString())
                                },
                                category = JSONObject().apply {
                                    put("cost", t2 - t1)
                                }
                            )
                        }
                        callback(IFlowerRouterService.OpenResultCode.DOWNGRADE)
                    } else {
                        logger?.warn("FlowerRouterService", "openAsync. illegal schema and downgrade fail, schema:$schema")
                        // monitor
                        run {
                            val monitor = (MonitorHolder.monitor as Monitor)
                            monitor.report(
                                "flower_sdk_router_open",
                                data = JSONObject().apply {
                                    put("status", 2)
                                    put("async", 1)
                                    put("schema", realSchema.toString())
                                },
                                category = JSONObject().apply {
                                    put("cost", t2 - t1)
                                }
                            )
                        }
                        callback(IFlowerRouterService.OpenResultCode.ILLEGAL_SCHEMA)
                    }
                }
            } else {
                // Unlike the campaign path, this toast uses FlowerSdk.context rather than
                // hostContext().
                if (showErrorTips && result.tip.isNotNullOrEmpty()) {
                    ThreadUtils.runOnMainThread {
                        Toast.makeText(FlowerSdk.context, result.tip, Toast.LENGTH_SHORT).show()
                    }
                }
                logger?.warn("FlowerRouterService", "openAsync END. getRealSchema return null.")

                // monitor
                run {
                    val monitor = (MonitorHolder.monitor as Monitor)
                    monitor.report(
                        "flower_sdk_router_open",
                        data = JSONObject().apply {
                            put("status", 5)
                            put("async", 1)
                        },
                        category = JSONObject().apply {
                            put("cost", t2 - t1)
                        }
                    )
                }
                callback(IFlowerRouterService.OpenResultCode.FAIL)
            }
            // This is the only place anti-shake entries are removed. It runs after the callback on
            // every resolve outcome, so a schema stays blocked until SchemaManager answers.
            if (antiShake) {
                synchronized(pendingSchemas) {
                    val removed = pendingSchemas.remove(schema)
                    logger?.info("FlowerRouterService", "openAsync schema dequeue$removed, schema=$schema")
                }
            }
        } // resolve.END
    }

    /**
     * Prefers the context from the registered AppVisibilityDepend and falls back to
     * FlowerSdk.context. It returns null only if both are null.
     */
    private fun hostContext(): Context? {
        return HostServiceLocator.get(AppVisibilityDepend::class.java)?.context ?: FlowerSdk.context
    }

    /**
     * Uses the same mapping as parsePageType but returns null without logging.
     */
    private fun toPageType(uri: CampaignUri): IFlowerRouterService.PageType? {
        return when (uri.windowType) {
            CampaignUri.WindowType.PAGE -> IFlowerRouterService.PageType.FULL
            CampaignUri.WindowType.POPUP -> IFlowerRouterService.PageType.POPUP
            else -> null
        }
    }

    /**
     * The returned success reflects only that a HostRouter was found; the outcome of
     * hostRouter.open is not read. The deep-link flag travels in a Bundle under the same key it
     * was parsed from.
     */
    private fun downgradeByHostRouter(schema: String, isDeepLink: Boolean): Boolean {
        var success = false
        val hostRouter = HostServiceLocator.get(HostRouter::class.java)
        if (hostRouter != null){
            val params = Bundle()
            params.putBoolean("is_android_deep_link", isDeepLink)
            hostRouter.open(schema, params, null)
            success = true
        }
        logger?.warn("FlowerRouterService", "downgradeByHostRouter schema:$schema, success: $success")
        return success
    }

    /**
     * Returns null when no context is available; otherwise asks CampaignCoreService for a view on
     * the CHANNEL channel.
     */
    override fun getBulletView(): BulletContainerView? {
        return hostContext()?.let { CampaignCoreService.getBulletView(it, CHANNEL) }
    }

    companion object {
        /**
         * The channel name passed to CampaignCoreService.getBulletView.
         */
        private const val CHANNEL = "flower"
    }
}
