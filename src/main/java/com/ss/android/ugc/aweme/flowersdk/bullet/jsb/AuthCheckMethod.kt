/*
 * Reports through the callback whether the host share service allows sharing params.target with
 * params.token, succeeding with an empty result or failing with -5.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.ClipboardParams
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.ClipboardResult
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceLocator
import com.ss.android.ugc.aweme.flowersdk.host.api.HostShareService

class AuthCheckMethod(): AbsCampaignClipboardMethod() {

    override val access: Access = XBridgeMethod.Access.PRIVATE

    override fun handleWithParams(params: ClipboardParams, callback: ResultCallback, type: XBridgePlatformType) {
        // A missing service skips this block and falls through to the failure path.
        HostServiceLocator.getService(HostShareService::class.java)?.run {
            if (this.canShareTo(params.target, params.token)) {
                callback.onSuccess(ClipboardResult())
                // Returning here keeps the failure callback below from also firing.
                return
            }
        }
        callback.onFailure(-5)
    }
}
