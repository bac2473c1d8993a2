/*
 * Receives LuckyDogSDK token callbacks, and most of them only write a log line. When common
 * parameters update, the listener posts a settings-update message on EventCenter2 and then queues
 * a bridge event on EventCenter. A failure to queue the bridge event is logged and is not thrown
 * back into the SDK.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.union

import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ug.sdk.luckydog.api.callback.IDogTokenListener
import com.bytedance.ug.sdk.luckydog.tokenunion.dataunion.DataUnionSDK
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.UpdateSettingsMessage
import org.json.JSONObject

private const val TAG = "TokenUnionInitHelper"

class TokenUnionListener : IDogTokenListener {
    /**
     * 数据联盟信息回调监听
     * @param isFirst 是否为首次
     * */
    override fun onTokenSuccess(isFirst: Boolean) {
        // The token detail is read here only so that it can be logged.
        FlowerLogger2.log(TAG, "onTokenSuccess() is called, getTokenDetail=${DataUnionSDK.getTokenDetail()}")
        FlowerLogger2.log(TAG, "onTokenSuccess() is called, isFirst=${isFirst}")
    }

    /**
     * 端上首次调用update回调
     * */
    override fun onCommonPramsFirstSuccess() {
        FlowerLogger2.log(TAG, "onCommonPramsFirstSuccess() is called")
    }

    /**
     * 成功回调
     * */
    override fun onUpdateCommonPrams() {
        // This is posted first and outside runCatching, so settings subscribers are notified even
        // when the bridge event below fails.
        EventCenter2.post(UpdateSettingsMessage(UpdateSettingsMessage.Type.UNION_TOKEN))
        FlowerLogger2.log(TAG, "onUpdateCommonPrams() is called")
        // runCatching keeps any exception from the bridge event center out of this SDK callback.
        // The event name is sent with the current time in milliseconds.
        val result = kotlin.runCatching {
            EventCenter.enqueueEvent(
                Event("campaign.didActCommonUpdate", System.currentTimeMillis())
            )
        }
        if (result.isFailure) {
            FlowerLogger2.log(TAG, "onUpdateCommonPrams() post event fail")
        }
    }

    /**
     * @param isEnable 为true，表示是否开启
     * @param extra    JSONObject类型的额外字段
     * */
    override fun onSettingsStatusCallback(isEnable: Boolean, extra: JSONObject?) {
        FlowerLogger2.log(TAG, "onSettingsStatusCallback is called, isEnable=$isEnable, extra=$extra")
    }
}
