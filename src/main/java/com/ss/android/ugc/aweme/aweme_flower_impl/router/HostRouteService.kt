/*
 * Sends a schema to whichever handler owns it and reports campaign opens. track parses the schema
 * as a CampaignUri. Valid campaign schemas go to the flower plugin router and LuckyDog schemas go
 * to the LuckyDog SDK; both paths report their result through FlowerCampaignRouteMobHelper and
 * return. Any other schema, or one whose parsing throws, falls through to host routing. That uses
 * the deep link handler activity when the bundle flags an Android deep link, and SmartRouter
 * otherwise.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.appcontext.AppMonitor
import com.bytedance.router.SmartRouter
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.ss.android.ugc.aweme.aweme_flower_api.router.IFlowerPluginRouterService
import com.ss.android.ugc.aweme.aweme_flower_impl.FlowerServiceRegistry
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.deeplink.IDeepLinkService
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri
import com.ss.android.ugc.aweme.flowersdk.host.api.AnalyticsTracker
import com.ss.android.ugc.aweme.flowersdk.util.FlowerSchemaHelper
import com.ss.android.ugc.aweme.framework.services.ServiceManager

object HostRouteService : AnalyticsTracker {

    private const val TAG = "HostRouteService"

    override fun track(schema: String, bundle: Bundle, context: Context?) {
        try {
            val uri = Uri.parse(schema)
            val campaignUri = CampaignUri(uri)
            if (campaignUri.isValid()) {
                val result = openFlowerPluginSchema(schema)
                FlowerCampaignRouteMobHelper.mobCampaignOpen(schema, result)
                return
            } else if (campaignUri.isLuckyDogSchema()) {
                val result = openPolarisSchema(context, schema)
                FlowerCampaignRouteMobHelper.mobCampaignOpen(schema, result)
                return
            } else {
                FlowerLogger2.info(TAG, "is host schema $schema")
            }
        } catch (throwable: Exception) {
            // A parse failure is only logged; the schema then goes through the host routes below.
            FlowerLogger2.warn(TAG, "exception when parse schema $schema $throwable")
        }
        //通过deeplink跳转
        if (bundle.getBoolean("is_android_deep_link", false)) {
            FlowerLogger2.info(TAG, "use deeplink scheme $schema")
            runCatching {
                (ServiceManager.get().getService(IDeepLinkService::class.java) as IDeepLinkService).DeepLinkHandlerActivity_class().let {
                    val context = AppContextManager.getApplicationContext()
                    // Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required for
                    // startActivity to launch from outside an activity.
                    val deeplinkIntent = Intent(context, it)
                    deeplinkIntent.data = Uri.parse(schema)
                    deeplinkIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(deeplinkIntent)
                }
            }.onFailure {
                // If getting the deep link service or launching fails, the schema still opens via
                // SmartRouter with the bundle's extras.
                FlowerLogger2.error(TAG, "use deeplink fail  fallback to smart router", it)
                SmartRouter.buildRoute(AppContextManager.getApplicationContext(), schema).let { builder ->
                    builder.withParam(bundle)
                    builder.open()
                }
            }
            return
        }
        //其他走SmartRouter跳转
        FlowerLogger2.info("flower_pg_service", "use SmartRouter scheme : $schema")
        // Falls back to the application context when the caller passes none.
        SmartRouter.buildRoute(context ?: AppContextManager.getApplicationContext(), schema)
            .also {
                it.withParam(bundle)
            }
            .open()
    }

    private fun openFlowerPluginSchema(schema: String): Boolean {
        // Returns false when the plugin router sub-service is not registered.
        return FlowerServiceRegistry.getSubService(IFlowerPluginRouterService::class.java)?.openSchema(schema) ?: false
    }

    private fun hasOpenFlag(schema: String): Boolean {
        return try {
            // A missing parameter becomes the string null, so only an explicit value of 1 under
            // the FlowerSchemaHelper.fromFlowerKey name counts; a value of 0 or an absent key
            // gives false.
            Uri.parse(schema).getQueryParameter(FlowerSchemaHelper.fromFlowerKey).toString() == "1"
        } catch (e: Exception) {
            false
        }
    }

    private fun openPolarisSchema(context: Context?, schema: String): Boolean {
        // The context comes from the caller if given, else the current activity, else the SDK
        // context.
        val finalContext = context ?: AppMonitor.getCurrentActivity() ?: FlowerSdk.getContext()
        FlowerLogger2.info(TAG, "open polaris schema $schema")
        val result = LuckyDogSDK.openSchema(finalContext, schema)
        // Only schemas carrying the open flag report their result to FlowerSchemaHelper.
        if (hasOpenFlag(schema)) {
            FlowerSchemaHelper.reportOpenResult(result, schema)
        }
        return result
    }

}
