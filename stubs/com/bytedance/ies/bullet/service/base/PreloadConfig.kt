// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the resources to preload for a page, read from JSON.
package com.bytedance.ies.bullet.service.base

import org.json.JSONObject

class PreloadConfig(
    val images: List<String> = emptyList(),
    val resources: List<String> = emptyList(),
    val raw: JSONObject = JSONObject()
)

/** Reads "image" and "res" string arrays; null when neither is present. */
fun JSONObject.toPreloadConfig(): PreloadConfig? {
    fun strings(key: String): List<String> {
        val array = optJSONArray(key) ?: return emptyList()
        return (0 until array.length()).mapNotNull { array.optString(it).takeIf { s -> s.isNotEmpty() } }
    }
    if (!has("image") && !has("res")) return null
    return PreloadConfig(strings("image"), strings("res"), this)
}
