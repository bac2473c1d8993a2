/*
 * Sorts out which app links count as flower entries and turns them into the final link to open,
 * either by asking RedirectRequester to redirect them or by rewriting them locally. Redirect
 * links, those whose host is flower and whose path starts with /redirect, are sent to
 * RedirectRequester. A success result's schema is passed through convertSchema, which moves links
 * with host flower onto the ug_campaign host. The sync and async lookups both return
 * GetRealSchemaResult. resolveRealSchema chains redirect and polaris lookups recursively with a
 * depth limit and a fallback uri that is read once, at depth 0.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager

import android.net.Uri
import android.os.SystemClock
import com.bytedance.ies.xelement.isNotNullOrEmpty
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri
import com.ss.android.ugc.aweme.flowersdk.bullet.router.getQueryParameterSafely
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.expose.api.SchemaRedirector
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2

private const val TAG = "SchemaHelper"

/**
 * 跳转逻辑相关工具方法
 */
object SchemaHelper {
    /**
     * Resolved lazily on first use and may be null, so every log call through it uses ?. and is
     * skipped when no Logger2 service exists.
     */
    private val hostService by lazy {
        HostServiceCenter.getService(Logger2::class.java)
    }

    /**
     * 判断这个schema是否意图跳转到flower的整一套方案
     * @param schema 此schema可能是正式schema，  也可能是重定向schema
     * @return true 代表是flower整套方案的入口
     */
    fun isFlowerSchema(schema: String): Boolean {
        // 重定向schema：host为flower且path以/redirect开头
        if (isRedirectSchema(schema)) return true

        // 否则转换为活动入口schema后校验
        val uri = convertSchema(schema) ?: return false

        // Redirect links are accepted before any conversion; any other link passes only if
        // convertSchema parses it without throwing and CampaignUri judges the result valid.
        return CampaignUri(uri).isValid()
    }

    fun getRealSchemaAsync(schema: String, timeoutMills: Int, callback: (GetRealSchemaResult) -> Unit) {
        hostService?.info(tag = TAG, "getRealSchemaAsync START, timeoutMills=$timeoutMills, srcSchema:$schema")
        // t0 to t1 is the redirect round trip reported to RouterMonitor; t1 to t2 is only the
        // local conversion, and appears in the end log.
        val t0 = SystemClock.elapsedRealtime()
        requestRedirectAsync(schema, timeoutMills) { result ->
            val t1 = SystemClock.elapsedRealtime()
            RouterMonitor.reportRedirect(schema, result.code, t1 - t0, 1, SchemaRouterManager.settingsSource)

            // 0、1、2 为重定向成功的结果码
            val realSchemaStr = when (result.code) {
                0, 1, 2 -> result.schema
                else -> null
            }

            // A failed code leaves realSchemaStr null, so the callback gets a null uri with the
            // redirector's errorTips; a successful code whose schema does not parse also ends in a
            // null uri.
            val realUri = realSchemaStr?.let {
                convertSchema(it)
            }

            val t2 = SystemClock.elapsedRealtime()

            hostService?.info(tag = TAG, "getRealSchemaAsync END, t1=${t1 - t0}, t2=${t2 - t1}, redirectResult=$result, realUri:$realUri")
            callback(GetRealSchemaResult(realUri, result.errorTips))
        }
    }
    /**
     * 已废弃，请优先使用下面的 [getRealSchemaResult] 纯同步请求，或者上面的[getRealSchemaAsync]
     */
    @Deprecated("use getRealSchemaV2")
    fun getRealSchema(schema: String): Uri? {
        val t0 = SystemClock.elapsedRealtime()
        val result: SchemaRedirector.RedirectResult = requestRedirect(schema)
        val t1 = SystemClock.elapsedRealtime()
        // Reports with 0 where the async path passes 1, and returns the bare Uri, dropping
        // errorTips.
        RouterMonitor.reportRedirect(schema, result.code, t1 - t0, 0, SchemaRouterManager.settingsSource)

        val realSchemaStr = when (result.code) {
            0, 1, 2 -> result.schema
            else -> null
        }

        val realUri = realSchemaStr?.let {
            convertSchema(it)
        }

        HostServiceCenter.getService(Logger2::class.java)?.info(tag = "SchemaHelper", content = "getRealSchema. source=$schema, realSchema=$realUri")
        return realUri
    }

    /**
     * 同步获取真实schema及错误信息
     */
    fun getRealSchemaResult(schema: String): GetRealSchemaResult {
        // Blocks the calling thread until RedirectRequester returns, and unlike the other two
        // lookups reports nothing to RouterMonitor.
        val result = requestRedirect(schema)
        val realSchemaStr = when (result.code) {
            0, 1, 2 -> result.schema
            else -> null
        }
        val realUri = realSchemaStr?.let {
            convertSchema(it)
        }
        val realSchemaResult = GetRealSchemaResult(realUri, result.errorTips)
        HostServiceCenter.getService(Logger2::class.java)?.info(tag = TAG, content = "getRealSchema. source=$schema, result=$realSchemaResult")
        return realSchemaResult
    }

    fun requestRedirect(schema: String): SchemaRedirector.RedirectResult {
        return RedirectRequester.redirect(schema)
    }

    fun requestRedirectAsync(
        schema: String,
        timeoutMills: Int,
        callback: (SchemaRedirector.RedirectResult) -> Unit
    ) {
        RedirectRequester.convertAsync(schema, timeoutMills, callback)
    }

    private fun isRedirectSchema(schema: String): Boolean {
        return SchemaParamRouter.isRedirectSchema(schema)
    }

