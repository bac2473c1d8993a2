/*
 * Resolves type 0 templates by returning their default string unchanged and logging it; any other
 * type logs an error and yields an empty string.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.c

import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.a.TemplateResolver
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.a.TemplateResolver.Companion.TAG
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b.RouterTemplate

class DefaultResolver : TemplateResolver {
  override fun resolve(routerTemplate: RouterTemplate): String {
    val type = routerTemplate.type
    val default = routerTemplate.default
    // An empty string, not default, marks a type mismatch, so the caller can tell it apart from a
    // real fallback value.
    if (type != 0) {
      FlowerLogger.e(TAG,"type不为0，默认模板解析失败")
      return ""
    }
    FlowerLogger.i(TAG,"默认模板解析成功, default: $default")
    return default
  }
}
