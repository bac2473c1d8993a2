/*
 * Gson model holding the optional "tips" text of a payload.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridges.model

import com.google.gson.annotations.SerializedName

data class DataInfo(
    @SerializedName("tips")
    val tips: String? = null
)
