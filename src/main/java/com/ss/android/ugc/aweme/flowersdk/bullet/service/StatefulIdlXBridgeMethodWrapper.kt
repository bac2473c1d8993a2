/*
 * Adapts an xbridge IDLXBridgeMethod through IdlXBridgeMethodWrapper while also being a
 * StatefulMethod that forwards release().
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import com.bytedance.ies.xbridge.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

/**
 * 有状态的IDLXBridgeMethod包装器
 * 保留原始方法的状态管理能力
 */
internal class StatefulIdlXBridgeMethodWrapper(
    private val statefulMethod: IDLXBridgeMethod,
    method: IDLXBridgeMethod
) : IdlXBridgeMethodWrapper(method), StatefulMethod {
    
    /**
     * The converter passes one object as both arguments, so this releases the adapted method.
     */
    override fun release() {
        statefulMethod.release()
    }
}
