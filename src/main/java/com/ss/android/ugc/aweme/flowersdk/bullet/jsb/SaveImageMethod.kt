/*
 * Takes a base64 image from the page, decodes it into a Bitmap and passes it, with a jpg or png
 * format, to the host's ImageSharer.shareImage. The share callback reports status_code 1 on
 * success, 0 on cancel and -1 on error. Empty or undecodable image data fails with code -3. Any
 * throwable raised inside handle fails with code 0.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ImageSharer

@XBridgeMethod(biz = "flower", name = "campaign.saveImage")
class SaveImageMethod: XCoreBridgeMethod(), StatefulMethod {
    override val name: String = "campaign.saveImage"
    /**
     * Held on the instance and overwritten on each call, so it reflects the latest request.
     */
    private var format: String = ""

    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        try {
            val base64 = params.optString("base64", "")
            format = params.optString("format", "jpg")
            // Decoding runs before the empty check; malformed base64 makes Base64.decode throw,
            // which lands in the catch below with code 0 rather than -3.
            val bitmap = decodeBase64(base64)
            if (base64.isEmpty() || bitmap == null) {
                val resultMap = mutableMapOf<String, Any?>(Pair("status_code", 0))
                onFailure(callback, -3, "param is error", resultMap)
                return
            }
            // The comparison is case-sensitive, so values such as PNG or webp become jpg.
            if (format != "jpg" && format != "png") {
                format = "jpg"
            }
            HostServiceCenter.getService(ImageSharer::class.java)?.shareImage(
                bitmap,
                format,
                object : ImageSharer.ShareCallback {
                    override fun onSuccess() {
                        val resultMap = mutableMapOf<String, Any?>(Pair("status_code", 1))
                        onSuccess(callback, resultMap)
                    }

                    override fun onCancel() {
                        val resultMap = mutableMapOf<String, Any?>(Pair("status_code", 0))

                        onFailure(
                            callback,
                            0,
                            "saveImage fail",
                            resultMap
                        )
                    }

                    // Any host error is reported to the page as a permission problem with
                    // status_code -1.
                    override fun onError() {
                        val resultMap = mutableMapOf<String, Any?>(Pair("status_code", -1))
                        onFailure(callback, 0, "no permission", resultMap)
                    }
                })
        } catch (e: Throwable) {
            val resultMap = mutableMapOf<String, Any?>(Pair("status_code", 0))
            onFailure(callback, 0, "Exception when call handle $callback", resultMap)
        }
    }

    private fun decodeBase64(base64Str: String): Bitmap? {
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
        // which handle treats as a parameter error.
        var decode = Base64.decode(base64Str, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decode, 0, decode.size)
    }

    override fun release() {}
}
