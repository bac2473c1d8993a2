/*
 * Each create() call builds and returns a new CampaignGetDeviceOaidMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetDeviceOaidMethod;

public class xbridge_Creator_campaign_getDeviceOaid {
    public static XBridgeMethod create() {
        return new CampaignGetDeviceOaidMethod();
    }
}
