/*
 * Keeps a process-wide registry of page ids and the links that lead back to them, and performs the
 * jump back. savePageRouteInfo records a caller-set type and link. parseConfig fills the enabled
 * switch and configuredSchemas from settings JSON, which configWithSettings also caches in shared
 * preferences and loadConfig reads back. backToPage picks a link, adjusts its enter_from
 * parameter, then either switches the host to a task tab or opens the link, and reports every
 * outcome as an app log event.
 */
package com.bytedance.ug.sdk.luckydog.base.container.backtopage

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogAppLog
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager
import com.bytedance.ug.sdk.luckydog.api.util.SharePrefHelper
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK

import org.json.JSONObject

/**
 * 页面路由管理器，主要是用于记录页面和回到页面的能力
 */
object PageRouteContext {
    private const val LOG_TAG = "PageRouteContext"

    /**
     * 轻体量，回退page跳转能力，SP Key
     */
    private const val PAGE_ROUTE_CONFIG_KEY = "key_page_route_config"

    /**
     * 轻体量，回退page跳转能力的总开关
     */
    private var enabled: Boolean = false

    /**
     * 记录时，pageID -> pageType 的关系
     */
    private val pageTypes = HashMap<String, PageEntryType>()

    /**
     * 记录某个page要跳转到的链接; 由业务方手动设置
     */
    private val pageSchemas = HashMap<String, String>()

    /**
     * 本地配置的需要跳转的链接，由配置提供
     */
    private val configuredSchemas = HashMap<String, String>()

    /**
     * 从SP读取缓存的配置并解析；
     *
     * 主要是KEY为 [PageRouteContext.PAGE_ROUTE_CONFIG_KEY]，结构为
     * ```json
     *  {
     *     "back_to_page_enable":1,
     *     "back_to_page_schema_config":{
     *         "home_tab":"sslocal://tab_browser?enter_from=wealth_page",
     *         "page_task":"sslocal://tab_browser?enter_from=video_page"
     *     }
     *  }
     * ```
     *
     * ①为"back_to_page_enable"字段：0-关闭，1-打开。
     * ②为配置部分：Key为页面标识，Value为具体的跳转链接。
     */
    @JvmStatic
    fun loadConfig() {
        // An empty default means nothing cached, which leaves the current state untouched.
        val pageRouteConfig =
            SharePrefHelper.getInstance().getPref(PAGE_ROUTE_CONFIG_KEY, "")
        if (pageRouteConfig.isNotEmpty()) {
            // A malformed cached string throws JSONException here, and it is not caught inside
            // loadConfig.
            val jsonObject = JSONObject(pageRouteConfig)
            parseConfig(jsonObject)
        }
    }

    /**
     * 手动保存页面路由信息
     *
     * @param pageId 页面ID
     * @param pageType 页面类型
     * @param schema 页面对应的跳转链接
     */
    fun savePageRouteInfo(pageId: String, pageType: String, schema: String) {
        if (pageId.isEmpty()) {
            LuckyDogLogger.e(LOG_TAG, "savePageRouteInfo() page id is empty!!!")
            return
        }

        // Unrecognized type strings fall back to SDK_PAGE, so "xTab" maps to X_TAB while "foo"
        // maps to SDK_PAGE. A repeated pageId overwrites both its type and its link.
        pageTypes[pageId] = when (pageType) {
            PageEntryType.X_TAB.desc -> PageEntryType.X_TAB
            PageEntryType.HOST_TAB.desc -> PageEntryType.HOST_TAB
            PageEntryType.MULTI_TAB.desc -> PageEntryType.MULTI_TAB
            else -> PageEntryType.SDK_PAGE
        }

        pageSchemas[pageId] = schema
    }

