/*
 * Fetches the nested map stored under a key as a HashMap, or null if it is absent or another type.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optMap

object ReadableMapHelper {
    @JvmStatic
    fun optHashMap(readableMap: XReadableMap, key: String): HashMap<String, Any?>? {
        return readableMap.optMap(key)?.toMap() as? HashMap<String, Any?>
    }
}
