/*
 * Each create() call builds and returns a new BackToPageMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BackToPageMethod;

public class xbridge_Creator_luckydogBackToPage {
    public static XBridgeMethod create() {
        return new BackToPageMethod();
    }
}
