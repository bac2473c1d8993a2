/*
 * Each create() call builds and returns a new StartScanTaskMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.business.jsb2.StartScanTaskMethod;

public class xbridge_Creator_luckycatStartScanTask {
    public static XBridgeMethod create() {
        return new StartScanTaskMethod();
    }
}
