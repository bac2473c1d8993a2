// Stand-in for XBridge's default parameter model (com.bytedance.ies.xbridge.model.params), which no registry serves: the call parameters of methods that take none of their own.
package com.bytedance.ies.xbridge.model.params

import com.bytedance.ies.xbridge.XReadableMap

open class XDefaultParamModel(val params: XReadableMap? = null) : XBaseParamModel()
