/*
 * Adapts an IBridgeMethod through BridgeMethodWrapper while also being a StatefulMethod that
 * forwards release().
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

/**
 * 有状态的IBridgeMethod包装器
 * 保留原始方法的状态管理能力
 */
internal class StatefulBridgeMethodWrapper(
    private val statefulMethod: IBridgeMethod,
    method: IBridgeMethod
) : BridgeMethodWrapper(method), StatefulMethod {
    
    /**
     * BridgeMethodConverter passes one object as both arguments, so this releases the adapted
     * method.
     */
    override fun release() {
        statefulMethod.release()
    }
}
