/*
 * Each create() call builds and returns a new PostInteractionMessageMethod, exposed as an
 * XBridgeMethod.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.PostInteractionMessageMethod;

public class xbridge_Creator_campaign_postInteractionMessage {
    public static XBridgeMethod create() {
        return new PostInteractionMessageMethod();
    }
}
