// Stand-in for XBridge's Lynx data processor (com.bytedance.ies.xbridge.platform.lynx), which no registry serves: Map in, Map out.
package com.bytedance.ies.xbridge.platform.lynx

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ies.xbridge.model.collections.defaultimpl.XValues
import com.bytedance.ies.xbridge.platform.IPlatformDataProcessor
import com.bytedance.ies.xbridge.platform.bullet.utils.XBridgePlatformDataProcessorHolder
import org.json.JSONObject

class LynxPlatformDataProcessor : IPlatformDataProcessor {
    override val platformType: XBridgePlatformType = XBridgePlatformType.LYNX

    @Suppress("UNCHECKED_CAST")
    override fun transformPlatformDataToMap(data: Any?): XReadableMap = when (data) {
        is Map<*, *> -> DefaultXReadableMapImpl(data as Map<String, Any?>)
        is JSONObject -> DefaultXReadableMapImpl(data)
        else -> DefaultXReadableMapImpl(JSONObject())
    }

    @Suppress("UNCHECKED_CAST")
    override fun transformMapToPlatformData(result: Map<String, Any?>): Any =
        XValues.normalize(result) as Map<String, Any?>

    override fun registerPlatformTypeConverter() {
        XBridgePlatformDataProcessorHolder.registerPlatformTypeConverter(platformType, this)
    }
}
