/*
 * Gson-mapped config with a single flag, read from disable_retry_setting, false by default.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b

import com.google.gson.annotations.SerializedName

data class RouterConf(
    @SerializedName("disable_retry_setting")
    var disableRetrySetting: Boolean = false
)
