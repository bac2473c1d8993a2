/*
 * Parameter model for getCurrentTime; fromParams ignores the map and always returns a fresh
 * instance, so parsing never fails.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XBaseParamModel

class GetCurrentTimeParamModel : XBaseParamModel() {
    companion object {
        @JvmStatic
        fun fromParams(params: XReadableMap): GetCurrentTimeParamModel? {
            return GetCurrentTimeParamModel()
        }
    }
}
