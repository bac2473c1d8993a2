/*
 * Maps a template's type to a new parser on each call: 0 default, 101 market review, 1 time-based.
 * A null template or any other type returns null.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.parser

import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.api.TemplateParser
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model.RouterTemplate

internal object TemplateParserFactory {
    fun createParser(routerTemplate: RouterTemplate?): TemplateParser? = routerTemplate?.run {
        when (type) {
            0 -> DefaultTemplateParser()
            101 -> MarketReviewTemplateParser()
            1 -> TimeTemplateParser()
            else -> null
        }
    }
}
