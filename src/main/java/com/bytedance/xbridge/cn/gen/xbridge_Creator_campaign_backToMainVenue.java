/*
 * Each create() call builds and returns a new CampaignBackToMainVenueMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CampaignBackToMainVenueMethod;

public class xbridge_Creator_campaign_backToMainVenue {
    public static XBridgeMethod create() {
        return new CampaignBackToMainVenueMethod();
    }
}
