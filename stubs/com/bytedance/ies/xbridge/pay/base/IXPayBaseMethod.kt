// Stand-in for XBridge's pay method base (com.bytedance.ies.xbridge.pay.base), which no registry serves: payment is not available here, so registering the pay methods registers none.
package com.bytedance.ies.xbridge.pay.base

import android.util.Log

interface IXPayBaseMethod {
    companion object {
        @Volatile
        var registered: Boolean = false
            private set

        /** No payment methods exist in this build; the call is recorded and logged only. */
        @JvmStatic
        fun registerAllMethods() {
            registered = true
            Log.i("IXPayBaseMethod", "registerAllMethods: payment is not available, no methods registered")
        }
    }
}
