// Stand-in for XBridge's page-to-native event (com.bytedance.ies.xbridge.event), which no registry serves: a named event that a page sent, with its parameters.
package com.bytedance.ies.xbridge.event

import com.bytedance.ies.xbridge.XReadableMap

class Js2NativeEvent(val eventName: String, val timestamp: Long, val params: XReadableMap?)
