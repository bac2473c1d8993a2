/*
 * Reads the device_score config value as a JSON string and returns its overall_score field as a
 * Float.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.devicescore

import com.bytedance.ies.abmock.ConfigCenter
import com.google.gson.Gson
import com.ss.android.agilelogger.ALog
import java.lang.reflect.Type

object DeviceScoreHelper {
    fun getDeviceScore(): Float {
        var score = 0F
        // A missing value, bad JSON or a non-numeric score leaves the result at 0. Gson reads
        // numbers in an untyped map as Double, so 7.5 becomes 7.5f.
        kotlin.runCatching {
            val str = ConfigCenter.getInstance()
                .getValueByKey("device_score", true)
            var value: Float? = null
            if (str is String) {
                val map = Gson().fromJson<Map<*, *>>(str, HashMap::class.java as Type)
                when (val scoreVal = map["overall_score"]) {
                    is Double -> {
                        value = scoreVal.toFloat()
                    }
                    is Float -> {
                        value = scoreVal
                    }
                }
            }
            score = value ?: 0F
        }

        ALog.d("DeviceScoreSettings", "the device score is : $score")
        return score
    }
}
