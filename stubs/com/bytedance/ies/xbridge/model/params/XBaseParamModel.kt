// Stand-in for XBridge's base parameter model (com.bytedance.ies.xbridge.model.params), which no registry serves: base of typed parameter classes, with an int reader.
package com.bytedance.ies.xbridge.model.params

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optInt

open class XBaseParamModel {
    companion object {
        /** The int under [key]; numbers and numeric strings are read, anything else gives [defaultValue]. */
        @JvmStatic
        fun getIntValue(params: XReadableMap, key: String, defaultValue: Int): Int = params.optInt(key, defaultValue)
    }
}
