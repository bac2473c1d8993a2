/*
 * Each create() call builds and returns a new SyncTokenToClipboardMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.SyncTokenToClipboardMethod;

public class xbridge_Creator_campaign_syncTokenToClipboard {
    public static XBridgeMethod create() {
        return new SyncTokenToClipboardMethod();
    }
}
