/*
 * Gson-mapped router config: a mutable map from string keys to RouterTemplate, read from
 * "templates".
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model

import com.google.gson.annotations.SerializedName

internal data class RouterModel(
    @SerializedName("templates")
    var routerTemplates: MutableMap<String, RouterTemplate> = mutableMapOf<String, RouterTemplate>()
)
