// Stand-in for XBridge's web platform (com.bytedance.ies.xbridge.platform.web), which no registry serves: makes readable maps for events sent to web pages.
package com.bytedance.ies.xbridge.platform.web

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl

class WebPlatform {
    fun createXReadableMap(map: Map<String, Any?>): XReadableMap = DefaultXReadableMapImpl(map)
}
