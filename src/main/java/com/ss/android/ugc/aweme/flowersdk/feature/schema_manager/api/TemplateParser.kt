/*
 * Contract for turning a RouterTemplate into a schema string; TAG is the log tag the parsers
 * share.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.api

import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model.RouterTemplate

internal interface TemplateParser {
    /**
     * 模板解析
     */
    fun parse(routerTemplate: RouterTemplate): String

    companion object {
        const val TAG = "SchemaRouterManager"
    }
}
