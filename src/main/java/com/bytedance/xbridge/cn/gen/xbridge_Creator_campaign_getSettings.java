/*
 * Each create() call builds and returns a new GetSettingsMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.GetSettingsMethod;

public class xbridge_Creator_campaign_getSettings {
    public static XBridgeMethod create() {
        return new GetSettingsMethod();
    }
}
