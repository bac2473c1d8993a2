/*
 * Each create() call builds and returns a new CampaignOpenMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CampaignOpenMethod;

public class xbridge_Creator_campaign_open {
    public static XBridgeMethod create() {
        return new CampaignOpenMethod();
    }
}
