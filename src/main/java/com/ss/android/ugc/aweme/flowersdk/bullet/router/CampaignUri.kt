package com.ss.android.ugc.aweme.flowersdk.bullet.router

import android.net.Uri
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

class CampaignUri(val schema: Uri) {
    enum class EngineType {
        LYNX,
        WEB,
        UNKNOWN
    }

    enum class WindowType {
        PAGE,
        POPUP,
        UNKNOWN
    }

    val engineType: EngineType by lazy { schema.getEngineType() }
    val windowType: WindowType by lazy { schema.getWindowType() }
    private val host by lazy { schema.host }
    val actId: String? by lazy { schema.getActivityId() }

    fun isValid(): Boolean {
        if (engineType == EngineType.UNKNOWN || windowType == WindowType.UNKNOWN || !isHostLegal()) {
            FlowerLogger.d(TAG, "illegal engineType:$engineType, windowType:$windowType, host:${schema.host}, actId:$actId")
            return false
        }
        return true
    }

    fun isLuckyDogSchema(): Boolean {
        return LuckyDogSDK.isLuckyDogSchema(schema.toString())
    }

    /**
     * Any other host, including a null host, is rejected.
     */
    private fun isHostLegal(): Boolean {
        if ("ug_campaign" == schema.host && !actId.isNullOrEmpty()) {
            return true
        }
        if ("flower" == schema.host) {
            return true
        }

        return false
    }

    override fun toString(): String {
        return schema.toString()
    }

    companion object {
        private const val TAG = "CampaignUri"
    }
}
