/*
 * Each create() call builds and returns a new StartLocationMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.business.jsb2.StartLocationMethod;

public class xbridge_Creator_luckycatStartLocation {
    public static XBridgeMethod create() {
        return new StartLocationMethod();
    }
}
