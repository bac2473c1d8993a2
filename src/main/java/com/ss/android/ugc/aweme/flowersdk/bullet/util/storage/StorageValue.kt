/*
 * Holds a stored value as a string with its type, serialized under the JSON keys "type" and
 * "value".
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util.storage

import com.google.gson.annotations.SerializedName

data class StorageValue(
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: String
)
