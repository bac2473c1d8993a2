/*
 * Gson-mapped time window with its schema; start and end default to 0 and schema to empty.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model

import com.google.gson.annotations.SerializedName

internal data class TimeRange(
    /**
     * start、end单位为秒
     */
    @SerializedName("start") var start:Long = 0L,
    @SerializedName("end") var end:Long = 0L,
    @SerializedName("schema") var schema:String = "")
