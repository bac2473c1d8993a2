/*
 * Factory for the luckydogDebugCheckSchemaParams bridge: every create call builds a new
 * DebugBridgeMethodTwo, and nothing is cached between calls.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.debug.a.a.DebugBridgeMethodTwo;

/**
 * Returns a new bridge method instance for luckydogDebugCheckSchemaParams.
 */
public class xbridge_Creator_luckydogDebugCheckSchemaParams {
    public static XBridgeMethod create() {
        return new DebugBridgeMethodTwo();
    }
}
