/*
 * Each create() call builds and returns a new instance of the imported bridge method class,
 * exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.TransToDouyinAuthMethod;

public class xbridge_Creator_luckycatTransToDouyinAuth {
    public static XBridgeMethod create() {
        return new TransToDouyinAuthMethod();
    }
}
