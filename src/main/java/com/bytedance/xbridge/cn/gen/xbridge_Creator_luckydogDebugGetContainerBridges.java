/*
 * Factory for the luckydogDebugGetContainerBridges bridge: every create call builds a new
 * ContainerBridgeMethod, and nothing is cached between calls.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.base.container.b.ContainerBridgeMethod;

/**
 * Returns a new bridge method instance for luckydogDebugGetContainerBridges.
 */
public class xbridge_Creator_luckydogDebugGetContainerBridges {
    public static XBridgeMethod create() {
        return new ContainerBridgeMethod();
    }
}
