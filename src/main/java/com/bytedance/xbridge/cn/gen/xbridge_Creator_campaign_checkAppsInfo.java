/*
 * Each create() call builds and returns a new CheckAppsInfoMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CheckAppsInfoMethod;

public class xbridge_Creator_campaign_checkAppsInfo {
    public static XBridgeMethod create() {
        return new CheckAppsInfoMethod();
    }
}
