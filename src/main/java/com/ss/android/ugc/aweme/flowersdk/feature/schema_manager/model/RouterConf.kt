/*
 * Gson-mapped routing config with one flag, disable_retry_setting, which defaults to false.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model

import com.google.gson.annotations.SerializedName

internal data class RouterConf(
    @SerializedName("disable_retry_setting")
    var disableRetrySetting: Boolean = false
)
