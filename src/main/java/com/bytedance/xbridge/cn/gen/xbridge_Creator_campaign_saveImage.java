/*
 * Each create() call builds and returns a new SaveImageMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.SaveImageMethod;

public class xbridge_Creator_campaign_saveImage {
    public static XBridgeMethod create() {
        return new SaveImageMethod();
    }
}
