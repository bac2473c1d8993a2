// Stand-in for XBridge's processor holder (com.bytedance.ies.xbridge.platform.bullet.utils), which no registry serves: keeps one data processor and one type converter per platform.
package com.bytedance.ies.xbridge.platform.bullet.utils

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.platform.IPlatformDataProcessor
import java.util.concurrent.ConcurrentHashMap

object XBridgePlatformDataProcessorHolder {
    private val processors = ConcurrentHashMap<XBridgePlatformType, IPlatformDataProcessor>()
    private val typeConverters = ConcurrentHashMap<XBridgePlatformType, IPlatformDataProcessor>()

    @JvmStatic
    fun registerPlatformDataProcessor(type: XBridgePlatformType, processor: IPlatformDataProcessor) {
        processors[type] = processor
    }

    @JvmStatic
    fun getPlatformDataProcessor(type: XBridgePlatformType): IPlatformDataProcessor? = processors[type]

    @JvmStatic
    fun registerPlatformTypeConverter(type: XBridgePlatformType, converter: IPlatformDataProcessor) {
        typeConverters[type] = converter
    }

    @JvmStatic
    fun getPlatformTypeConverter(type: XBridgePlatformType): IPlatformDataProcessor? = typeConverters[type]
}
