/*
 * Gson-mapped root holding a mutable map from string keys to RouterTemplate, read from templates.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b

import com.google.gson.annotations.SerializedName

data class RouterModel(
    @SerializedName("templates")
    var routerTemplates: MutableMap<String, RouterTemplate> = mutableMapOf()
)
