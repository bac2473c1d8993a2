/*
 * Resolves type 100 templates against the red rain service. It returns the template schema only
 * when the service gives a current rain, checkRedRain reports false for its id, its status is not
 * 1 and the schema is non-empty. Every other outcome, including a missing service or an exception,
 * returns default, while a wrong type returns an empty string.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.c

import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.expose.ExposeServiceLocator
import com.ss.android.ugc.aweme.flowersdk.expose.api.RedRainService
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.a.TemplateResolver
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.a.TemplateResolver.Companion.TAG
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b.RouterTemplate

class RedPacketResolver : TemplateResolver {

  companion object {
  }

  /**
   * Looked up once per resolver instance and may be null, in which case resolve skips the checks
   * and returns default.
   */
  private val redRainService =
      ExposeServiceLocator.instance.getService(RedRainService::class.java)

  override fun resolve(routerTemplate: RouterTemplate): String {
    val type = routerTemplate.type
    val schema = routerTemplate.schema
    val default = routerTemplate.default
    try {
      // A wrong type yields an empty string rather than default, matching the other resolvers.
      if (type != 100) {
        FlowerLogger.e(TAG,"type不为100，红包雨模板解析失败")
        return ""
      }
      // A null service or a null current rain skips this block and reaches the default return
      // after it.
      redRainService?.getCurrentRedRain()?.let { redRain ->
        val isBlockByFE = redRainService.checkRedRain(redRain.id)
        val isBlockByCurrentRain = redRain.status == 1
        val schemaIsEmpty = schema.isEmpty()
        // Any one of the three conditions is enough to fall back, e.g. a non-empty schema with
        // status 1 still returns default.
        if (isBlockByFE || isBlockByCurrentRain || schemaIsEmpty) {
          FlowerLogger.w(TAG,"isBlockByFE：$isBlockByFE，isBlockByCurrentRain：$isBlockByCurrentRain，" +
              "schemaIsEmpty：$schemaIsEmpty，红包雨模板解析失败，default：$default")
          return default
        }
        FlowerLogger.i(TAG,"红包雨模板解析成功，schema：$schema")
        return schema
      }
      return default
    } catch (e: Exception) {
      e.printStackTrace()
      FlowerLogger.e(TAG,"红包雨模板解析异常，msg：$e, default：$default")
      return default
    }
  }
}
