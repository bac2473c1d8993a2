// Stand-in for XBridge's platform data processor contract (com.bytedance.ies.xbridge.platform), which no registry serves: converts a container's raw call data to a readable map and a result back.
package com.bytedance.ies.xbridge.platform

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap

interface IPlatformDataProcessor {
    val platformType: XBridgePlatformType

    /** Raw call data (a JSONObject from web, a Map from Lynx) as a readable map. */
    fun transformPlatformDataToMap(data: Any?): XReadableMap

    /** A result map in the container's own form. */
    fun transformMapToPlatformData(result: Map<String, Any?>): Any

    /** Makes this processor the type converter of its platform. */
    fun registerPlatformTypeConverter()
}
