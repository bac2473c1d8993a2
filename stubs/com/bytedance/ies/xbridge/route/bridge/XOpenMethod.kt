// Stand-in for XBridge's open method (com.bytedance.ies.xbridge.route.bridge), which no registry serves: opens params.schema with an ACTION_VIEW intent from the Context in its provider factory.
package com.bytedance.ies.xbridge.route.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.optString

open class XOpenMethod : XCoreBridgeMethod() {
    override val name: String = "x.open"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val schema = params.optString("schema")
        val context = provideContext(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "Context not provided in host")
            return
        }
        if (schema.isEmpty()) {
            onFailure(callback, -3, "schema is empty")
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schema))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            onSuccess(callback, emptyMap<String, Any?>())
        } catch (t: Throwable) {
            onFailure(callback, 0, "open failed: ${t.message}")
        }
    }
}
