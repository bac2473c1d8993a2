/*
 * Implements SchemaRedirector by passing the schema straight to SchemaHelper.requestRedirect and
 * returning its RedirectResult unchanged.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.impl

import com.ss.android.ugc.aweme.flowersdk.expose.api.SchemaRedirector
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.SchemaHelper

class SchemaRedirectorImpl: SchemaRedirector {
    override fun redirect(schema: String): SchemaRedirector.RedirectResult {
        return SchemaHelper.requestRedirect(schema)
    }
}
