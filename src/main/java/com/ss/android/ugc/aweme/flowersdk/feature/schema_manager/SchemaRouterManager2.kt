/*
 * Resolves a deep-link schema to its final target. Router-style schemas are rewritten through
 * configured templates, possibly over several hops, while other schemas are returned as they are
 * or with carried-over parameters. convertAsync either resolves at once or parks a callback until
 * flushPendingCallbacks reports that settings are ready or a timeout fires, whichever comes first.
 * resolveSchema keeps per-chain state in this object's fields (hop count, first schema, carried
 * params, fallback, tip) and recurses once per template hop under a single lock. Every path that
 * returns a result calls reset, so the next chain starts clean. Failures yield a fallback result,
 * are reported to the monitor, and may trigger a settings retry.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager

import bolts.Task
import com.ss.android.ugc.aweme.flower_plugin.R
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.expose.api.FlowerLinkResolver.RedirectResult
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b.RouterRedirectFailEvent
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.c.ResolverFactory
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.a.Callback
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.a.TemplateResolver
import kotlin.math.max

object SchemaRouterManager2 {
    /**
     * Floor for the wait in convertAsync; a shorter caller timeout is raised to this value.
     */
    private const val MIN_TIMEOUT = 1000
    /**
     * Template hops taken in the current chain; resolveSchema stops with a fallback once this
     * reaches 10.
     */
    private var redirectCount = 0
    /**
     * Stays true until the first schema of a chain has been parsed, so params captured from that
     * schema are kept for every later hop.
     */
    private var firstRequest = true
    private var originalSchema = ""
    /**
     * Query string captured from the first schema and appended to the final non-router target or
     * the fallback.
     */
    private var schemaParams = ""
    /**
     * Left empty when the supplied fallback is itself a router schema, so a failure never returns
     * another router link.
     */
    private var fallbackSchema = ""
    private var defaultTip = ""
    private var templateResolver: TemplateResolver? = null

    /**
     * Default wait in milliseconds, used when convertAsync receives a non-positive timeout.
     */
    private val timeoutLazy = lazy { 3000 }

    val timeout by timeoutLazy

    /**
     * Callbacks waiting for settings, guarded by their own monitor and separate from lock.
     */
    private val pendingCallbacks = ArrayList<Callback>()

    /**
     * Serializes resolveSchema because chain state lives in shared fields; its recursive calls
     * re-enter the same monitor.
     */
    private val lock = Any()

    fun convertAsync(schema: String, timeout: Int, callback: (result: RedirectResult) -> Unit) {
        // Examples: timeout 500 gives 1000, timeout 0 gives 3000, timeout 5000 gives 5000.
        val executeTimeout = max(MIN_TIMEOUT, if (timeout > 0) timeout else this.timeout)
        // Only router schemas need router settings, and once the settings request has finished
        // there is nothing to wait for.
        if (SchemaParser.instance.isValid(schema) && !SchemaRouterManager.isRequestFinished) {
            FlowerLogger.d("SchemaRouterManager", "convertAsync START")
            val callbackItem = object : Callback {
                override fun onSettingsReady() {
                    FlowerLogger.d("SchemaRouterManager", "convertAsync. settings is ready and exec")
                    callback(resolveSchema(schema))
                }
            }
            addPendingCallback(callbackItem)
            Task.delay(executeTimeout.toLong()).continueWith {
                // remove returns true only if flushPendingCallbacks has not already taken this
                // callback, so the callback runs once, either on settings ready or here on
                // timeout.
                if (removeCallback(callbackItem)) {
                    FlowerLogger.w(
                        "SchemaRouterManager",
                        "convertAsync. timeout and exec"
                    )
                    // Stops the outstanding settings request before resolving with whatever router
                    // data exists now.
                    SchemaRouterManager.stopRequest()
                    callback(resolveSchema(schema))
                }
                Unit
            }
        } else {
            FlowerLogger.d(
                "SchemaRouterManager",
                "convertAsync exec immediately"
            )
            callback(resolveSchema(schema))
        }
    }

    private fun addPendingCallback(callback: Callback) {
        synchronized(pendingCallbacks) {
            if (!pendingCallbacks.contains(callback)) {
                pendingCallbacks.add(callback)
            }
        }
    }

    private fun removeCallback(callback: Callback): Boolean {
        synchronized(pendingCallbacks) {
            return pendingCallbacks.remove(callback)
        }
    }

    fun flushPendingCallbacks() {
        val pendingCopy: List<Callback>
        synchronized(pendingCallbacks) {
            // Copy and clear under the lock, then run the callbacks outside it so resolveSchema
            // work never holds this monitor; later timeouts then find nothing to remove.
            pendingCopy = ArrayList(pendingCallbacks)
            pendingCallbacks.clear()
        }
        pendingCopy.forEach { callback -> callback.onSettingsReady() }
    }

    /**
     * Returns code 0 for a non-router first schema, 2 for a target reached through templates, and
     * the redirectFallback code (1 or -1) for failures; failures are reported as -1 (too many
     * hops), -2 (bad params), -3 (no router data or not flower) or -4 (no template match).
     */
    fun resolveSchema(schema: String): RedirectResult {
        synchronized(lock) {
            if (SchemaParser.instance.isValid(schema)) { // 仅处理有效schema
                // Checked before parsing, so a chain takes at most 10 template hops.
                if (redirectCount >= 10) { // 重定向次数过多
                    val code = redirectFallback()
                    val msg = "重定向次数过多，原始schema：$originalSchema，当前schema：$schema"
                    FlowerLogger.e(
                        "SchemaRouterManager",
                        "code:$code, msg:$msg"
                    )
                    val redirectResult = RedirectResult(code, fallbackSchema, defaultTip)
                    // Must run before reset, because the event reads originalSchema, redirectCount
                    // and defaultTip, which reset clears.
                    reportRedirect(-1, fallbackSchema)
                    fetchCompensation()
                    reset()
                    return redirectResult
                }
                val params = mutableMapOf<String, String>()
                // The lambda writes to the shared fields only while firstRequest is true, so later
                // hops keep the first schema's params, tip and fallback.
                val parseResult = SchemaParser.instance.parseParams(schema, params) {
                    if (firstRequest) {
                        schemaParams = params["schema_params"] ?: ""
                        defaultTip = if (params["default_tip"].isNullOrEmpty()) {
                            // An explicit default_tip wins; otherwise the resource tip is used
                            // unless disable_toast is "1".
                            if (params["disable_toast"] == null || params["disable_toast"] != "1") {
                                FlowerSdk.getContext()?.getText(R.string.redirect_default_tip).toString()
                            } else {
                                ""
                            }
                        } else {
                            params["default_tip"] as String
                        }
                        fallbackSchema =
                            if (SchemaParser.instance.isValid(params["fallback_schema"] ?: "")) {
                                ""
                            } else {
                                params["fallback_schema"]
                            } ?: ""
                        // Example: non-excluded params a=1 and b=2 with schema_params x=9 give
                        // schemaParams x=9&a=1&b=2.
                        val dynSb = StringBuilder()
                        params.forEach { (key, value) ->
                            if (!SchemaParser.instance.excludedKeys().contains(key)) {
                                if (dynSb.isEmpty()) {
                                    dynSb.append("$key=$value")
                                } else {
                                    dynSb.append("&$key=$value")
                                }
                            }
                        }
                        if (schemaParams.isEmpty()) {
                            schemaParams = dynSb.toString()
                        } else {
                            schemaParams += "&$dynSb"
                        }
                    }
                }
                // Cleared after parsing, so the next recursive hop neither recaptures params nor
                // overwrites originalSchema.
                if (firstRequest) {
                    firstRequest = false
                    originalSchema = schema
                }
                if (!parseResult) {
                    val code = redirectFallback()
                    val msg = "schema参数异常，当前重定向次数：$redirectCount, 原始schema：$originalSchema, 当前schema：$schema"
                    FlowerLogger.e(
                        "SchemaRouterManager",
                        "code:$code, msg:$msg"
                    )
                    val redirectResult = RedirectResult(code, fallbackSchema, defaultTip)
                    reportRedirect(-2, fallbackSchema)
                    fetchCompensation()
                    reset()
                    return redirectResult
                }
                val bizId = params["biz_id"]
                val redirectKey = params["redirect_key"]
                // A template lookup needs biz_id flower and loaded router data; anything else
                // falls through to the -3 result below.
                if (bizId == "flower" && SchemaRouterManager.routerData != null) {
                    val redirectTemplate = SchemaRouterManager.routerModel?.routerTemplates?.get(redirectKey)
                    templateResolver = ResolverFactory.create(redirectTemplate)
                    if (redirectTemplate != null && templateResolver != null) { // 模板解析
                        // Incremented before recursing so the nested call checks the hop cap
                        // against the updated count.
                        redirectCount++
                        val redirectSchema = templateResolver!!.resolve(redirectTemplate)
                        return resolveSchema(redirectSchema)
                    }
                    val code = redirectFallback()
                    val msg = "解析模板配置匹配失败，原始schema：$originalSchema, 当前schema：$schema"
                    FlowerLogger.e(
                        "SchemaRouterManager",
                        "code:$code, msg:$msg"
                    )
                    val redirectResult = RedirectResult(code, fallbackSchema, defaultTip)
                    reportRedirect(-4, fallbackSchema, redirectKey ?: "")
                    fetchCompensation()
                    reset()
                    return redirectResult
                }
                val code = redirectFallback()
                val msg = "活动未开始，路由配置获取失败，原始schema：$originalSchema, 当前schema：$schema"
                FlowerLogger.e(
                    "SchemaRouterManager",
                    "code:$code, msg:$msg"
                )
                val redirectResult = RedirectResult(code, fallbackSchema, defaultTip)
                // Unlike the other failures, this path does not request compensating settings.
                reportRedirect(-3, fallbackSchema)
                reset()
                return redirectResult
            } else {
                // A non-router schema reached after at least one hop gets the carried params via
                // redirectSchema; a first schema that is not a router schema passes through
                // unchanged.
                if (!firstRequest) { // 重定向schema，直接返回
                    val redirectSchema = SchemaParser.instance.redirectSchema(schema, schemaParams)
                    val code = 2
                    val msg = "重定向schema，重定向次数：$redirectCount, schema:$redirectSchema"
                    FlowerLogger.i(
                        "SchemaRouterManager",
                        "code:$code, msg:$msg"
                    )
                    val redirectResult = RedirectResult(code, redirectSchema, "")
                    reset()
                    return redirectResult
                } else { // 正常打开schema
                    val code = 0
                    val msg = "直接跳转schema, schema:$schema"
                    FlowerLogger.i(
                        "SchemaRouterManager",
                        "code:$code, msg:$msg"
                    )
                    val redirectResult = RedirectResult(code, schema, "")
                    reset()
                    return redirectResult
                }
            }
        }
    }

    /**
     * The event captures the chain's current state alongside the error code and the schema being
     * returned.
     */
    private fun reportRedirect(errorCode: Int, schema: String, redirectKey: String = "") {
        RouterRedirectFailEvent(
            errorCode,
            originalSchema,
            schema,
            redirectCount,
            redirectKey,
            defaultTip
        ).let { event -> SchemaRouterMonitor.reportRedirectCovert(event) }
    }

    /**
     * When a fallback exists, it is rewritten in place with the carried params and 1 is returned;
     * otherwise -1 is returned and fallbackSchema stays empty.
     */
    private fun redirectFallback(): Int {
        return if (fallbackSchema.isNotEmpty()) {
            fallbackSchema = SchemaParser.instance.redirectSchema(fallbackSchema, schemaParams)
            1
        } else {
            FlowerLogger.w(
                "SchemaRouterManager",
                "重定向失败，fallback_schema为空或是重定向schema"
            )
            -1
        }
    }

    /**
     * Returns all chain state to its initial values; each returning path of resolveSchema calls
     * this after reporting.
     */
    private fun reset() {
        templateResolver = null
        redirectCount = 0
        firstRequest = true
        originalSchema = ""
        schemaParams = ""
        fallbackSchema = ""
        defaultTip = ""
    }

    private fun fetchCompensation() {
        // Retry is skipped only when the router config explicitly disables it; a missing config
        // still retries.
        if (SchemaRouterManager.routerConfig?.disableRetrySetting == true) {
            return
        }
        FlowerLogger.w("SchemaRouterManager", "开始补偿请求")
        SchemaRouterManager.compensateSettings()
    }
}
