/*
 * Each create() call builds and returns a new SubscribeShakeMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.business.jsb2.SubscribeShakeMethod;

public class xbridge_Creator_luckycatSubscribeShake {
    public static XBridgeMethod create() {
        return new SubscribeShakeMethod();
    }
}
