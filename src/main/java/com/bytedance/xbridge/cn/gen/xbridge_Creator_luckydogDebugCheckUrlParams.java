/*
 * Factory for the luckydogDebugCheckUrlParams bridge: every create call builds a new
 * DebugBridgeMethodOne, and nothing is cached between calls.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.debug.a.a.DebugBridgeMethodOne;

/**
 * Returns a new bridge method instance for luckydogDebugCheckUrlParams.
 */
public class xbridge_Creator_luckydogDebugCheckUrlParams {
    public static XBridgeMethod create() {
        return new DebugBridgeMethodOne();
    }
}
