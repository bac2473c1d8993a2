/*
 * Each create() call builds and returns a new IsTeenModeMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.IsTeenModeMethod;

public class xbridge_Creator_campaign_isTeenMode {
    public static XBridgeMethod create() {
        return new IsTeenModeMethod();
    }
}
