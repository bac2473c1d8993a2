/*
 * Each create() call builds and returns a new CampaignGetActCommonMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetActCommonMethod;

public class xbridge_Creator_campaign_getActCommon {
    public static XBridgeMethod create() {
        return new CampaignGetActCommonMethod();
    }
}
