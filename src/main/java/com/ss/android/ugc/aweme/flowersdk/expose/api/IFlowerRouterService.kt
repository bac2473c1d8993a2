/*
 * Declares the routing contract for opening Flower pages from a schema string. Callers can check
 * whether a schema is allowed or can be opened, ask for its page type, and check whether it is
 * already open. They can then open it synchronously with open or asynchronously with openAsync,
 * which reports an OpenResultCode through its callback. UriResolver lets callers rewrite the Uri
 * for each PageType, and getContainer returns the BulletContainerView for a popup.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.api

import android.content.Context
import android.net.Uri
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignRouter

/**
 * 统一路由
 */
interface IFlowerRouterService : FlowerApi {

    // url转换
    interface UriResolver {
        /**
         * Returns the Uri to use in place of the one passed in; the PageType lets one resolver
         * treat full-screen pages and popups differently.
         */
        fun resolve(uri: Uri, pageType: PageType): Uri
    }

    // 页面类型
    // FULL: 全屏页面
    // POPUP: 弹窗页面
    enum class PageType {
        /**
         * getPageType can return null instead of one of these values, so callers must handle an
         * unknown type.
         */
        FULL,
        POPUP
    }

    // 返回码
    // SUCCESS: 成功
    // REJECTED: 已被业务方拦截
    // ILLEGAL_SCHEMA: URL非法
    // FAIL: 失败
    // DOWNGRADE: 降级
    enum class OpenResultCode {
        SUCCESS,
        REJECTED,
        ILLEGAL_SCHEMA,
        FAIL,
        DOWNGRADE
    }

    // 打开url并通过callback返回结果, 可指定Context
    fun openAsync(
        schema: String,
        needCheck: Boolean = true,
        allowDowngrade: Boolean = true,
        containerId: Int = 0,
        uriResolver: UriResolver? = null,
        routeResult: CampaignRouter.RouteResult? = null,
        context: Context? = null,
        callback: (OpenResultCode) -> Unit
    )

    /**
     * 可以直接通过该方法打开url并获取结果回调
     * 当needCheck为true时会对url进行一次规则校验
     */
    fun openAsync(
        schema: String,
        needCheck: Boolean = true,
        allowDowngrade: Boolean = true,
        containerId: Int = 0,
        uriResolver: UriResolver? = null,
        routeResult: CampaignRouter.RouteResult? = null,
        callback: (OpenResultCode) -> Unit
    )

    // 判断该url是否允许跳转到Flower页面
    fun isSchemaAllowed(schema: String): Boolean

    // 判断是否允许打开该url, 并不代表一定会打开该页面
    fun canOpen(schema: String, needCheck: Boolean): Boolean

    // 判断url的页面类型（全屏，弹窗）
    fun getPageType(schema: String): PageType?

    // 判断url是否为弹窗
    fun isPopup(schema: String): Boolean

    // 打开url, 返回是否已打开
    fun open(schema: String): Boolean

    // 获取弹窗页面的BulletContainerView
    fun getContainer(schema: String): BulletContainerView?

    // 判断页面是否已经打开
    fun isOpened(schema: String): Boolean
    
}
