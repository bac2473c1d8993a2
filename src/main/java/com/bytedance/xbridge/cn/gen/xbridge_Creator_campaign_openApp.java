/*
 * Each create() call builds and returns a new CampaignOpenAppMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignOpenAppMethod;

public class xbridge_Creator_campaign_openApp {
    public static XBridgeMethod create() {
        return new CampaignOpenAppMethod();
    }
}
