/*
 * Returns the map under a key as a HashMap, or null when absent or of another map type.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optMap

fun XReadableMap.optHashMap(key: String): HashMap<String, Any?>? {
    return this.optMap(key)?.toMap() as? HashMap<String, Any?>
}
