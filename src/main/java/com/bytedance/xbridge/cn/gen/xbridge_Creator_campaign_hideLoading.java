/*
 * Each create() call builds and returns a new CampaignHideLoadingMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignHideLoadingMethod;

public class xbridge_Creator_campaign_hideLoading {
    public static XBridgeMethod create() {
        return new CampaignHideLoadingMethod();
    }
}
