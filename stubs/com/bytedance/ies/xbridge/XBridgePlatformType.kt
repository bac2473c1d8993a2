// Stand-in for XBridge's platform type (com.bytedance.ies.xbridge), which no registry serves: which container kind made a bridge call.
package com.bytedance.ies.xbridge

enum class XBridgePlatformType {
    WEB, LYNX
}
