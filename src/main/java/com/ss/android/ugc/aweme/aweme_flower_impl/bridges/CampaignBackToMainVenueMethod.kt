/*
 * Handles the bridge call "campaign.backToMainVenue". It maps the page's entry_type string to a
 * CampaignEntryType and asks CampaignRouteContext.jumpToCampaignPage to navigate, passing the
 * activity id. It replies with an empty success map when the jump returns true. A false result or
 * any thrown error gives failure code 0.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridges

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.aweme_flower_api.router.CampaignEntryType
import com.ss.android.ugc.aweme.aweme_flower_impl.router.CampaignRouteContext
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2

/**
 * The annotation name must match methodName, which name returns.
 */
@XBridgeMethod(biz = "flower", name = "campaign.backToMainVenue")
class CampaignBackToMainVenueMethod : XCoreBridgeMethod(), StatefulMethod {
    override val name: String
        get() = methodName

    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // Matching is exact and case-sensitive. An absent or unknown entry_type, such as "xtab",
        // leaves entryType null, and null is passed on to the jump unchanged.
        var entryType : CampaignEntryType?=null
        when(params.optString("entry_type")){
            "4Tab" -> entryType = CampaignEntryType.FEED_TAB
            "XTab" -> entryType = CampaignEntryType.XTAB
            "independency" -> entryType = CampaignEntryType.INDEPENDENT
        }
        try {
            // When ug_activity_id is missing, the activity id defaults to "flower".
            val jumpResult = CampaignRouteContext.jumpToCampaignPage(entryType ,params.optString("ug_activity_id","flower"))
            if (jumpResult){
                onSuccess(callback, mutableMapOf(), "")
                FlowerLogger2.info("CampaignBackToMainVenue","jumpToCampaignPage success")
            }else{
                // A false jump result is reported with code 0 and no message.
                onFailure(callback, 0)
                FlowerLogger2.warn("CampaignBackToMainVenue", "jumpToCampaignPage fail")
            }

        }catch (e: Throwable){
            // localizedMessage can be null, so an empty string is sent instead of null.
            onFailure(callback, 0,e.localizedMessage ?:"")
            FlowerLogger2.error("CampaignBackToMainVenue","jumpToCampaignPage error: ${e.localizedMessage ?:""}")
        }

    }

    private val methodName = "campaign.backToMainVenue"

    companion object
}
