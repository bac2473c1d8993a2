/*
 * Gson-mapped routing template whose type selects the resolver in ResolverFactory, with time
 * ranges, a schema and a default fallback string.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b

import com.google.gson.annotations.SerializedName

data class RouterTemplate(
    @SerializedName("type")
    var type: Int = -1,
    @SerializedName("time_range")
    var timeRanges: Array<TimeRange> = arrayOf(),
    @SerializedName("schema")
    var schema: String = "",
    @SerializedName("default")
    var default: String = ""
)
