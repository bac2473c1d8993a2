/*
 * Adapts the flower SDK's red-rain service to the app's IFlowerRedRainService interface,
 * converting each SDK RedRainData into a RedRainInfo with the same id, start and end times, block
 * and forcePop values. Every call goes through the one service looked up at construction. When
 * that lookup yields null, each call returns null, false or an empty list and never invokes the
 * caller's callback.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.settings

import com.ss.android.ugc.aweme.aweme_flower_api.settings.IFlowerRedRainService
import com.ss.android.ugc.aweme.aweme_flower_api.settings.api.IRedRainStatusListener
import com.ss.android.ugc.aweme.aweme_flower_api.settings.bean.RedRainInfo
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.RedRainService
import com.ss.android.ugc.aweme.flowersdk.feature.redrain.data.RedRainData
import com.ss.android.ugc.aweme.flowersdk.feature.redrain.listener.RedRainConfig

class FlowerRedRainServiceImpl : IFlowerRedRainService {
    /**
     * Resolved once per instance and nullable, which is why every method below uses a safe call
     * with a fallback result.
     */
    private val sdkService = SdkServiceCenter.getService(RedRainService::class.java)
    
    /**
     * The SDK's start and end callbacks are forwarded to subscriber after conversion, and
     * aheadTime is handed to the SDK unchanged.
     */
    override fun subscribeRainStatus(aheadTime: Long, subscriber: IRedRainStatusListener) {
        sdkService?.updateRedRain(aheadTime, object : RedRainConfig {
            override fun onRainStart(redRain: RedRainData, remainingTime: Long) {
                // redRain is a non-null parameter, so convert returns a non-null value here and
                // the !! cannot throw.
                subscriber.onRedRainStart(convert(redRain)!!, remainingTime)
            }

            override fun onRainEnd(redRain: RedRainData) {
                subscriber.onRedRainEnd(convert(redRain)!!)
            }

            // The sdk tells subscribers only of a rain's start and end.
            override fun onRedRainShow(data: RedRainData) {
            }

            override fun onRedRainShowDelayed(data: RedRainData, interval: Long) {
            }
        })
    }
    
    /**
     * Gives two results: the value the SDK returns right away, converted and possibly null, and a
     * later converted value passed to asyncRetrieve if the SDK invokes its callback.
     */
    override fun getCurrentRedRain(asyncRetrieve: ((RedRainInfo?) -> Unit)?): RedRainInfo? {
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
        // A null callback is replaced by a no-op lambda because the SDK call takes a non-null
        // function, and a missing service reports false.
        return sdkService?.observeRedRainState(asyncInitCompleteCallback ?: {}) ?: false
    }
    
    /**
     * Returns a new list built from the SDK's immediate result, which is empty if the service is
     * missing or returns null. mapNotNull drops entries whose conversion gives null, in both the
     * immediate and the async results.
     */
    override fun getAllRedRainList(asyncRetrieve: ((List<RedRainInfo>) -> Unit)?): List<RedRainInfo> {
        val list = ArrayList<RedRainInfo>()
        val res = sdkService?.getRedRains { flowerRedRainList: List<RedRainData> ->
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
        return sdkService?.addRedRainCallback(listener) ?: false
    }
    
    override fun removeRedRainChangeListener(listener: () -> Unit): Boolean {
        return sdkService?.removeRedRainCallback(listener) ?: false
    }
    
    /**
     * Passes rid to the SDK's checkRedRain and returns its answer, or false if there is no
     * service.
     */
    override fun blockByFE(rid: String): Boolean {
        return sdkService?.checkRedRain(rid) ?: false
    }
    
    private fun convert(info: RedRainInfo?): RedRainData? {
        if (info == null) {
            return null
        }
        return RedRainData(info.id, info.startTime, info.endTime, info.block, info.forcePop)
    }
    
    private fun convert(redRain: RedRainData?): RedRainInfo? {
        if (redRain == null) {
            return null
        }
        return RedRainInfo(redRain.id, redRain.startTime, redRain.endTime, redRain.block, redRain.forcePop)
    }
}