    /**
     * 执行回到页面
     *
     * @param params 回到页面的参数
     */
    fun backToPage(params: BackToPageParams) {
        val pageId = params.pageId

        if (pageId.isEmpty()) {
            LuckyDogLogger.e(LOG_TAG, "backToPage() page id is empty!!!")
            return
        }
        // The caller-saved link wins over the configured one. The elvis chain only falls through
        // on null, so a saved empty link hides the configured link and leads to code -2.
        val schema: String = pageSchemas[pageId] ?: configuredSchemas[pageId] ?: ""
        var pageTypeStr = ""
        // The page type has not been looked up yet, so the -2 report carries an empty type.
        if (schema.isEmpty()) {
            reportBackToPageEvent(pageTypeStr, schema, -2)
            LuckyDogLogger.e(LOG_TAG, "schema is null!!!")
            return
        }

        pageTypes[pageId]?.let {
            pageTypeStr = it.desc
        }

        //判断当前是否为Activity再决定走哪条跳转路径
        val curContext = LifecycleSDK.getTopActivity() as? Context
            ?: LuckyDogApiConfigManager.getAppContext()
        // enter_from is adjusted before branching, so the reported link always carries the
        // rewritten query.
        val newSchema = dealWithEnterFrom(schema, params)
        // A page that was never saved has a null type, which also passes this check and can take
        // the tab-switch path.
        if (enabled && pageTypes[pageId] != PageEntryType.SDK_PAGE) {
            var action = -1

            // With an Activity on top, the host switches tabs and newSchema is only reported, with
            // action 1. Otherwise the link is opened on the application context and -1 is
            // reported.
            if (curContext is Activity) {
                //尝试切换到所需要的Tab页面
                LuckyDogApiConfigManager.goToTaskTab(
                    curContext,
                    "back_to_page",
                    pageId,
                    pageTypeStr
                )
                action = 1
            } else {
                //如果当前上下文不是Activity，直接使用开启schema
                LuckyDogLogger.i(LOG_TAG, "route to host tab, context is not activity")
                LuckyDogSDK.openSchema(curContext, newSchema)
            }

            reportBackToPageEvent(pageTypeStr, newSchema, action)
        } else {
            //未开启或为SDK页面时，直接走跳转
            LuckyDogSDK.openSchema(curContext, newSchema)

            // -3 means the switch was off; an enabled SDK_PAGE jump reports 1.
            reportBackToPageEvent(pageTypeStr, newSchema, if (!enabled) -3 else 1)
        }
    }

    private fun dealWithEnterFrom(schema: String, params: BackToPageParams): String {
        return when (params.enterFromMode) {
            BackToPageParams.MODE_CHANGE -> {
                if (params.enterFrom.isNullOrEmpty()) {
                    LuckyDogLogger.w(LOG_TAG, "params.enterFrom is empty!!!")
                    schema
                } else {
                    replaceQueryParameter(schema, "enter_from", params.enterFrom)
                }
            }

            BackToPageParams.MODE_CLEAR -> {
                removeQueryParameter(schema, "enter_from")
            }

            BackToPageParams.MODE_NONE -> {
                schema
            }

            else -> {
                LuckyDogLogger.w(LOG_TAG, "dealWithEnterFrom() unknown mode ${params.enterFromMode} ")
                schema
            }
        }
    }

    private fun replaceQueryParameter(originUrl: String, key: String, value: String): String {
        return runCatching {
            val uri = Uri.parse(originUrl)
            val queryParameterNames = uri.queryParameterNames
            if (queryParameterNames.contains(key)) {
                if (TextUtils.equals(uri.getQueryParameter(key), value)) {
                    LuckyDogLogger.i(LOG_TAG, "query equals, return origin url")
                    return originUrl
                }
                LuckyDogLogger.i(LOG_TAG, "query:" + uri.query)
                // Kept parameters go through a HashMap, so their order is lost. Only the first
                // value of a repeated name survives, because getQueryParameter returns the first
                // value.
                val paramsMap = HashMap<String, String>()
                for (name in queryParameterNames) {
                    //过滤目标字段
                    if (!TextUtils.equals(name, key)) {
                        val queryParameter = uri.getQueryParameter(name) ?: ""
                        paramsMap[name] = queryParameter
                    }
                }

                // The query-less URL is rebuilt, the kept parameters are re-appended, and the key
                // is appended last.
                val uriBuilder = Uri.parse(uri.buildUpon().clearQuery().toString()).buildUpon()
                paramsMap.forEach {
                    uriBuilder.appendQueryParameter(it.key, it.value)
                }
                uriBuilder.appendQueryParameter(key, value)
                return uriBuilder.build().toString()
            } else {
                LuckyDogLogger.i(LOG_TAG, "append query directly")
                return uri.buildUpon().appendQueryParameter(key, value).toString()
            }
        }.getOrElse {
            LuckyDogLogger.e(LOG_TAG, "append or replace query error, return origin url")
            originUrl
        }
    }

