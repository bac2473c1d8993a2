// Stand-in for XBridge's stateful method marker (com.bytedance.sdk.xbridge.cn.protocol), which no registry serves: a method instance kept per container and released with it.
package com.bytedance.sdk.xbridge.cn.protocol

interface StatefulMethod {
    fun release()
}
