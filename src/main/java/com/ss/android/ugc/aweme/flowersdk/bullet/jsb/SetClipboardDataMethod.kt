/*
 * Passes the page's token and content to the host ImageSharer's saveImage and succeeds with an
 * empty result only when that returns true. A missing ImageSharer service or a false result both
 * fail with code -5. Parameters arrive already typed as ContentTokenParams through
 * BaseBridgeMethod's execute.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.ContentTokenParams
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.EmptyResultModel2
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ImageSharer

@XBridgeMethod(biz = "flower", name = "campaign.setClipboardData")
class SetClipboardDataMethod : BaseBridgeMethod(),
    StatefulMethod {
    override val access: com.bytedance.ies.xbridge.XBridgeMethod.Access
        get() = com.bytedance.ies.xbridge.XBridgeMethod.Access.PRIVATE

    override fun execute(
        params: ContentTokenParams,
        callback: CallbackHelpers,
        type: XBridgePlatformType
    ) {
        // Comparing with true sends a missing service, where ?. yields null, down the failure
        // path.
        if (HostServiceCenter.getService(ImageSharer::class.java)
                ?.saveImage(params.token, params.content) == true
        ) {
            callback.onSuccess(EmptyResultModel2())
            return
        }
        callback.onFailure(-5)
    }

    override fun release() {

    }

}
