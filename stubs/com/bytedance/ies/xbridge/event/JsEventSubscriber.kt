// Stand-in for XBridge's page event subscriber (com.bytedance.ies.xbridge.event), which no registry serves: receives events that pages send to native code.
package com.bytedance.ies.xbridge.event

interface JsEventSubscriber {
    fun onReceiveJsEvent(jsEvent: Js2NativeEvent)
}
