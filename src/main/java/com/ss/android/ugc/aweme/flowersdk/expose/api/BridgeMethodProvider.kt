package com.ss.android.ugc.aweme.flowersdk.expose.api

import com.bytedance.ies.xbridge.XBridgeMethod

/**
 * 获取 FlowerSdk 提供的 bridge 能力
 */
interface BridgeMethodProvider : FlowerService {
    /**
     * Bridge的能力注册
     * @return List[Class]
     */
    val bridgeList: List<Class<out XBridgeMethod>>
}
