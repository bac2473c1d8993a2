/*
 * Serializes objects to JSON and parses them back with one shared Gson instance, passing each call
 * through GsonProtectorUtils.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util.storage

import com.bytedance.mt.protector.impl.GsonProtectorUtils
import com.google.gson.Gson

object JsonUtils {

    private val gson = Gson()

    fun toJson(obj: Any): String =
        GsonProtectorUtils.toJson(gson, obj)

    fun <T> fromJson(json: String, typeClass: Class<T>): T =
        GsonProtectorUtils.fromJson(gson, json, typeClass)
}
