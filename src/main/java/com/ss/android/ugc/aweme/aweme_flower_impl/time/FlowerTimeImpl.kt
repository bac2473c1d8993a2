/*
 * Returns the server time from the NumberProvider registered with SdkServiceCenter, or 0 when no
 * provider is available.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.time

import com.ss.android.ugc.aweme.aweme_flower_api.time.IFlowerTimeApi
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.NumberProvider

class FlowerTimeImpl : IFlowerTimeApi {
    override fun getServerTime(): Long {
        return SdkServiceCenter.getService(NumberProvider::class.java)?.getNumber() ?: 0L
    }
}
