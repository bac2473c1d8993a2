/*
 * Handles the "campaign.open" bridge call, which opens a schema from a web or Lynx page. A host
 * interceptor gets the first chance to claim the call. Otherwise campaign URIs are rewritten to
 * the "flower" authority and opened through IFlowerRouterService, with downgradeOpen falling back
 * to the host UrlRouter or the stock XOpenMethod. The optional "state" map travels to the opened
 * page as a Serializable inside a Bundle. The "replace" flag finishes the current web or Lynx
 * activity after a successful or downgraded open.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.ies.xbridge.optString
import com.bytedance.ies.xbridge.route.bridge.XOpenMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.google.gson.Gson
import com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignRouter
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.router.MaydayCampaignUri
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.UrlRouter
import com.ss.android.ugc.campaign.log.CampaignLogger
import org.json.JSONObject
import java.io.Serializable
import java.util.LinkedHashMap

open class CampaignOpenMethod2 : XCoreBridgeMethod(), StatefulMethod {

    override val name: String
        get() = "campaign.open"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        //start 加入第三方 jsb 拦截
        val jsbInterceptor = CampaignServiceManager.INSTANCE.jsbInterceptor
        if (jsbInterceptor != null) {
            // A true result means the host interceptor owns the callback, so nothing else here
            // runs or answers it.
            if (jsbInterceptor.intercept(name, params, callback, type)) {
                FlowerLogger.i("CampaignOpenMethod", "intercepted by host.")
                return
            }
        }
        //end

        val schema = convertSchema(params.optString("schema"))
        val replace = params.optBoolean("replace")
        val context = provideContext(Context::class.java)
        if (context == null) {
            onFailure(
                callback,
                0,
                "Context not provided in host"
            )
            FlowerLogger.e("CampaignOpenMethod", "context == null, open fail.")
            return
        }
        // The state map is read before the web-specific normalisation below and may be null.
        var stateMap: HashMap<*, *>? = params.optHashMap("state")
        FlowerLogger.d("CampaignOpenMethod", "open schema $schema   replace $replace")
        // On web, the map is round-tripped through JSONObject and Gson into a plain HashMap. Gson
        // parses untyped JSON numbers as Double, so a state value of 3 arrives as 3.0. On a parse
        // error the original map is kept.
        if (type == XBridgePlatformType.WEB) {
            stateMap = try {
                Gson().fromJson(JSONObject(stateMap).toString(), HashMap::class.java)
            } catch (e:Exception){
                //convert error
                FlowerLogger.e("CampaignOpenMethod", "convert stateMap failed on h5, e: ${e.message}")
                stateMap
            }

        }

        val routerService =
            SdkServiceCenter.getServiceSafely(IFlowerRouterService::class.java)

        if (routerService != null) {
            /**
             * h5/lynx 使用flower路由跳转
             */

            val routerExtra = CampaignRouter.RouteResult().apply {
                extras = buildStateBundle(stateMap)
            }

            routerService.openAsync(
                schema,
                routeResult = routerExtra,
                context = context
            ) { resultCode ->
                FlowerLogger.d("CampaignOpenMethod", "open by flowerRouter. resultCode=$resultCode")
                // SUCCESS, REJECTED and DOWNGRADE all count as handled, and the caller gets
                // success. ILLEGAL_SCHEMA retries through downgradeOpen with the converted schema,
                // and any other code fails with 0.
                when (resultCode) {
                    IFlowerRouterService.OpenResultCode.SUCCESS,
                    IFlowerRouterService.OpenResultCode.REJECTED,
                    IFlowerRouterService.OpenResultCode.DOWNGRADE -> {
                        if (replace) {
                            closeCurrentInterface(type)
                        }
                        onSuccess(callback, LinkedHashMap<String, Any>())
                        FlowerLogger.i(
                            "CampaignOpenMethod",
                            "Routersercice handle status ", resultCode.toString()
                        )
                    }
                    IFlowerRouterService.OpenResultCode.ILLEGAL_SCHEMA -> {
                        downgradeOpen(schema, params, callback, type, context)
                    }
                    else -> {
                        onFailure(callback, 0, "open flower failed.")
                    }
                }
            }
        } else {
            FlowerLogger.w("CampaignOpenMethod", "IFlowerRouterService is null. downgrade")
            downgradeOpen(schema, params, callback, type, context)
        }
    }

    /**
     * Opens through the host UrlRouter when one is registered and answers success itself.
     * Otherwise it delegates to XOpenMethod, which answers the callback on its own, so this method
     * must not report success on that path.
     */
    private fun downgradeOpen(
        schema:String, params: XReadableMap, callback: XBridgeMethod.Callback,
        type: XBridgePlatformType, context: Context
    ) {
        val replace = params.optBoolean("replace")
        val urlRouter = HostServiceCenter.getService(
            UrlRouter::class.java
        )
        if (urlRouter != null) {
            //优先使用宿主路由
            FlowerLogger.i(
                "CampaignOpenMethod",
                "downgradeOpen by host router."
            )
            urlRouter.openUrl(context, schema)
        } else {
            //使用host的 openMethod
            FlowerLogger.i(
                "CampaignOpenMethod",
                "downgradeOpen by host xbridge."
            )
            val openMethod = XOpenMethod()
            openMethod.setProviderFactory(getContextProviderFactory())
            // XOpenMethod answers the callback itself.
            openMethod.handle(params, callback, type)
        }
        // The current interface is closed for replace on both paths, including after
        // XOpenMethod.handle, whatever that call reported.
        if (replace) {
            closeCurrentInterface(type)
        }
        if (urlRouter != null) {
            onSuccess(callback, LinkedHashMap<String, Any>())
        }
    }

    override fun release() {}

    /**
     * Finishes only an Activity context on web or Lynx, and only if it is not already finishing.
     * Any other platform or context type is left open.
     */
    private fun closeCurrentInterface(type: XBridgePlatformType) {
        FlowerLogger.w("CampaignOpenMethod", "closeCurrentInterface")
        val context = provideContext(Context::class.java)
        if (((type == XBridgePlatformType.WEB) || (type == XBridgePlatformType.LYNX))
            && context is Activity
        ) {
            if (!(context as Activity).isFinishing) {
                (context as Activity).finish()
            }
        }
    }


    /**
     * Rewrites a valid MaydayCampaignUri to authority "flower" with a container path, keeping
     * scheme and query. For example, a valid Lynx page URI becomes
     * "<scheme>://flower/lynxview?<original query>". Invalid URIs and parse exceptions return the
     * input unchanged.
     */
    private fun convertSchema(schema: String): String {
        try {
            val originUri = Uri.parse(schema)
            val campaignUri = MaydayCampaignUri(originUri)
            if (campaignUri.isValid()) {
                //convert to flower schema
                val uriBuilder = Uri.parse(schema).buildUpon()
                uriBuilder.authority("flower")
                // The branches are checked in order: Lynx before web, and page before popup. If
                // none matches, the authority is still changed while the original path stays.
                when {
                    campaignUri.isLynx() && campaignUri.isPageValid() -> {
                        uriBuilder.path("lynxview")
                    }
                    campaignUri.isLynx() && campaignUri.isPopupValid() -> {
                        uriBuilder.path("lynxview_popup")
                    }
                    campaignUri.isWebValid() && campaignUri.isPageValid() -> {
                        uriBuilder.path("webview")
                    }
                    campaignUri.isWebValid() && campaignUri.isPopupValid() -> {
                        uriBuilder.path("webview_popup")
                    }
                }
                val s = uriBuilder.build().toString()
                CampaignLogger.d("CampaignOpenMethod", "convert success, flower schema is $s")
                return s
            }

        } catch (e:Exception){
            //maybe schema not valid, return origin.
        }
        return schema
    }

    /**
     * A null map gives a null Bundle. A map that is not Serializable gives an empty Bundle, so the
     * opened page then finds no "campaign_open_state" entry.
     */
    private fun buildStateBundle(stateMap: MutableMap<*, *>?): Bundle? {
        if (stateMap != null) {
            return Bundle().apply {
                if (stateMap is Serializable) {
                    putSerializable("campaign_open_state", stateMap)
                }
            }
        }
        return null
    }

    companion object {

    }
}
