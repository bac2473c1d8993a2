/*
 * Factory for the luckydogDebugOpenPage bridge: every create call builds a new
 * DebugBridgeMethodThree, and nothing is cached between calls.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.debug.a.a.DebugBridgeMethodThree;

/**
 * Returns a new bridge method instance for luckydogDebugOpenPage.
 */
public class xbridge_Creator_luckydogDebugOpenPage {
    public static XBridgeMethod create() {
        return new DebugBridgeMethodThree();
    }
}
