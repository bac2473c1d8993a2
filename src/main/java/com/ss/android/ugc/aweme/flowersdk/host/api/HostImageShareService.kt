/*
 * Host contract for sharing a bitmap to a target and checking whether a package can share there;
 * results come back through ShareImageCallback.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import android.graphics.Bitmap
import com.ss.android.ugc.aweme.flowersdk.host.RequiredService

/**
 * 分享至 [target]
 */
@RequiredService
interface HostImageShareService: HostModule {

    /**
     * Both image and callback accept null.
     */
    fun shareImage(image: Bitmap?, target: String, callback: ShareImageCallback?)

    /**
     * 某个应用是否支持分享至 [target]
     */
    fun canShareTo(target: String, pkg: String): Boolean

    interface ShareImageCallback {
        /**
         * 触发了分享
         */
        fun onStart()

        /**
         * 真正分享成功了
         */
        fun onSuccess()

        /**
         * 分享失败
         */
        fun onFailure()
    }
}
