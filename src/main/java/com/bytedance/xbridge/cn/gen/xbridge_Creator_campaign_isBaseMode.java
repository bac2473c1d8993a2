/*
 * Each create() call builds and returns a new CampaignIsBaseModeMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignIsBaseModeMethod;

public class xbridge_Creator_campaign_isBaseMode {
    public static XBridgeMethod create() {
        return new CampaignIsBaseModeMethod();
    }
}
