/*
 * Handles the campaign.downloadApp bridge call on top of AbsCampaignDownloadMethod. handle parses
 * the map into DownloadAppParams, passes it with the platform type to the subclass's execute, and
 * relays the DownloadAppResult to the bridge callback. If parsing yields null, the call fails with
 * -3 and execute is skipped. If a successful result's toMap returns null, the call fails with -5,
 * so the page never receives a success without a map.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.DownloadAppParams
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.DownloadAppResult

/**
 * @Title: DownloadAppMethod
 * @Package: com.ss.android.ugc.aweme.flowersdk.bullet.jsb
 */

abstract class DownloadAppMethod : AbsCampaignDownloadMethod() {
    override val name: String = "campaign.downloadApp"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun handle(
        params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType
    ) {
        val downloadAppParams = DownloadAppParams.parse(params)
        if (downloadAppParams == null) {
            onFailure(callback, -3)
            return
        }
        execute(downloadAppParams, object : DownloadAppCallback {
            override fun onSuccess(result: DownloadAppResult, msg: String) {
                val response = DownloadAppResult.toMap(result)
                if (null == response) {
                    this@DownloadAppMethod.onFailure(callback, -5)
                } else {
                    this@DownloadAppMethod.onSuccess(callback, response, msg)
                }
            }

            // Errors from execute are passed through with both code and message unchanged, so the
            // page sees whatever code the subclass chose.
            override fun onFailure(code: Int, msg: String) {
                this@DownloadAppMethod.onFailure(callback, code, msg)
            }
        }, type)
    }

    abstract fun execute(
        params: DownloadAppParams, callback: DownloadAppCallback, type: XBridgePlatformType
    )

    interface DownloadAppCallback {
        fun onSuccess(result: DownloadAppResult, msg: String = "")

        fun onFailure(code: Int, msg: String)
    }
}
