/*
 * Factory for the luckydogDebugOpenCheckResult bridge: every create call builds a new
 * DebugBridgeMethodFour, and nothing is cached between calls.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.debug.a.a.DebugBridgeMethodFour;

/**
 * Returns a new bridge method instance for luckydogDebugOpenCheckResult.
 */
public class xbridge_Creator_luckydogDebugOpenCheckResult {
    public static XBridgeMethod create() {
        return new DebugBridgeMethodFour();
    }
}
