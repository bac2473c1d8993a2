/*
 * Each create() call builds and returns a new CloseWebcastAudioMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CloseWebcastAudioMethod;

public class xbridge_Creator_campaign_closeWebcastAudio {
    public static XBridgeMethod create() {
        return new CloseWebcastAudioMethod();
    }
}
