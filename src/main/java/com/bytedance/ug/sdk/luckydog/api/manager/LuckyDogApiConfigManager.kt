/*
 * Answers host questions for the SDK by reading the host's own services directly: app context,
 * applog device id, account state, teen-mode state and the router. Most functions are stateless
 * one-line lookups. The only state is a lazily created thread pool and the fixed ppeEvn value. The
 * routing functions all go through openHostSchema, which applies the null checks and extras.
 */
package com.bytedance.ug.sdk.luckydog.api.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.geckox.GeckoGlobalConfig
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.router.SmartRouter
import com.bytedance.ug.sdk.luckydog.api.callback.IBindDouyinCallback
import com.ss.android.common.applog.TeaAgent
import com.ss.android.ugc.aweme.account.AccountProxyService
import com.ss.android.ugc.aweme.compliance.api.services.teenmode.TeenModeServiceProxy
import java.util.concurrent.Executors

/**
 * 宿主能力与宿主信息的入口。LuckyDog 运行在宿主插件里，宿主信息直接取自宿主的
 * app context、applog、账号与青少年模式服务；宿主未告知的页面状态（tab）为 false。
 */
object LuckyDogApiConfigManager {

    private const val MAIN_ACTIVITY_NAME = "com.ss.android.ugc.aweme.main.MainActivity"

    /**
     * 宿主 aid 与渠道
     */
    class AppInfo(val aid: String, val channel: String)

    /**
     * A cached pool created on the first execute call; it reuses idle threads and adds new ones as
     * needed.
     */
    private val executor by lazy { Executors.newCachedThreadPool() }

    /**
     * ppe 环境泳道名，未设置为 null
     */
    @JvmStatic
    val ppeEvn: String? = null

    @JvmStatic
    fun getApplication(): Application? = ApplicationHolder.getApplication()

    @JvmStatic
    fun getAppContext(): Context? = getApplication()

    @JvmStatic
    fun getAppId(): Int = AppContextManager.getAppId()

    /**
     * Converts the integer app id to text; for example, 1128 becomes "1128".
     */
    @JvmStatic
    fun getAppInfo(): AppInfo = AppInfo(getAppId().toString(), AppContextManager.getChannel())

    @JvmStatic
    fun getDeviceId(): String? = TeaAgent.getServerDeviceId()

    @JvmStatic
    fun getUserId(): String? = AccountProxyService.userService().curUserId

    @JvmStatic
    fun isLogin(): Boolean = AccountProxyService.userService().isLogin

    @JvmStatic
    fun isDebug(): Boolean = AppContextManager.isDebug()

    @JvmStatic
    fun getUpdateVersionCode(): Int = AppContextManager.getUpdateVersionCode().toInt()

    @JvmStatic
    fun getGeckoEnvType(): Int =
        if (isDebug()) GeckoGlobalConfig.ENVType.DEV.getVal() else GeckoGlobalConfig.ENVType.PROD.getVal()

    @JvmStatic
    fun execute(command: Runnable?) {
        // A null command is ignored instead of being passed to the pool.
        command ?: return
        executor.execute(command)
    }

    /**
     * 命中反作弊或青少年模式
     */
    @JvmStatic
    fun isForbidden(): Boolean = TeenModeServiceProxy.isTeenModeON()

    @JvmStatic
    fun isForbidTabView(): Boolean = isForbidden()

    @JvmStatic
    fun isForbidGlobalShake(): Boolean = isForbidden()

    @JvmStatic
    fun enableContainer(): Boolean = LuckyDogSDKApiManager.getInstance().enableContainer

    /**
     * Always true; no load check is made.
     */
    @JvmStatic
    fun isLynxLoaded(): Boolean = true

    @JvmStatic
    fun isTaskTabSelected(): Boolean = false

    @JvmStatic
    fun isFeedTabSelected(): Boolean = false

    /**
     * Compares the exact runtime class name, so a subclass of that activity or a null activity
     * gives false.
     */
    @JvmStatic
    fun isMainActivity(activity: Activity?): Boolean = activity?.javaClass?.name == MAIN_ACTIVITY_NAME

    @JvmStatic
    fun isShowDebugTool(): Boolean = isDebug()

    @JvmStatic
    fun enableDogSchemaInterceptor(): Boolean = isDebug()

    @JvmStatic
    fun openHostSchema(context: Context?, schema: String?, extra: Bundle?): Boolean {
        // Returns false without routing when there is no context or no schema.
        if (context == null || schema.isNullOrEmpty()) {
            return false
        }
        val builder = SmartRouter.buildRoute(context, schema)
        if (extra != null) {
            builder.withParam(extra)
        }
        // The result is whatever the router reports for this route.
        return builder.open()
    }

    /**
     * A null initData sends no extras. Otherwise its toString text is sent, so a JSONObject
     * arrives as its JSON string.
     */
    @JvmStatic
    fun openLynxPageWithInitData(context: Context?, schema: String?, initData: Any?): Boolean {
        // 初始数据（JSON 文本）随路由作为 extra "init_data" 交给 Lynx 页面
        return openHostSchema(context, schema, initData?.let { Bundle().apply { putString("init_data", it.toString()) } })
    }

    /**
     * 切到宿主任务 tab：由宿主路由打开任务 tab 页
     */
    @JvmStatic
    fun goToTaskTab(activity: Activity?, enterFrom: String?, pageId: String?, pageType: String?) {
        // Parameters are appended only when non-empty. For example, enterFrom "push" with an empty
        // pageId and pageType adds only "&enter_from=push".
        val uri = StringBuilder("aweme://main?tab=task")
        if (!enterFrom.isNullOrEmpty()) uri.append("&enter_from=").append(enterFrom)
        if (!pageId.isNullOrEmpty()) uri.append("&page_id=").append(pageId)
        if (!pageType.isNullOrEmpty()) uri.append("&page_type=").append(pageType)
        // The router's boolean result is discarded, and a null activity means nothing opens.
        openHostSchema(activity, uri.toString(), null)
    }

    /**
     * 宿主未提供抖音账号绑定能力
     */
    @JvmStatic
    fun bindDouyin(callback: IBindDouyinCallback?) {
        // Always reports failure with code -1; with a null callback, nothing is reported.
        callback?.onFailed(-1, "bind douyin is not supported by host")
    }

    @JvmStatic
    fun onSecurityEvent(appId: Int, event: String?) {
    }
}
