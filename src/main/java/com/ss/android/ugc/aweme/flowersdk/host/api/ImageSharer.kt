/*
 * Host module that shares a bitmap and reports success, cancel or error through ShareCallback. It
 * also saves an image from a URL to a path and returns a Boolean.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import android.graphics.Bitmap
import com.ss.android.ugc.aweme.flowersdk.host.NotNull

@NotNull
interface ImageSharer : HostModule {

    interface ShareCallback {

        fun onSuccess()

        fun onCancel()

        fun onError()

    }

    fun shareImage(bitmap: Bitmap, path: String, callback: ShareCallback)

    fun saveImage(url: String, path: String): Boolean

}
