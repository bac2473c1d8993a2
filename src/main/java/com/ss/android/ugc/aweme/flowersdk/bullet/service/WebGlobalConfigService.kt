/*
 * Supplies the web kit's global constants by copying the pairs collected by
 * BulletConstantsProvider and skipping pairs whose value is null.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.service.BaseWebGlobalConfigService
import com.ss.android.ugc.aweme.flowersdk.bullet.bridge.BulletConstantsProvider

import java.util.LinkedHashMap

class WebGlobalConfigService : BaseWebGlobalConfigService() {
    override fun getConstants(providerFactory: ContextProviderFactory): Map<String, Any> {
        // LinkedHashMap keeps the collector's iteration order.
        val constants = LinkedHashMap<String, Any>()
        // Null values are dropped to satisfy the non-null Any value type.
        BulletConstantsProvider.collectInfo(providerFactory).forEach { (k, v) -> if (v != null) constants[k] = v }
        return constants
    }
}
