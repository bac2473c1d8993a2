/*
 * Each create() call builds and returns a new SetClipboardDataMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.SetClipboardDataMethod;

public class xbridge_Creator_campaign_setClipboardData {
    public static XBridgeMethod create() {
        return new SetClipboardDataMethod();
    }
}
