/*
 * Each create() call builds and returns a new CampaignGetCurrentTimeMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetCurrentTimeMethod;

public class xbridge_Creator_campaign_getCurrentTime {
    public static XBridgeMethod create() {
        return new CampaignGetCurrentTimeMethod();
    }
}
