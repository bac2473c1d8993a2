/*
 * Wraps two SDK calls as function values: a proxy-schema check and a redirect resolver that hands
 * its result to a callback.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.luckydogsdk

import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK

object LuckyDogBridge {
  val luckyProxySchemaChecker: (String) -> Boolean
    get() = { schema: String -> LuckyDogSDK.isLuckyProxySchema(schema) }

  val redirectSchemaResolver: (String, (String) -> Unit) -> Unit
    get() = { schema: String, callback: (String) -> Unit ->
      callback.invoke(LuckyCatSDK.getRedirectSchema(schema))
    }
}
