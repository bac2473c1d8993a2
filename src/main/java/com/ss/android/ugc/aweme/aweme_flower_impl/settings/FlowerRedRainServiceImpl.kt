package com.ss.android.ugc.aweme.aweme_flower_impl.settings

import com.ss.android.ugc.aweme.aweme_flower_api.settings.IFlowerRedRainService
import com.ss.android.ugc.aweme.aweme_flower_api.settings.api.IRedRainStatusListener
import com.ss.android.ugc.aweme.aweme_flower_api.settings.bean.RedRainInfo
import com.ss.android.ugc.aweme.flowersdk.expose.FlowerSdkLocator
import com.ss.android.ugc.aweme.flowersdk.expose.api.FlowerSdkService
import com.ss.android.ugc.aweme.flowersdk.feature.a.a.FlowerRedRainListener
import com.ss.android.ugc.aweme.flowersdk.feature.a.c.FlowerRedRain

/**
 * Adapts the flower SDK red-rain API to IFlowerRedRainService; when the SDK service is absent
 * every call degrades to null, false or an empty list.
 */
class FlowerRedRainServiceImpl : IFlowerRedRainService {
    private val sdkService = FlowerSdkLocator.getService(FlowerSdkService::class.java)
    
    override fun subscribeRainStatus(aheadTime: Long, subscriber: IRedRainStatusListener) {
        sdkService?.subscribeRedRain(aheadTime, object : FlowerRedRainListener {
            override fun onRedRainStart(redRain: FlowerRedRain, remainingTime: Long) {
                // The `!!` cannot throw here: convert returns null only for a null argument, and
                // redRain is non-null.
                subscriber.onRedRainStart(convert(redRain)!!, remainingTime)
            }

            override fun onRedRainEnd(redRain: FlowerRedRain) {
                subscriber.onRedRainEnd(convert(redRain)!!)
            }
        })
    }
    
    override fun getCurrentRedRain(asyncRetrieve: ((RedRainInfo?) -> Unit)?): RedRainInfo? {
        // The synchronous result and the asynchronous callback are converted separately, so a
        // caller may receive data both as the return value and later through asyncRetrieve.
        return convert(sdkService?.getCurrentRedRain {
            asyncRetrieve?.invoke(convert(it))
        })
    }
    
    override fun getNextRedRain(asyncRetrieve: ((RedRainInfo?) -> Unit)?): RedRainInfo? {
        return convert(sdkService?.getNextRedRain {
            asyncRetrieve?.invoke(convert(it))
        })
    }
    
    override fun hasInit(asyncInitCompleteCallback: ((Boolean) -> Unit)?): Boolean {
        return sdkService?.hasInit(asyncInitCompleteCallback) ?: false
    }
    
    /**
     * Always returns a fresh list, empty when the service is missing or returns null; entries that
     * convert to null are dropped.
     */
    override fun getAllRedRainList(asyncRetrieve: ((List<RedRainInfo>) -> Unit)?): List<RedRainInfo> {
        val list = ArrayList<RedRainInfo>()
        val res = sdkService?.getAllRedRainList { flowerRedRainList: List<FlowerRedRain> ->
            val result: List<RedRainInfo> = flowerRedRainList.mapNotNull { convert(it) }
            asyncRetrieve?.invoke(result)
        }
        if (res != null) {
            val result: List<RedRainInfo> = res.mapNotNull { convert(it) }
            list.addAll(result)
        }
        return list
    }
    
    override fun addRedRainChangeListener(listener: () -> Unit): Boolean {
        return sdkService?.addRedRainChangeListener(listener) ?: false
    }
    
    override fun removeRedRainChangeListener(listener: () -> Unit): Boolean {
        return sdkService?.removeRedRainChangeListener(listener) ?: false
    }
    
    override fun blockByFE(rid: String): Boolean {
        return sdkService?.blockByFE(rid) ?: false
    }
    
    /**
     * This overload, mapping toward the SDK type, is not called by any member of this class.
     */
    private fun convert(info: RedRainInfo?): FlowerRedRain? {
        if (info == null) {
            return null
        }
        return FlowerRedRain(info.id, info.startTime, info.endTime, info.block, info.forcePop)
    }
    
    private fun convert(redRain: FlowerRedRain?): RedRainInfo? {
        if (redRain == null) {
            return null
        }
        return RedRainInfo(redRain.id, redRain.startTime, redRain.endTime, redRain.block, redRain.forcePop)
    }
}
