/*
 * Routes campaign schemas from the plugin-facing interface to the router, redirector and schema
 * helper looked up in SdkServiceCenter, returning false, null or a null callback when the needed
 * service is missing. Opening a schema first passes it through UGAllLinksManager.try2InitTimeline
 * and registers the default Bullet bid. Popup pages are then decorated with a delay_open flag when
 * the top activity is the deep-link handler, and only then opened. The only mutable state is the
 * activity-to-tab map, filled when a lucky container is created and read back by
 * getTabIdFromActivityId.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.router

import android.content.Context
import android.net.Uri
import com.bytedance.ies.bullet.base.BulletSdk
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.appcontext.AppMonitor
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.ss.android.ugc.aweme.aweme_flower_api.router.CampaignEntryType
import com.ss.android.ugc.aweme.aweme_flower_api.router.IFlowerPluginRouterService
import com.ss.android.ugc.aweme.aweme_flower_impl.luckydogsdk.LuckyDogBridge
import com.ss.android.ugc.aweme.aweme_flower_impl.luckydogsdk.LuckyLynxViewHolder
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.deeplink.IDeepLinkService
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.ErrorView
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.LoadingView
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService
import com.ss.android.ugc.aweme.flowersdk.expose.api.SchemaRedirector
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.SchemaHelper
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.campaign.log.UGAllLinksManager

class FlowerPluginRouterServiceImpl : IFlowerPluginRouterService {
    companion object {
        const val TAG = "flower_pg_router"
    }

    /**
     * Maps activityId to tabId; creating another container for the same activityId overwrites the
     * earlier tab.
     */
    private val mActivityIdAndTabIdMap = HashMap<String, String>(2)

    /**
     * Yields null both when no SchemaRedirector is registered and when the redirector returns no
     * result.
     */
    override fun redirect(schema: String): String? {
        val schemaRedirector = SdkServiceCenter.getService(SchemaRedirector::class.java)
        return schemaRedirector?.redirect(schema)?.schema
    }

    /**
     * A missing router service or any page type other than FULL or POPUP yields null, which
     * openSchema treats like a non-popup page.
     */
    override fun parsePageType(schema: String): IFlowerPluginRouterService.PageType? {
        val routerService = SdkServiceCenter.getService(IFlowerRouterService::class.java)
        val pageType = routerService?.getPageType(schema)
        return when (pageType) {
            IFlowerRouterService.PageType.FULL -> IFlowerPluginRouterService.PageType.FULL
            IFlowerRouterService.PageType.POPUP -> IFlowerPluginRouterService.PageType.POPUP
            else -> null
        }
    }

    /**
     * Delegates with showTips set to false.
     */
    override fun canOpen(schema: String): Boolean {
        return canOpen(schema, false)
    }

    override fun canOpen(schema: String, showTips: Boolean): Boolean {
        val routerService = SdkServiceCenter.getService(IFlowerRouterService::class.java)
        // Without a router service the schema is reported as not openable.
        return routerService?.canOpen(schema, showTips) ?: false
    }

    /**
     * runCatching swallows any setup failure, so opening still proceeds even if the Bullet bid
     * could not be prepared.
     */
    private fun ensureXCloseRegistered() {
        kotlin.runCatching {
            BulletSdk.ensureDefaultBidReady(AppContextManager.getApplicationContext())
        }
    }

    /**
     * try2InitTimeline runs first so the page type check and the open both use the schema it
     * returns rather than the raw input.
     */
    override fun openSchema(schema: String): Boolean {
        val realSchema = UGAllLinksManager.try2InitTimeline(schema)
        ensureXCloseRegistered()
        val isPopup = when (parsePageType(realSchema)) {
            IFlowerPluginRouterService.PageType.POPUP -> {
                openPopup(realSchema)
            }
            else -> {
                // Any page that is not a POPUP is opened by the router as it is.
                SdkServiceCenter.getService(IFlowerRouterService::class.java)?.open(realSchema)
                    ?: run {
                        UGAllLinksManager.reportError(
                            realSchema, "method=FlowerPluginRouterServiceImpl#openSchema,error=IFlowerRouterService is null"
                        )
                        false
                    }
            }
        }
        // Despite its name, this holds whether the open succeeded, for popup and full pages alike.
        return isPopup
    }

    override fun openSchemaAsync(schema: String, timeoutMills: Int, callback: (Boolean) -> Unit) {
        val realSchema = UGAllLinksManager.try2InitTimeline(schema)
        ensureXCloseRegistered()
        val routerService = SdkServiceCenter.getService(IFlowerRouterService::class.java)
        if (routerService != null) {
            // Unlike openSchema, the page type is not parsed up front; the router reports it
            // through this resolver, which applies popup decoration only for POPUP.
            val uriResolver = object : IFlowerRouterService.UriResolver {
                override fun resolve(uri: Uri, pageType: IFlowerRouterService.PageType): Uri {
                    return if (pageType == IFlowerRouterService.PageType.POPUP) {
                        decoratePopup(uri)
                    } else {
                        uri
                    }
                }
            }
            // Only a SUCCESS result code maps to true; every other code is passed to the callback
            // as false.
            routerService.openAsync(realSchema, true, true, timeoutMills, uriResolver, null) { openResultCode ->
                callback(openResultCode == IFlowerRouterService.OpenResultCode.SUCCESS)
            }
        } else {
            FlowerLogger2.w(TAG, "openSchemaAsync FAILED. routerService is null")
            // The error report uses the schema as passed in, not the value returned by
            // try2InitTimeline.
            UGAllLinksManager.reportError(schema, "openSchemaAsync FAILED. routerService is null")
            callback(false)
        }
    }

    override fun createView(activityId: String): BulletContainerView? {
        val iflowerRouterService = SdkServiceCenter.getService(IFlowerRouterService::class.java)
        return iflowerRouterService?.getContainer(activityId)
    }

    override fun createView(): BulletContainerView? {
        val iflowerRouterService = SdkServiceCenter.getService(IFlowerRouterService::class.java)
        // Uses the fixed container id "test" instead of a caller-supplied activity id.
        return iflowerRouterService?.getContainer("test")
    }

    override fun createLuckyContainerView(context: Context, activityId: String, tabId: String): BulletContainerView? {
        FlowerLogger2.d(TAG, "create lucky dog container in activity: $activityId with tab: $tabId")
        // The tab is recorded before the view is built, so the mapping is kept even when
        // createContainerView returns null.
        mActivityIdAndTabIdMap[activityId] = tabId
        return LuckyLynxViewHolder.createContainerView(context)
    }

    override fun getTabIdFromActivityId(activityId: String): String {
        // An activity that never got a lucky container yields an empty string rather than null.
        return mActivityIdAndTabIdMap[activityId] ?: ""
    }

    override fun backToCampaignPage(entryType: CampaignEntryType?, activityId: String) {
        val routerService = SdkServiceCenter.getService(IFlowerRouterService::class.java)
        // When the router has this activity open, navigation goes through CampaignRouteContext;
        // otherwise, including when no router is registered, LuckyDogSDK handles the return.
        if (routerService != null && routerService.isOpened(activityId)) {
            CampaignRouteContext.jumpToCampaignPage(entryType, activityId)
        } else {
            LuckyDogSDK.backToPage(activityId)
        }
    }

    override fun resetLoadingErrorView(view: BulletContainerView) {
        // only reset in Douyin lite
        if (AppContextManager.isDouyinLite()) {
            (view as IBulletContainer).setLoadingView(LoadingView(view.context))
            // The loading view is set through the IBulletContainer cast, while the error view is
            // set on the container view directly.
            view.setErrorView(ErrorView(view.context))
        }
    }

    private fun openPopup(schema: String): Boolean {
        // If parsing or decoration throws, the undecorated schema is opened and the failure is
        // logged and reported.
        val dstSchema = kotlin.runCatching {
            decoratePopup(Uri.parse(schema)).toString()
        }.onFailure {
            FlowerLogger2.e(TAG, "openPopup. failed to decoratePopup.")
            UGAllLinksManager.reportError(schema, "openPopup. failed to decoratePopup.")
        }.getOrDefault(schema)

        // The error report names the undecorated schema, even when the decorated one was the one
        // being opened.
        return SdkServiceCenter.getService(IFlowerRouterService::class.java)?.open(dstSchema) ?: run {
            UGAllLinksManager.reportError(
                schema,
                "method=FlowerPluginRouterServiceImpl#openPopup,error=IFlowerRouterService is null"
            )
            false
        }
    }

    /**
     * Decorate popup uri schema
     */
    private fun decoratePopup(uri: Uri): Uri {
        // Decoration applies only when the top activity's class equals the deep-link handler class
        // exactly; a subclass would not match.
        val topActivity = AppMonitor.getCurrentActivity()
        var dstUri = uri

        // decorate schema when current top activity is DeeplinkActivity
        if (topActivity != null && topActivity.javaClass == ServiceManager.get().getService(IDeepLinkService::class.java)
                .DeepLinkHandlerActivity_class()
        ) {
            // For example, a popup schema ending in "?a=1" becomes one ending in
            // "?a=1&delay_open=1"; on failure the original uri is kept.
            dstUri = kotlin.runCatching {
                val newUri = uri.buildUpon()
                    .appendQueryParameter("delay_open", "1")
                    .build()
                FlowerLogger2.d(TAG, "decoratePopup. isDeepLink so append params. dstSchema:$newUri")
                newUri
            }.onFailure {
                FlowerLogger2.e(TAG, "decoratePopup. isDeepLink but failed to append params.")
                UGAllLinksManager.reportError(uri.toString(), "decoratePopup. isDeepLink but failed to append params.")
            }.getOrDefault(uri)
        }

        return dstUri
    }

    override fun getRealSchema(schema: String, callBack: (uri: Uri?) -> Unit) {
        try {
            // Resolution starts at depth 0 with no fallback schema, using LuckyDogBridge's checker
            // and resolver for proxy schemas.
            SchemaHelper.resolveRealSchema(
                schema = schema,
                currentDeep = 0,
                fallbackSchema = null,
                isPolarisFunction = LuckyDogBridge.luckyProxySchemaChecker,
                getPolarisRealSchema = LuckyDogBridge.redirectSchemaResolver
            ) { result ->
                FlowerLogger2.i(
                    TAG,
                    "schema convert ${if (result.uri != null) "success, origin schema $schema, final schema ${result.uri} " else "error, error tip ${result.errorTips}"}"
                )
                // A failed resolution delivers a null uri, with the error tips only written to the
                // log.
                callBack.invoke(result.uri)
            }
        } catch (e: Exception) {
            // An exception thrown while starting resolution is turned into a null result, so the
            // caller still gets exactly one callback for it.
            callBack(null)
        }
    }
}
