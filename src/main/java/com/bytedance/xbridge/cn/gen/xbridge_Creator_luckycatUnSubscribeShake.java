/*
 * Each create() call builds and returns a new UnsubscribeShakeMethod, exposed as an XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.business.jsb2.UnsubscribeShakeMethod;

public class xbridge_Creator_luckycatUnSubscribeShake {
    public static XBridgeMethod create() {
        return new UnsubscribeShakeMethod();
    }
}
