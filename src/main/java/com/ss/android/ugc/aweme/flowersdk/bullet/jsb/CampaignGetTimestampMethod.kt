/*
 * Returns the time from TimeManager to the web page, divided by 1000 as a Double.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.CurrentTimeParams
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.CurrentTimeResult
import com.ss.android.ugc.aweme.flowersdk.feature.time_manager.TimeManager

class CampaignGetTimestampMethod : CurrentTimeMethod() {
    override fun execute(
        params: CurrentTimeParams,
        callback: CurrentTimeMethod.CurrentTimeCallback,
        type: XBridgePlatformType
    ) {
        // Dividing as a Double keeps the fraction, so 1234567 becomes 1234.567 rather than 1234.
        callback.onSuccess(CurrentTimeResult(TimeManager.getCurrentTime().toDouble().div(1000)))
    }
}
