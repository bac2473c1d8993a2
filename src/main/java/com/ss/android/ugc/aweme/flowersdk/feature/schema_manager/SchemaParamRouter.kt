/*
 * Parses query parameters from flower redirect links and appends extra parameters to links.
 * parseRedirectParams copies every query parameter of a redirect link into a caller-supplied map.
 * Keys in reservedKeys keep their decoded values and all other keys are URL-encoded again. After
 * the copy it invokes the caller's save hook, fills in a default activity id and checks the
 * required keys. appendParams takes an a=1&b=2 style string and decodes each value before
 * appending it.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager

import android.net.Uri
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import java.net.URLDecoder
import java.net.URLEncoder

private const val TAG = "SchemaRouterManager"

/**
 * schema参数解析、补全等功能集合
 */
object SchemaParamRouter {
    // 保留key集合，这些参数的值不做转码
    val reservedKeys =
        setOf(
            "biz_id", "redirect_key", "fallback_schema",
            "default_tip", "schema_params", "disable_toast", "ug_activity_id"
        )

    /**
     * 判断是否为重定向schema
     */
    fun isRedirectSchema(schema: String): Boolean {
        if (schema.isNotEmpty()) {
            val uri = Uri.parse(schema)
            // The match is a prefix test, so a path such as /redirect2 also counts, and a link
            // with no path does not.
            return "flower" == uri.host && uri.path?.startsWith("/redirect") ?: false
        }
        return false
    }

    /**
     * 添加增补参数，参数值会先进行decode
     */
    fun appendParams(schema: String, params: String): String {
        FlowerLogger.warn(TAG, "开始添加增补参数，schema：${schema}，params：$params")
        if (params.isEmpty()) {
            return schema
        }

        try {
            val uri = Uri.parse(schema)
            val builder = uri.buildUpon()
            // Each pair must split into exactly two parts to keep its value. For a=1&b&c=x=y, this
            // appends a=1, b with an empty value and c with an empty value. Keys are appended and
            // never replaced, so a key the link already has ends up twice.
            val paramsArr = params.split("&")
            for (paramPair in paramsArr) {
                val paramArr = paramPair.split("=")
                if (paramArr.size == 2) {
                    builder.appendQueryParameter(paramArr[0], URLDecoder.decode(paramArr[1], "utf-8"))
                } else {
                    builder.appendQueryParameter(paramArr[0], "")
                }
            }
            FlowerLogger.warn(TAG, "增补参数添加完成，schema：$builder")
            return builder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            FlowerLogger.debug(TAG, "增补参数添加异常")
            // A decoding failure, such as a malformed % escape, throws, and the whole input schema
            // is then returned with none of the parameters added.
            return schema
        }
    }

    /**
     * 参数解析
     * 1. 此方法会根据schema解析出参数放入map中
     * 2. 参数存入后调用saveParams
     * 3. 必要参数检测
     */
    fun parseRedirectParams(schema: String, paramsMap: MutableMap<String, String?>, saveParams: () -> Unit): Boolean {
        try {
            if (!isRedirectSchema(schema)) {
                FlowerLogger.debug(TAG, "非重定向schema无法解析")
                return false
            }
            val uri = Uri.parse(schema)
            val paramsSet = uri.queryParameterNames
            // Values from getQueryParameter arrive already decoded, so a value of a b is stored as
            // a+b for a non-reserved key and as a b for a reserved one. Entries already in the map
            // are kept unless the link has the same key.
            for (key in paramsSet) {
                val value = uri.getQueryParameter(key)
                if (!reservedKeys.contains(key)) {
                    // 非保留参数需要转码
                    paramsMap[key] = URLEncoder.encode(value, "utf-8")
                } else {
                    paramsMap[key] = value
                }
            }
            // 参数已存入map，回调保存参数
            saveParams()

            // 活动号缺省时补为flower
            if (paramsMap["ug_activity_id"].isNullOrEmpty()) {
                paramsMap["ug_activity_id"] = "flower"
            }

            // 必要参数合法性检查
            if (paramsMap["redirect_key"].isNullOrEmpty() || paramsMap["ug_activity_id"].isNullOrEmpty()) {
                // 必传参数缺失视为解析失败
                FlowerLogger.debug(TAG, "必传参数缺失")
                // After the default above, a false return here in practice means redirect_key was
                // missing or empty.
                return false
            }
            FlowerLogger.warn(TAG, "解析参数成功，schema：$schema，paramsMap：$paramsMap")
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            FlowerLogger.debug(TAG, "参数解析异常，msg：$e")
            return false
        }
    }
}
