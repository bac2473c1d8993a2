/*
 * Keeps the most recent campaign entry point and schema, and uses them to send the user back to
 * the campaign page. recordOffer stores the entry type and schema in shared object state.
 * jumpToCampaignPage later reads that state, builds a RouteInfo and, when there is a current
 * activity, hands it to routeToCampaignPage. That method first checks the schema against the
 * flower router and the LuckyDog SDK. It then opens the feed tab, the X tab, the lite money feed
 * or a standalone page, and falls back to a schema from common settings. Each path reports a
 * destination label and a result code through FlowerCampaignRouteMobHelper.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.router

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.appcontext.AppMonitor
import com.bytedance.router.SmartRouter
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.ss.android.ugc.aweme.app.IAdsUriJumperService
import com.ss.android.ugc.aweme.aweme_flower_api.router.CampaignEntryType
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.flower_plugin.R
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService
import com.ss.android.ugc.aweme.flowersdk.expose.api.SchemaRedirector
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.specact.route.ISpecActRouteService
import java.net.URLEncoder

object CampaignRouteContext {

    private const val TAG = "CampaignRouteContext"
    private const val DEFAULT_CHANNEL = "flower"
    private const val COMMON_SETTING_BACK_TO_MAINVENUE_SCHEMA_PREFIX = "data.settings_info"
    private const val COMMON_SETTING_BACK_TO_MAINVENUE_SCHEMA_SUFFIX = ".client.back_to_mainvenue.back_to_mainvenue_schema"

    /**
     * Written by recordOffer and read by jumpToCampaignPage; while it is still null, jumps without
     * an explicit type go to INDEPENDENT.
     */
    private var recentEntryType: CampaignEntryType? = null

    /**
     * Schema of the last recorded offer; every jump uses it, even when the caller names the entry
     * type, and it stays empty until recordOffer runs.
     */
    private var recentSchema: String = ""
    fun recordOffer(channel: String?, url: String?, isTab: Boolean) {
        // A null channel is treated as empty, so it and any unknown channel both map to
        // INDEPENDENT.
        recentEntryType = when (channel ?: "") {
            "4Tab" -> CampaignEntryType.FEED_TAB
            "XTab" -> CampaignEntryType.XTAB
            else -> CampaignEntryType.INDEPENDENT
        }
        // Runs after the channel mapping so that a tab offer on the lite app overrides it, e.g.
        // channel 4Tab with isTab true becomes DYLITE_TAB rather than FEED_TAB.
        if (isTab && AppContextManager.isDouyinLite()) {
            recentEntryType = CampaignEntryType.DYLITE_TAB
        }
        recentSchema = url ?: ""
        FlowerLogger2.info(
            TAG,
            "offer record, recentlyCampaignEntryType: $recentEntryType, recentlyCampaignUrl: $recentSchema, isTab = $isTab"
        )
    }

    /**
     * Returns whether the page was opened. activityId is used only to build the settings key for
     * the fallback schema; the ids reported to FlowerCampaignRouteMobHelper are derived from
     * schemas by getActivityId.
     */
    private fun routeToCampaignPage(context: Context, routeInfo: RouteInfo, activityId: String): Boolean {
        val schema = routeInfo.schema
        var isOpenSuccess = false  //是否打开成功，用于打点
        if (!isFlowerSchema(schema)) {
            // For activityId abc the key read is
            // data.settings_info.abc.client.back_to_mainvenue.back_to_mainvenue_schema; a missing
            // value becomes an empty string.
            var schemaFromSetting =
                CommonSettingServiceImpl.getSettingByKey(1, "$COMMON_SETTING_BACK_TO_MAINVENUE_SCHEMA_PREFIX.$activityId$COMMON_SETTING_BACK_TO_MAINVENUE_SCHEMA_SUFFIX")?.toString().orEmpty()
            if (schemaFromSetting.isNotEmpty()) {
                //本地资源无schema, 直接透传
                FlowerLogger2.info(TAG, "schema is unavailable!! , load from Setting.To Independent, schemaFromSetting: $schemaFromSetting")
                isOpenSuccess = routeToIndependentActivity(context, schemaFromSetting)
                // Reports -1 when the settings schema opened and -6 when it did not, passing the
                // rejected original schema as the last argument.
                FlowerCampaignRouteMobHelper.mobCampaignBackToDestination(getActivityId(RouteInfo(CampaignEntryType.INDEPENDENT, schemaFromSetting)), "Independent", if (isOpenSuccess) {-1} else {-6}, schema)
            } else {
                //两个都无, 打开失败
                FlowerCampaignRouteMobHelper.mobCampaignBackToDestination(getActivityId(RouteInfo(CampaignEntryType.INDEPENDENT, "")), "Lost", -3, schema)
                // Neither schema is usable, so the user gets a short toast on the application
                // context and the method returns false.
                Toast.makeText(AppContextManager.getApplicationContext(), R.string.flower_campaign_schema_unavailable, Toast.LENGTH_SHORT).show()
                FlowerLogger2.warn(TAG, "schema is unavailable!!")
                return false
            }
            return isOpenSuccess
        }
        when (routeInfo.campaignEntry) {
            CampaignEntryType.FEED_TAB -> {
                val activityId2 = getActivityId(routeInfo)
                FlowerLogger2.info(TAG, "jumpToCampaignPage: 4Tab")
                FlowerCampaignRouteMobHelper.mobCampaignBackToDestination(activityId2, "4Tab", 1, schema)
                // The campaign schema is URL encoded so that its own query string survives as the
                // single url parameter of the land_tab route.
                SmartRouter.buildRoute(context, "aweme://land_tab?tabid=activity&activityid=${activityId2}&url=" + URLEncoder.encode(schema, "UTF-8")).open()
                return true
            }

            CampaignEntryType.XTAB -> {
                // Returns to the X tab only when the spec-act route service reports that it can;
                // otherwise the same schema opens as a standalone page and reports -4 or -6.
                if ((ServiceManager.get().getService(ISpecActRouteService::class.java) as ISpecActRouteService).isXTabAvailableToReturn()) {
                    FlowerLogger2.info(TAG, "jumpToCampaignPage: XTab")
                    FlowerCampaignRouteMobHelper.mobCampaignBackToDestination(getActivityId(routeInfo), "XTab", 1, schema)
                    SmartRouter.buildRoute(context, "aweme://xtab/campaign?url=" + URLEncoder.encode(schema, "UTF-8")).open()
                    return true
                } else {
                    FlowerLogger2.info(TAG, "jumpToCampaignPage: entry is invalid,jump to independent page.From Xtab")
                    isOpenSuccess = routeToIndependentActivity(context, schema)
                    FlowerCampaignRouteMobHelper.mobCampaignBackToDestination(getActivityId(routeInfo), "XTab", if (isOpenSuccess) {-4} else {-6}, schema)
                    return isOpenSuccess
                }
            }

            CampaignEntryType.DYLITE_TAB -> {
                FlowerLogger2.info(TAG, "jumpToCampaignPage: dylite_tab")
                FlowerCampaignRouteMobHelper.mobCampaignBackToDestination(getActivityId(routeInfo), "dylite_tab", 1, schema)
                // This branch ignores the schema and opens a fixed money feed link; it returns
                // whatever startAdsAppActivity returns, after code 1 has already been reported.
                return (ServiceManager.get().getService(IAdsUriJumperService::class.java) as IAdsUriJumperService).startAdsAppActivity(context, "sslocal://feed/money?enter_from=backToMainVenue", null)
            }

            else -> {
                FlowerLogger2.info(TAG, "jumpToCampaignPage: independent")
                // INDEPENDENT and any other entry type land here.
                isOpenSuccess = routeToIndependentActivity(context, schema)
                FlowerCampaignRouteMobHelper.mobCampaignBackToDestination(getActivityId(routeInfo), "Independent", if (isOpenSuccess) {1} else {-6}, schema)
                return isOpenSuccess
            }
        }
    }

    /**
     * Resolves the id used in reporting. The schema first goes through the optional
     * SchemaRedirector, and the rewritten schema is used unless the result is missing, has code -1
     * or carries no schema. A null or empty schema yields flower.
     */
    private fun getActivityId(routeInfo: RouteInfo): String {
        return if (!routeInfo.schema.isNullOrEmpty()) {
            val redirectResult = SdkServiceCenter.getServiceSafely(SchemaRedirector::class.java)?.redirect(routeInfo.schema)
            getCampaignChannel(
                if (redirectResult == null || redirectResult.code == -1) {
                    routeInfo.schema
                } else {
                    redirectResult.schema ?: routeInfo.schema
                }
            )
        } else {
            DEFAULT_CHANNEL
        }
    }

    /**
     * Reads actId from the parsed CampaignUri; a null actId or any exception while parsing gives
     * flower.
     */
    private fun getCampaignChannel(schema: String?): String {
        if (!schema.isNullOrEmpty()) {
            runCatching {
                val campaignUri = CampaignUri(Uri.parse(schema))
                campaignUri.actId ?: DEFAULT_CHANNEL
            }.onSuccess {
                return@getCampaignChannel it
            }.onFailure {
                return DEFAULT_CHANNEL
            }
        }
        return DEFAULT_CHANNEL
    }

    /** 仅flower和luckydog支持通过返回回流入口打开 */
    private fun isFlowerSchema(schema: String?): Boolean {
        // Because && binds tighter than ||, a LuckyDog schema is accepted even when the flower
        // router service is missing, and a null schema reaches the LuckyDog check only as an empty
        // string.
        val router = SdkServiceCenter.getService(IFlowerRouterService::class.java)
        return router != null && (schema != null && router.isSchemaAllowed(schema)) ||
                LuckyDogSDK.isLuckyDogSchema(schema.orEmpty())
    }

    /** 把用户送到活动出生地 */
    fun jumpToCampaignPage(type: CampaignEntryType?, activityId: String): Boolean {
        // The entry type is taken from the caller first, then from the recorded state, and
        // otherwise is INDEPENDENT; the schema is always the recorded one.
        val routeInfo: RouteInfo
        if (type == null) {
            if (recentEntryType == null) {
                FlowerLogger2.warn(TAG, "jumpToCampaignPage: no entryType jump to INDEPENDENT")
                routeInfo = RouteInfo(CampaignEntryType.INDEPENDENT, recentSchema)
            } else {
                //出生地未知, 自动跳转到上次进入红包活动的入口
                FlowerLogger2.warn(TAG, "jumpToCampaignPage: entryType is null, jump to recently entryType")
                routeInfo = RouteInfo(recentEntryType!!, recentSchema)
            }
        } else {
            FlowerLogger2.info(TAG, "jumpToCampaignPage: jump to specify entry")
            //指定从哪个入口进入红包活动
            routeInfo = RouteInfo(type, recentSchema)
        }
        // The start event is reported before the context check, so it is logged even when no
        // activity is available.
        FlowerCampaignRouteMobHelper.mobCampaignStartBackToDest(getActivityId(routeInfo), routeInfo.schema)

        // Routing needs the current activity; the application context is not used on this path.
        AppMonitor.getCurrentActivity()?.let { context ->
            FlowerLogger2.info(TAG, "jumpToCampaignPage: use recently schema: $recentSchema")
            return routeToCampaignPage(context, routeInfo, activityId)
        }
        FlowerLogger2.warn(TAG, "jumpToCampaignPage , context == null!!")

        // Without an activity, the jump is reported as Lost with code -5 and the method returns
        // false.
        FlowerCampaignRouteMobHelper.mobCampaignBackToDestination(getActivityId(routeInfo), "Lost", -5, routeInfo.schema)
        return false
    }

    /**
     * Opens the schema through IFlowerRouterService after forcing clear_top launch mode; it
     * returns false if the rebuild throws or the router service is missing.
     */
    private fun routeToIndependentActivity(context: Context, schema: String?): Boolean {
        var result = false
        val finalSchema = kotlin.runCatching {
            /** 删除原schema的launch_mode参数, 并无条件添加为clear_top  */
            val uri = Uri.parse(schema)
            val builder = uri.buildUpon().clearQuery()

            for (param in uri.queryParameterNames) {
                if ("ug_campaign_launch_mode" == param) {
                    // do not add ug_campaign_launch_mode
                } else {
                    // Repeated keys are copied value by value, so multi-valued parameters are not
                    // collapsed.
                    for (value in uri.getQueryParameters(param)) {
                        builder.appendQueryParameter(param, value)
                    }
                }
            }

            builder.appendQueryParameter("ug_campaign_launch_mode", "clear_top")
                .build().toString()
        }

        if (finalSchema.isSuccess) {
            finalSchema.getOrNull()?.let { s ->
                SdkServiceCenter.getService(IFlowerRouterService::class.java)
                    ?.let {
                        result = it.open(s)
                        FlowerLogger2.info(TAG, "IFlowerRouterService.open($s)")
                    } ?: FlowerLogger2.warn(TAG, "router is null!!")
                schema ?: FlowerLogger2.warn(TAG, "routeToIndependentActivity : schema is null")
            } ?: FlowerLogger2.warn(TAG, "routeToIndependentActivity : schema is null")
        }

        FlowerLogger2.info(TAG, "routeToIndependentActivity result: $result")
        return result
    }

}
