/*
 * Contract for turning a RouterTemplate into a schema string, plus TAG, the log tag shared by the
 * resolvers below.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.a

import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b.RouterTemplate

interface TemplateResolver {

  fun resolve(routerTemplate: RouterTemplate): String

  companion object {
    const val TAG = "SchemaRouterManager"
  }
}
