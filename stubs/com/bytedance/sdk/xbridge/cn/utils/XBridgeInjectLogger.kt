// Stand-in for XBridge's injected logger (com.bytedance.sdk.xbridge.cn.utils), which no registry serves: writes bridge logs to android.util.Log.
package com.bytedance.sdk.xbridge.cn.utils

import android.util.Log

object XBridgeInjectLogger {
    @JvmStatic
    fun i(methodName: String, message: String, tag: String, containerId: String?) {
        Log.i("XBridge-$tag", "[$methodName][${containerId ?: ""}] $message")
    }

    @JvmStatic
    fun e(methodName: String, message: String, tag: String, containerId: String?) {
        Log.e("XBridge-$tag", "[$methodName][${containerId ?: ""}] $message")
    }
}
