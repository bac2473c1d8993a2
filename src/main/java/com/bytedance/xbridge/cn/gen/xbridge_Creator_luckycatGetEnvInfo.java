/*
 * Each create() call builds and returns a new LuckyGetEnvInfoMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyGetEnvInfoMethod;

public class xbridge_Creator_luckycatGetEnvInfo {
    public static XBridgeMethod create() {
        return new LuckyGetEnvInfoMethod();
    }
}
