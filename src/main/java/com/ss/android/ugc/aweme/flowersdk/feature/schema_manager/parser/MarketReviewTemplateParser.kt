/*
 * Handles type 101 templates the same way the default parser handles type 0. A matching type
 * returns the template's default field as the schema, while any other type, including 0, logs an
 * error and returns an empty string.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.parser

import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.api.TemplateParser
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.api.TemplateParser.Companion.TAG
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model.RouterTemplate

internal class MarketReviewTemplateParser:TemplateParser {
    override fun parse(routerTemplate: RouterTemplate): String {
        val type = routerTemplate.type
        val ret = routerTemplate.default
        if (type != 101) {
            FlowerLogger.e(TAG, "type not market review, return")
            return ""
        }
        FlowerLogger.i(TAG, "template parse success, schema: $ret")
        return ret
    }

}
