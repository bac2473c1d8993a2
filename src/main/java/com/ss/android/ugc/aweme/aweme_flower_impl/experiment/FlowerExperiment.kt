/*
 * Reads flower-related A/B flags through ABManager: one switch object holds the shake-listener
 * limit, and a method gathers three startup flags into a map, logging them when the debug config
 * is open.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.experiment

import android.util.Log
import com.bytedance.ies.abmock.ABManager
import com.bytedance.ies.abmock.annotations.ABKey
import com.ss.android.ugc.aweme.debug.DebugConfig

/**
 * Flower Experiment AB Unit
 *
 */
object FlowerExperiment {


    @ABKey(value = "limit_ug_shack_listener")
    object UgShackListenerSwitch {
        /**
         * Whether the UG shake listener is limited.
         */
        fun isShackListenerLimited(): Boolean {
            return ABManager.getInstance().getBooleanValue(true, "limit_ug_shack_listener", 31744, false)
        }
    }

    /**
     * Builds a new map on each call from the current values of the three keys; nothing is cached
     * between calls.
     */
    fun getExperimentValues(): Map<String, Any> {


        val map = mutableMapOf<String, Any>()


        map["gecko_ensure_init"] = ABManager.getInstance().getBooleanValue(true, "gecko_ensure_init", 31744, false)

        map["async_report_sdk_init"] = ABManager.getInstance().getBooleanValue(true, "async_report_sdk_init", 31744, true)

        map["lazy_init_service"] = ABManager.getInstance().getBooleanValue(true, "lazy_init_service", 31744, false)

        //打印实验信息
        if (DebugConfig.isOpen()) {
            for ((key, value) in map) {
                Log.d("FlowerExperiment", "$key: $value")
            }
        }
        return map
    }

}
