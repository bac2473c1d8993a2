/*
 * Each create() call builds and returns a new ShowLoadingMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.ShowLoadingMethod;

public class xbridge_Creator_campaign_showLoading {
    public static XBridgeMethod create() {
        return new ShowLoadingMethod();
    }
}
