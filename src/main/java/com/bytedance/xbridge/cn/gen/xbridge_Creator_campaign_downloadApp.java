/*
 * Each create() call builds and returns a new CampaignDownloadAppMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignDownloadAppMethod;

public class xbridge_Creator_campaign_downloadApp {
    public static XBridgeMethod create() {
        return new CampaignDownloadAppMethod();
    }
}
