/*
 * Each create() call builds and returns a new StartVibrateMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.StartVibrateMethod;

public class xbridge_Creator_luckycatStartVibrate {
    public static XBridgeMethod create() {
        return new StartVibrateMethod();
    }
}
