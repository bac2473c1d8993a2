/*
 * Resolves a schema by repeatedly expanding redirect schemas through activity router templates
 * until a plain schema comes out, and returns a RedirectResult. The code is 0 for a schema that
 * needed no redirect, 2 for a redirected one, 1 for the fallback schema and -1 when no usable
 * fallback exists. convertAsync either calls redirect at once or parks a one-shot listener that
 * fires when notifyListeners runs or when a deadline passes. The recursive calls of one redirect
 * chain share mutable fields on this object, guarded by lock. Each path that returns a result
 * calls reset, so the next chain starts clean.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager

import bolts.Task
import com.ss.android.ugc.aweme.flower_plugin.R
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.expose.api.SchemaRedirector
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.api.Listener
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.api.TemplateParser
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model.RouterRedirectFailEvent
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.parser.TemplateParserFactory
import kotlin.math.max

internal object RedirectRequester {
    /**
     * Floor for the convertAsync deadline, in milliseconds: a requested timeout of 200 still waits
     * 1000.
     */
    private val MIN_TIMEOUT = 1000

    /**
     * Used when the caller passes a timeout of zero or less.
     */
    private val defaultTimeout by lazy { 3 * 1000 }

    /**
     * Rebuilt for every template hop and cleared by reset.
     */
    private var templateParser: TemplateParser? = null

    // 重定向次数
    private var redirectCount = 0

    // 是否为入口修改重定向
    private var isFirst = true

    // 初始重定向schema
    private var originSchema = ""

    // 最近一次的schemaParams字符串
    private var schemaParams = ""

    // 降级schema
    private var fallbackSchema = ""

    // 默认提示语
    private var defaultTip = ""

    /**
     * Serializes redirect so two chains cannot mix their shared fields. JVM monitors are
     * reentrant, so the recursive redirect call re-enters without blocking.
     */
    private val lock = Any()

    /**
     * Callbacks waiting for redirect settings. This list has its own monitor, separate from lock.
     */
    private val listeners = ArrayList<Listener>()

    /**
     * A listener already present is not added twice.
     */
    private fun addListener(listener: Listener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * Returns true only if the listener was still pending. The timeout path uses this, so
     * notifyListeners and the timeout cannot both run the same callback.
     */
    private fun removeListener(listener: Listener): Boolean {
        val result = synchronized(listeners) {
            listeners.remove(listener)
        }
        return result
    }

    /**
     * Takes a snapshot and clears the list under the monitor, then calls onDone outside it. Each
     * pending listener fires once, and redirect, which takes lock, never runs while the listeners
     * monitor is held.
     */
    fun notifyListeners() {
        val currentListeners = synchronized(listeners) {
            ArrayList<Listener>(listeners).also {
                listeners.clear()
            }
        }
        currentListeners.forEach {
            it.onDone()
        }
    }

    /**
     * 异步执行重定向操作
     */
    fun convertAsync(
        schema: String,
        timeout: Int,
        callback: (redirectResult: SchemaRedirector.RedirectResult) -> Unit
    ) {
        // Example: timeout 0 gives resolveTimeout() = 3000, so the deadline is 3000. Timeout 500
        // is raised to 1000.
        val deadLine = max(
            MIN_TIMEOUT,
            if (timeout > 0) timeout else resolveTimeout()
        )

        // 如果当前schema是重定向schema，且重定向settings未准备好，则延迟一段时间后直接执行
        if (SchemaParamRouter.isRedirectSchema(schema)
            && SchemaRouterManager.useDogSettings.not()
        ) {
            FlowerLogger.debug("SchemaRouterManager", "convertAsync START")
            // Runs the redirect once settings are signalled ready through notifyListeners.
            val listener = object : Listener {
                override fun onDone() {
                    FlowerLogger.debug("SchemaRouterManager", "convertAsync. settings is ready and exec")
                    callback(redirect(schema))
                }
            }
            addListener(listener)
            // If notifyListeners has not consumed the listener by the deadline, the redirect runs
            // anyway with whatever settings exist.
            Task.delay(deadLine.toLong()).continueWith {
                val result = removeListener(listener)
                if (result) {
                    FlowerLogger.warn("SchemaRouterManager", "convertAsync. timeout and exec")
                    callback(redirect(schema))
                }
            }
        } else {
            FlowerLogger.debug("SchemaRouterManager", "convertAsync exec immediately")
            // Here the callback runs synchronously on the caller's thread.
            callback(redirect(schema))
        }
    }

    fun resolveTimeout(): Int {
        return defaultTimeout
    }

    /**
     * 找到规则后执行重定向操作
     */
    fun redirect(schema: String): SchemaRedirector.RedirectResult {
        synchronized(lock) {
            // current is redirect schema
            if (SchemaParamRouter.isRedirectSchema(schema)) {

                // over max redirect count
                if (redirectCount >= 10) {
                    // Caps a chain at 10 template expansions, so templates that keep producing
                    // redirect schemas end in the fallback. Only the increment before the
                    // recursive call raises the count.
                    val code = fallback()
                    FlowerLogger.error(
                        "SchemaRouterManager", "code:$code, " +
                                "msg:redirect times over flow，" +
                                "origin schema：$originSchema，" +
                                "current schema：$schema"
                    )

                    val result = SchemaRedirector.RedirectResult(code, fallbackSchema, defaultTip)

                    reportRedirect(-1, fallbackSchema)
                    compensateSettings()
                    reset()

                    return result
                }

                // Filled by parseRedirectParams. The block only records values on the first hop of
                // a chain, so params of later hops are not kept.
                val params = mutableMapOf<String, String?>()
                val parseSuccess = SchemaParamRouter.parseRedirectParams(schema, params) {
                    // 第一次跳转，才需要记录这部分信息
                    if (isFirst) {
                        schemaParams = params["schema_params"] ?: ""

                        // With default_tip empty and disable_toast "1" the tip is empty; otherwise
                        // the localized default text is used.
                        defaultTip = if (params["default_tip"].isNullOrEmpty()) {
                            if (params["disable_toast"] != null && params["disable_toast"] == "1") {
                                ""
                            } else {
                                FlowerSdk.getContext()?.getText(R.string.schema_redirect_default_tip).toString()
                            }

                        } else params["default_tip"]!!

                        // A fallback that is itself a redirect schema, or is missing, becomes
                        // empty, and fallback() then returns -1.
                        fallbackSchema =
                            if (SchemaParamRouter.isRedirectSchema(params["fallback_schema"] ?: "").not())
                                params["fallback_schema"] ?: "" else ""

                        // Keys outside reservedKeys are kept as key=value pairs. Example:
                        // schema_params "a=1" plus a non-reserved foo=x gives "a=1&foo=x".
                        val remainderResult = StringBuilder()
                        for (item in params) {
                            if (SchemaParamRouter.reservedKeys.contains(item.key).not()) {
                                if (remainderResult.isEmpty()) {
                                    remainderResult.append("${item.key}=${item.value}")
                                } else {
                                    remainderResult.append("&${item.key}=${item.value}")
                                }
                            }
                        }
                        schemaParams = if (schemaParams.isEmpty()) {
                            remainderResult.toString()
                        } else {
                            "$schemaParams&$remainderResult"
                        }
                    }
                }

                // Set whether or not parsing succeeded, so error logs and reports of the first hop
                // still carry the origin.
                if (isFirst) {
                    isFirst = false

                    // 记录下schema，用于上报使用，不一定是正式要重定向的schema
                    originSchema = schema
                }

                // parse params error
                if (parseSuccess.not()) {
                    // Error code -2 marks unparsable redirect params.
                    val code = fallback()
                    FlowerLogger.error(
                        "SchemaRouterManager", "code:${code}, msg:schema params error, " +
                                "current redirect times ：$redirectCount, " +
                                "origin schema：${originSchema}, current schema：${schema}"
                    )
                    val result = SchemaRedirector.RedirectResult(code, fallbackSchema, defaultTip)

                    reportRedirect(-2, fallbackSchema)
                    compensateSettings()
                    reset()

                    return result
                }

                // Both an activity id and active router settings for it are required; a missing
                // redirect_key is looked up as "".
                val activityId = params["ug_activity_id"]
                val redirectKey = params["redirect_key"]
                if (activityId.isNullOrEmpty()
                    || SchemaRouterManager.getActivityRouterSettings(activityId, redirectKey ?: "") == null
                ) {  // current not is activity time
                    val code = fallback()

                    FlowerLogger.error(
                        "SchemaRouterManager", "code:${code}, msg:current not in activity time, " +
                                "route template access fail, " +
                                "origin schema：${originSchema}, current schema：${schema}"
                    )

                    val result = SchemaRedirector.RedirectResult(code, fallbackSchema, defaultTip)

                    reportRedirect(-3, fallbackSchema)
                    compensateSettings()
                    reset()

                    return result
                } else {
                    // The template is chosen from the activity's routerTemplates by redirect_key.
                    val activityIdModel = SchemaRouterManager.getRouterSetting(activityId, redirectKey ?: "")
                    val template = activityIdModel?.routerTemplates?.get(redirectKey)

                    // A missing template or no matching parser leads to error -4, reported with
                    // the redirect key.
                    templateParser = TemplateParserFactory.createParser(template)

                    if (template == null || templateParser == null) {
                        val code = fallback()

                        FlowerLogger.error(
                            "SchemaRouterManager", "code:${code}, msg:parse template fail, " +
                                    "origin schema：${originSchema}, current schema：${schema}"
                        )

                        val result = SchemaRedirector.RedirectResult(code, fallbackSchema, defaultTip)

                        reportRedirect(-4, fallbackSchema, params["redirect_key"] ?: "")
                        compensateSettings()
                        reset()

                        return result
                    }

                    // The parsed template may be another redirect schema, which recurses again, or
                    // a plain one, which ends the chain.
                    redirectCount++
                    return redirect(templateParser!!.parse(template))
                }
            }

            // not first redirect and not redirect schema, need append schema params
            if (isFirst.not()) {
                // Reached only after at least one hop: params collected on the first hop are
                // appended to the final schema, with code 2 and no tip.
                val finalSchema = SchemaParamRouter.appendParams(schema, schemaParams)

                FlowerLogger.info(
                    "SchemaRouterManager", "code:2, " +
                            "msg:redirect schema，redirect times：$redirectCount, schema:$finalSchema"
                )

                val result = SchemaRedirector.RedirectResult(2, finalSchema, "")
                reset()
                return result
            }

            // schema not need redirect
            FlowerLogger.info("SchemaRouterManager", "code:0, msg:route directly schema, schema:$schema")
            // No hop happened, so the schema is returned unchanged with code 0.
            val result = SchemaRedirector.RedirectResult(0, schema, "")
            reset()
            return result
        }
    }

    /**
     * Reads originSchema, redirectCount and defaultTip, so every caller reports before reset
     * clears them.
     */
    private fun reportRedirect(code: Int, finalSchema: String, redirectKey: String = "") {
        val result = RouterRedirectFailEvent(
            errorCode = code,
            firstSchema = originSchema,
            finalSchema = finalSchema,
            redirectCount = redirectCount,
            redirectKey = redirectKey,
            defaultTip = defaultTip
        )

        RouterMonitor.reportRedirectCovert(result, SchemaRouterManager.settingsSource)
    }

    /**
     * Appends the collected params to fallbackSchema in place. Callers call this before building
     * the result so the result carries the updated schema.
     */
    private fun fallback(): Int {
        return if (fallbackSchema.isNotEmpty()) {
            fallbackSchema = SchemaParamRouter.appendParams(fallbackSchema, schemaParams)
            1
        } else {
            FlowerLogger.warn("SchemaRouterManager", "重定向失败，fallback_schema为空或是重定向schema")
            -1
        }
    }

    /**
     * These fields persist between calls, so skipping this would leak one chain's count and params
     * into the next.
     */
    private fun reset() {
        templateParser = null
        redirectCount = 0
        isFirst = true
        originSchema = ""
        schemaParams = ""
        fallbackSchema = ""
        defaultTip = ""
    }

    /**
     * Retries fetching settings unless routerConf explicitly sets disableRetrySetting to true; a
     * null routerConf still retries.
     */
    private fun compensateSettings() {
        if (!(SchemaRouterManager.routerConf?.disableRetrySetting == true)) {
            FlowerLogger.warn("SchemaRouterManager", "开始补偿请求")
            SchemaRouterManager.retryFetchSettings()
        }
    }
}
