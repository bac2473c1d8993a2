/*
 * Handles type 0 templates by returning the template's default string unchanged, ignoring its time
 * ranges and schema. Any other type logs an error and returns an empty string, so a type 1
 * template gives "".
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.parser

import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.api.TemplateParser
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.api.TemplateParser.Companion.TAG
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model.RouterTemplate

internal class DefaultTemplateParser:TemplateParser {
    override fun parse(routerTemplate: RouterTemplate):String {
        val type = routerTemplate.type
        val ret = routerTemplate.default
        if (type != 0) {
            FlowerLogger.e(TAG, "type不为0，默认模板解析失败")
            return ""
        }
        FlowerLogger.i(TAG, "默认模板解析成功, default: $ret")
        return ret
    }

}
