package com.ss.android.ugc.aweme.flowersdk.expose.api

import com.bytedance.ies.xbridge.XBridgeMethod

/**
 * 端能力转JS能力
 */
interface BridgeListProvider: FlowerApi {
    
    // 获取端能力列表
    fun getBridgeList(): List<Class<out XBridgeMethod>>
    
}
