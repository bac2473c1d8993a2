/*
 * Maps a template's type to a freshly created resolver: 100, 1 and 0 each get their own class,
 * while a null template or any other type gives null.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.c

import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.a.TemplateResolver
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b.RouterTemplate

object ResolverFactory {

  fun create(template: RouterTemplate?): TemplateResolver? {
    if (template == null) {
      return null
    }
    // Each call builds a new instance, so per-instance resolver state is not shared between calls.
    return when (template.type) {
      100 -> RedPacketResolver()
      1 -> TimeRangeResolver()
      0 -> DefaultResolver()
      else -> null
    }
  }
}
