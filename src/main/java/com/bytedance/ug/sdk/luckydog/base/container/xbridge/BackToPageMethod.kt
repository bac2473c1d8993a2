/*
 * Reads page_id, enter_from_mode and enter_from from the bridge params and packs them into
 * BackToPageParams. It hands them to PageRouteContext.backToPage, then replies with status 1. Any
 * throwable along the way becomes a status-0 reply carrying its text.
 */
package com.bytedance.ug.sdk.luckydog.base.container.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.container.backtopage.BackToPageParams
import com.bytedance.ug.sdk.luckydog.base.container.backtopage.PageRouteContext

/**
 * The name value must stay equal to the annotation name.
 */
@XBridgeMethod(owner = "dev_beta", name = "luckydogBackToPage")
class BackToPageMethod : BaseLuckyDogXBridgeMethod() {
    override val name: String
        get() = "luckydogBackToPage"

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        // Reading the keys sits inside the try, so an exception from a key read becomes a status-0
        // callback, just like one from routing.
        try {
            val pageId = params.getString("page_id")
            val backToMode = params.getInt("enter_from_mode")
            val schema = params.getString("enter_from")

            val backToPageParams = BackToPageParams(pageId, backToMode, schema)
            PageRouteContext.backToPage(backToPageParams)

            //jsb 回调
            callback.invoke(1)
        } catch (t: Throwable) {
            callback.invoke(0, msg = t.toString())
        }
    }
}
