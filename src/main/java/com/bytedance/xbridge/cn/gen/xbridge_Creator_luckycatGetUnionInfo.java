/*
 * Each create() call builds and returns a new GetUnionInfoMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.GetUnionInfoMethod;

public class xbridge_Creator_luckycatGetUnionInfo {
    public static XBridgeMethod create() {
        return new GetUnionInfoMethod();
    }
}
