/*
 * Gson response model that extends BaseResponse with an optional "data" object parsed as DataInfo.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridges.model

import com.google.gson.annotations.SerializedName
import com.ss.android.ugc.aweme.base.api.BaseResponse

data class UploadImageResponse(
    @SerializedName("data")
    val dataInfo: DataInfo? = null
) : BaseResponse()
