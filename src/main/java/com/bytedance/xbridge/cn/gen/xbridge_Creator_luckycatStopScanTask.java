/*
 * Each create() call builds and returns a new StopScanTaskMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.business.jsb2.StopScanTaskMethod;

public class xbridge_Creator_luckycatStopScanTask {
    public static XBridgeMethod create() {
        return new StopScanTaskMethod();
    }
}