    private fun removeQueryParameter(originUrl: String, key: String): String {
        return runCatching {
            val uri = Uri.parse(originUrl)
            val queryParameterNames = uri.queryParameterNames
            // This return leaves the function from inside the inlined lambda; getOrElse only acts
            // when something throws.
            return if (queryParameterNames.contains(key)) {
                LuckyDogLogger.i(LOG_TAG, "query:" + uri.query)
                val paramsMap = HashMap<String, String>()
                for (name in queryParameterNames) {
                    //过滤目标字段
                    if (!TextUtils.equals(name, key)) {
                        val queryParameter = uri.getQueryParameter(name) ?: ""
                        paramsMap[name] = queryParameter
                    }
                }

                val uriBuilder = Uri.parse(uri.buildUpon().clearQuery().toString()).buildUpon()
                paramsMap.forEach {
                    uriBuilder.appendQueryParameter(it.key, it.value)
                }
                val newUrl = uriBuilder.build().toString()
                newUrl
            } else {
                LuckyDogLogger.i(LOG_TAG, "not container query")
                originUrl
            }

        }.getOrElse {
            LuckyDogLogger.e(LOG_TAG, "clear query error, return origin url")
            originUrl
        }
    }

    /**
     * 由上层传入settings配置，根据配置更新内部状态并缓存
     * @param appSettings 由settings得到的JSON配置
     */
    @JvmStatic
    fun configWithSettings(appSettings: JSONObject?) {
        if (appSettings == null) {
            LuckyDogLogger.e(LOG_TAG, "configWithSettings() appSettings is null")
            return
        }

        val luckyDogConfig = appSettings.optJSONObject("sdk_key_LuckyDog")
        // A missing section becomes an empty object, which disables the switch, clears configured
        // links and caches "{}".
        val jsonObject = luckyDogConfig?.optJSONObject("back_to_page_config") ?: JSONObject()

        parseConfig(jsonObject)

        // Parsing runs first, so memory is updated even if the write fails; a failed write is
        // swallowed and the old cache stays.
        runCatching {
            SharePrefHelper.getInstance().setPref(PAGE_ROUTE_CONFIG_KEY, jsonObject.toString())
        }
    }

    @JvmStatic
    fun parseConfig(jsonObject: JSONObject) {
        // Only exactly 1 enables; a missing field or any other number disables.
        enabled = jsonObject.optInt("back_to_page_enable") == 1
        LuckyDogLogger.i(LOG_TAG, "configWithSettings()...backToPageEnable = $enabled")

        // Configured links are replaced on every parse, never merged, while caller-saved links are
        // kept.
        configuredSchemas.clear()

        val pageConfig = jsonObject.optJSONObject("back_to_page_schema_config") ?: JSONObject()
        if (pageConfig.length() <= 0) {
            LuckyDogLogger.w(LOG_TAG, "pageConfig is empty !!!")
            return
        }

        val keys = pageConfig.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Entries with an empty key or value are skipped.
            val value = pageConfig.optString(key) ?: ""
            if (key.isNotEmpty() && value.isNotEmpty()) {
                configuredSchemas[key] = value
            }
        }
    }

    /**
     * @param code -2：没有找到schema，-1：当前上下文不是Activity，直接打开schema，1：已跳转，-3：未开启回退能力
     */
    private fun reportBackToPageEvent(pageType: String, backToSchema: String, code: Int) {
        // The page type is empty when unknown, and the code follows the documented table.
        val json = JSONObject().apply {
            put("page_type", pageType)
            put("back_to_schema", backToSchema)
            put("code", code)
        }
        LuckyDogAppLog.onAppLogEvent("luckydog_back_to_page_event", json)
    }

}
