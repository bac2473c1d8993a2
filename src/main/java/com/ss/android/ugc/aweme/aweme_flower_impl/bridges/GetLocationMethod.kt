/*
 * Answers the campaign.getLocation bridge call with a map holding a location-enabled flag and the
 * cached latitude and longitude. handle builds the map through buildLocationMap, logs it and
 * passes it to onSuccess. Any exception thrown while building the map is reported through
 * onFailure with code 0 and then logged.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridges

import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.cert.token.TokenCert
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.location.SimpleLocationHelper

@XBridgeMethod(name = "campaign.getLocation", biz = "flower")
class GetLocationMethod : XCoreBridgeMethod(), StatefulMethod {

    override val name: String
        get() = "campaign.getLocation"

    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        try {
            val map = buildLocationMap()
            FlowerLogger2.info("GetLocation", "GetLocationMethod handle: $map")
            onSuccess(callback, map, "success")
        } catch (e: Exception) {
            onFailure(callback, 0, e.toString())
            FlowerLogger2.error("GetLocation", e.toString())
        }
    }

    fun buildLocationMap(): HashMap<String, Any> {
        // The location comes from getLocationFromCache, called with a token certificate, and may
        // be null; the coordinate lines below allow for that.
        val location = SimpleLocationHelper.INSTANCE
            .getLocationFromCache(
                TokenCert.with(
                    "bpea-bpea_ug_campaign_jsb_getLocation_cache_first"
                ) as Cert
            )
        // The enable flag is read separately from the cached location, so the caller can get true
        // with zero coordinates, or false with cached coordinates.
        val enable = SimpleLocationHelper.isLocationEnabled()
        val map = HashMap<String, Any>()
        map["enable"] = enable
        // coordinates fall back to 0 when nothing is cached
        map["latitude"] = location?.latitude ?: 0
        map["longitude"] = location?.longitude ?: 0
        return map
    }

}
