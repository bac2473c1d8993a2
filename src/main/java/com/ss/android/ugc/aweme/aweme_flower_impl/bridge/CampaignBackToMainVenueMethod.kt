/*
 * Handles the bridge call campaign.backToMainVenue. It reads entry_type, maps it to a
 * CampaignEntryType and asks CampaignRouteContext to jump to the campaign page, then answers the
 * caller's callback with the outcome.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.optString
import com.ss.android.ugc.aweme.aweme_flower_api.router.CampaignEntryType
import com.ss.android.ugc.aweme.aweme_flower_impl.router.CampaignRouteContext
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger

/**
 * params(JSON)
 * - entry_type:string
 */
class CampaignBackToMainVenueMethod: XCoreBridgeMethod() {

    override val name: String
        get() = methodName

    companion object {
        private const val methodName = "campaign.backToMainVenue"
        private const val logTag = "CampaignBackToMainVenue"
    }


    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // Stays null for any entry_type other than the exact strings XTab or independency,
        // including a missing one, and null is still passed on to the jump.
        var entryType: CampaignEntryType? = null
        when (optString(params, "entry_type")) {
            "XTab" -> entryType = CampaignEntryType.XTAB
            "independency" -> entryType = CampaignEntryType.INDEPENDENT
            else -> {}
        }
        // A false result and a thrown error both report code 0; only the thrown case adds the
        // error message.
        try {
            if(CampaignRouteContext.jumpToCampaignPage(entryType)) {
                onSuccess(callback, mutableMapOf(), "")
                FlowerLogger.i(logTag, "jumpToCampaignPage success")
            } else {
                onFailure(callback, 0)
                FlowerLogger.w(logTag, "jumpToCampaignPage fail")
            }
        }catch (e: Throwable) {
            onFailure(callback, 0, e.localizedMessage?:"")
            FlowerLogger.e(logTag, "jumpToCampaignPage error: ${e.localizedMessage?:""}")
        }
    }
}
