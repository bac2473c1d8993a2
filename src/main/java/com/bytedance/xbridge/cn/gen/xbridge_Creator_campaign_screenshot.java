/*
 * Each create() call builds and returns a new CampaignScreenshotMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignScreenshotMethod;

public class xbridge_Creator_campaign_screenshot {
    public static XBridgeMethod create() {
        return new CampaignScreenshotMethod();
    }
}
