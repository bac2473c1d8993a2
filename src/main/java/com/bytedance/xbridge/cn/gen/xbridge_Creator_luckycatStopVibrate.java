/*
 * Each create() call builds and returns a new StopVibrateMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.StopVibrateMethod;

public class xbridge_Creator_luckycatStopVibrate {
    public static XBridgeMethod create() {
        return new StopVibrateMethod();
    }
}
