/*
 * Routes changes from any number of SettingTrigger objects to one TriggerListener. Every trigger
 * is given the same observer, which reads the trigger's mode and scene when it fires. The attach,
 * reattach and refresh entry points all just add that observer, and detachTrigger removes it.
 * Until setListener is called, the listener callbacks are skipped.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl

import android.util.Log
import com.ss.android.ugc.aweme.flowersdk.common.live_data.ValueObserver
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingTrigger

class CommonSettingTriggerManager {

    private val tag = "CommonSettings_CommonSettingTriggerManager"
    private var listener: TriggerListener? = null

    /**
     * A single shared observer instance, so detachTrigger removes exactly what registerTriggers
     * added.
     */
    private val liveData = createTriggerObserver()

    fun attachTriggers(triggers: List<SettingTrigger>) = registerTriggers(triggers)

    fun reattachTriggers(triggers: List<SettingTrigger>) = registerTriggers(triggers)

    fun refreshTriggers(triggers: List<SettingTrigger>) = registerTriggers(triggers)

    fun registerTriggers(triggers: List<SettingTrigger>) = triggers.forEach {
        it.addObserver(liveData)
    }

    fun setListener(triggerListener: TriggerListener) {
        listener = triggerListener
    }

    fun detachTrigger(trigger: SettingTrigger) = trigger.removeObserver(liveData)

    private fun createTriggerObserver(): ValueObserver<SettingTrigger> {
        return object : ValueObserver<SettingTrigger>() {
            override fun onChanged(value: SettingTrigger) {
                // Mode 0 calls the push, force and teen-mode handlers with the scene, and modes 1
                // to 3 each call one of them. Mode 4 calls needle and then redirect without a
                // scene, and any other mode is only logged.
                when (value.mode) {
                    0 -> {
                        listener?.onPushSettings(value.scene)
                        listener?.onForceSettings(value.scene)
                        listener?.onTeenModeSettings(value.scene)
                    }
                    1 -> listener?.onPushSettings(value.scene)
                    2 -> listener?.onForceSettings(value.scene)
                    3 -> listener?.onTeenModeSettings(value.scene)
                    4 -> {
                        listener?.onNeedleSettings()
                        listener?.onRedirectSettings()
                    }
                    else -> Log.e(tag, "unknown mode : " + value.mode)
                }
            }
        }
    }



    interface TriggerListener {
        fun onPushSettings(scene: String)
        fun onForceSettings(scene: String)
        fun onTeenModeSettings(scene: String)
        fun onNeedleSettings()
        fun onRedirectSettings()
    }
}
