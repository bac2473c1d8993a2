// Stand-in for XBridge's call context (com.bytedance.sdk.xbridge.cn.registry.core), which no registry serves: the page that made a call.
package com.bytedance.sdk.xbridge.cn.registry.core

import android.app.Activity

interface IBDXBridgeContext {
    val ownerActivity: Activity?
    val containerID: String?
}
