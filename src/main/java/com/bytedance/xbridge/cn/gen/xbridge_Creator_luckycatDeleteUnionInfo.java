/*
 * Each create() call builds and returns a new DeleteUnionInfoMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.DeleteUnionInfoMethod;

public class xbridge_Creator_luckycatDeleteUnionInfo {
    public static XBridgeMethod create() {
        return new DeleteUnionInfoMethod();
    }
}
