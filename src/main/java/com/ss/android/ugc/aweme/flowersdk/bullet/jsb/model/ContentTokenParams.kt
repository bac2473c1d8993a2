/*
 * Reads the "content" and "token" entries of a bridge parameter map into a parameter model through
 * its static factory.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optString
import kotlin.jvm.JvmStatic

class ContentTokenParams : XBaseParamModel() {
    lateinit var content: String
    lateinit var token: String

    companion object {
        @JvmStatic
        fun fromParams(params: XReadableMap): ContentTokenParams {
            val content = params.optString("content")
            val token = params.optString("token")
            // Both lateinit fields are set here; an instance made with the bare constructor throws
            // when either field is read before it is assigned.
            val contentTokenParams = ContentTokenParams()
            contentTokenParams.content = content
            contentTokenParams.token = token
            return contentTokenParams
        }
    }
}