    /**
     * 将host为flower的schema统一转换为ug_campaign入口，缺少活动号时补为flower；
     * 其他host原样返回
     */
    private fun convertSchema(source: String): Uri? {
        // runCatching turns any parse or build exception into a null result, which isFlowerSchema
        // reads as "not a flower link".
        return runCatching {
            val uri = Uri.parse(source)
            val targetActivityId: String?
            val targetUri = when (uri.host) {
                "flower" -> {
                    targetActivityId = uri.getQueryParameterSafely("ug_activity_id")
                    val targetUri = uri.buildUpon().authority("ug_campaign")
                    if (targetActivityId.isNotNullOrEmpty()) {
                        // do nothing
                    } else {
                        targetUri.appendQueryParameter("ug_activity_id", "flower")
                    }

                    val result = targetUri.build()

                    FlowerLogger.info(
                        tag = "SchemaHelper",
                        "convertSchema. host:${uri.host}->${result.host}, " +
                                "actId:$targetActivityId->${uri.getQueryParameterSafely("ug_activity_id")}} "
                    )

                    result
                }
                else -> {
                    FlowerLogger.error("SchemaHelper", "convertSchema illegal host:${uri.host}")
                    // Links with any other host, including a null host, come back unchanged; the
                    // error log is the only sign of it.
                    uri
                }
            }
            targetUri
        }.getOrNull()
    }

    data class GetRealSchemaResult(val uri: Uri?, val errorTips: String?)

    fun resolveRealSchema(
        schema: String?,
        currentDeep: Int,
        fallbackSchema: Uri?,
        isPolarisFunction: (uri: String) -> Boolean,
        getPolarisRealSchema: (uri: String, callback: (redirectSchema: String) -> Unit) -> Unit,
        callback: (GetRealSchemaResult) -> Unit
    ) {
        /**
         * At a depth above 0 this also catches a successful redirect that carried no schema, and
         * it then reports a null uri, not the fallback carried down from depth 0.
         */
        if (schema.isNullOrEmpty()) {
            FlowerLogger.info(TAG, "schema is null or empty")
            callback(GetRealSchemaResult(null, "schema is null or empty"))
            return
        }

        /**
         * Only the first call reads fallback_schema from the incoming link and ignores the
         * fallbackSchema argument; each deeper call receives that value and passes it down
         * unchanged.
         */
        val fallbackSchema = if (currentDeep == 0) {
            try {
                val uri = Uri.parse(schema)
                uri.getQueryParameter("fallback_schema")?.let { Uri.parse(it) }
                    .also {
                        FlowerLogger.warn(TAG, "fallback schema is: $it")
                    }
            } catch (e: Exception) {
                FlowerLogger.warn(TAG, "fallback schema is null in exception $e")
                null
            }
        } else fallbackSchema

        /**
         * Depths 0 through 10 are resolved, so a chain gets at most eleven lookups before the
         * fallback is returned at depth 11.
         */
        if (currentDeep > 10) {
            FlowerLogger.info(TAG, "reach max redirect deep")
            callback(GetRealSchemaResult(fallbackSchema, "reach max redirect deep"))
            return
        }

        try {
            when {
                // The redirect check comes first, so a link that both is a redirect and passes
                // isPolarisFunction always goes to RedirectRequester with a fixed 5000 ms timeout.
                isRedirectSchema(schema) -> {
                    requestRedirectAsync(schema, 5000) {
                        when (it.code) {
                            0, 1, 2 -> {
                                FlowerLogger.info("SchemaHelper", "flower schema redirect success ${it.schema}")
                                resolveRealSchema(
                                    schema = it.schema,
                                    currentDeep = currentDeep + 1,
                                    fallbackSchema = fallbackSchema,
                                    isPolarisFunction = isPolarisFunction,
                                    getPolarisRealSchema = getPolarisRealSchema,
                                    callback = callback
                                )
                            }
                            else -> {
                                FlowerLogger.info("SchemaHelper", "flower redirect error ${it.errorTips}")
                                val fallbackUri = try {
                                    // On a failed redirect, a schema returned with the error takes
                                    // priority over the caller's fallback. A null or empty schema
                                    // yields null so the caller's fallback is used.
                                    it.schema?.takeIf { s -> s.isNotEmpty() }?.let { s -> Uri.parse(s) }
                                } catch (e: Exception) {
                                    null
                                }
                                callback.invoke(GetRealSchemaResult(fallbackUri ?: fallbackSchema,
                                    "flower redirect error ${it.errorTips}"))
                            }
                        }
                    }
                }
                isPolarisFunction(schema) -> {
                    getPolarisRealSchema(schema) {
                        FlowerLogger.info(TAG, "polaris schema redirect success $it")
                        resolveRealSchema(
                            schema = it,
                            currentDeep = currentDeep + 1,
                            fallbackSchema = fallbackSchema,
                            isPolarisFunction = isPolarisFunction,
                            getPolarisRealSchema = getPolarisRealSchema,
                            callback = callback
                        )
                    }
                }
                else -> {
                    // The end of the chain: the link is parsed as is, without going through
                    // convertSchema.
                    callback(GetRealSchemaResult(Uri.parse(schema), "convert success"))
                }
            }
        } catch (e: Exception) {
            FlowerLogger.error(TAG, "exception when get real schema $e")
            // Covers exceptions thrown while the lookup is being started on this call; the caller
            // then gets the fallback uri, which may be null.
            callback(GetRealSchemaResult(fallbackSchema, "exception when convert schema"))
        }

    }
}
