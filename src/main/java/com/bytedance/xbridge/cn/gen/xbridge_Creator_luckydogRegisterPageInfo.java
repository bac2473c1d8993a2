/*
 * Each create() call builds and returns a new RegisterPageInfoMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.RegisterPageInfoMethod;

public class xbridge_Creator_luckydogRegisterPageInfo {
    public static XBridgeMethod create() {
        return new RegisterPageInfoMethod();
    }
}
