package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model

import com.google.gson.annotations.SerializedName

//动态schema路由模板
internal data class RouterTemplate(
    //type = 0，默认模板，type = 1，时间下发模板
    @SerializedName("type")
    var type:Int = -1,
    @SerializedName("time_range")
    var timeRanges:Array<TimeRange> = arrayOf(),
    @SerializedName("schema")
    var schema:String = "",
    @SerializedName("default")
    var default:String = "")
