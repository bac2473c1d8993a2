/*
 * Reads page_id, page_type and back_to_schema from the params and stores them through
 * PageRouteContext.savePageRouteInfo, then replies with status 1.
 */
package com.bytedance.ug.sdk.luckydog.base.container.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.container.backtopage.PageRouteContext

/**
 * The name value must stay equal to the annotation name.
 */
@XBridgeMethod(owner = "dev_beta", name = "luckydogRegisterPageInfo")
class RegisterPageInfoMethod : BaseLuckyDogXBridgeMethod() {
    override val name: String
        get() = "luckydogRegisterPageInfo"

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        // Reading the keys sits inside the try, so any exception from a read or from saving
        // becomes a status-0 reply carrying the exception's text.
        try {
            val pageId = params.getString("page_id")
            val pageType = params.getString("page_type")
            val schema = params.getString("back_to_schema")

            PageRouteContext.savePageRouteInfo(pageId, pageType, schema)

            //jsb 回调
            callback.invoke(1)
        } catch (t: Throwable) {
            callback.invoke(0, msg = t.toString())
        }
    }
}
