/*
 * Reads the "device_score" JSON string from the config center and returns its overall_score as a
 * Float, logging the result.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.settings

import com.bytedance.ies.abmock.ConfigCenter
import com.google.gson.Gson
import com.ss.android.agilelogger.ALog

/**
 * 机型评分
 */
object DeviceScoreSettings {

    fun getDeviceScore(): Float {
        var overallScore = 0f
        try {
            val deviceScoreString = ConfigCenter.getInstance().getValueByKey("device_score", true) as? String
            deviceScoreString?.let {
                // Gson maps JSON numbers in a raw HashMap to Double, so {"overall_score": 7.5}
                // gives 7.5f. A missing key, bad JSON or thrown error leaves 0f.
                overallScore = when (val score = Gson().fromJson(it, HashMap::class.java)["overall_score"]) {
                    is Double -> score.toFloat()
                    is Float -> score
                    else -> 0f
                }
            }
        } catch (throwable: Throwable) {
        }
        ALog.d("DeviceScoreSettings", "the device score is : $overallScore")
        return overallScore
    }
}
