// Stand-in for XBridge's web data processor (com.bytedance.ies.xbridge.platform.web), which no registry serves: JSONObject in, JSONObject out.
package com.bytedance.ies.xbridge.platform.web

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ies.xbridge.model.collections.defaultimpl.XValues
import com.bytedance.ies.xbridge.platform.IPlatformDataProcessor
import com.bytedance.ies.xbridge.platform.bullet.utils.XBridgePlatformDataProcessorHolder
import org.json.JSONObject

class WebPlatformDataProcessor : IPlatformDataProcessor {
    override val platformType: XBridgePlatformType = XBridgePlatformType.WEB

    @Suppress("UNCHECKED_CAST")
    override fun transformPlatformDataToMap(data: Any?): XReadableMap = when (data) {
        is JSONObject -> DefaultXReadableMapImpl(data)
        is String -> DefaultXReadableMapImpl(if (data.isBlank()) JSONObject() else JSONObject(data))
        is Map<*, *> -> DefaultXReadableMapImpl(data as Map<String, Any?>)
        else -> DefaultXReadableMapImpl(JSONObject())
    }

    override fun transformMapToPlatformData(result: Map<String, Any?>): Any = XValues.mapToJson(result)

    override fun registerPlatformTypeConverter() {
        XBridgePlatformDataProcessorHolder.registerPlatformTypeConverter(platformType, this)
    }
}
