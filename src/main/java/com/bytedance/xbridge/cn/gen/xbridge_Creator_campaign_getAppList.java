/*
 * Each create() call builds and returns a new CampaignGetAppListMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetAppListMethod;

public class xbridge_Creator_campaign_getAppList {
    public static XBridgeMethod create() {
        return new CampaignGetAppListMethod();
    }
}
