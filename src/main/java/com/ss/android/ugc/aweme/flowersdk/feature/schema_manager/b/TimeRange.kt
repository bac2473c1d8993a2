/*
 * One window of a time template, compared in seconds as [start, end) by TimeRangeResolver, with
 * the schema returned while it matches.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b

import com.google.gson.annotations.SerializedName

data class TimeRange(
    @SerializedName("start")
    var start: Long = 0,
    @SerializedName("end")
    var end: Long = 0,
    @SerializedName("schema")
    var schema: String = ""
)
