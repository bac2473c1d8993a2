/*
 * Answers campaign.getCurrentTime with the time from FlowerTimeManager.getServerTime, ignoring the
 * params entirely.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.CurrentTimeResultModel
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.GetCurrentTimeParamModel
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.time.FlowerTimeManager

@XBridgeMethod(
    name = "campaign.getCurrentTime",
    biz = "flower"
)
class CampaignGetCurrentTimeMethod : GetCurrentTimeBridgeMethod(), StatefulMethod {

    override fun invoke(
        params: GetCurrentTimeParamModel,
        callback: Callback,
        type: XBridgePlatformType
    ) {
        FlowerLogger.v(TAG, "call getCurrentTime in flower")
        // Dividing by 1000.0 yields a Double and keeps the fraction, so a server time of 1234567
        // becomes 1234.567. This method has no failure path.
        callback.onSuccess(CurrentTimeResultModel(FlowerTimeManager.getServerTime() / 1000.0))
    }

    override fun release() {

    }

    companion object {
        private const val TAG = "CampaignGetCurrentTimeMethod"
    }
}
