/*
 * Re-emits the trigger on host activity callbacks, skipping the first one. It registers an
 * ActionListener with the host ActivityProvider. Each onCancel after the first calls setValue with
 * this trigger, while onConfirm does nothing. It emits nothing at construction, and it never emits
 * if no ActivityProvider service is found.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger

import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingTrigger
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ActionListener
import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityProvider

class ForegroundTrigger(
    override val mode: Int,
    override val scene: String = "hot_start"
) : SettingTrigger() {
    private val LOG_TAG = "CommonSetting_ForegroundBackgroundChangeTrigger"

    /**
     * Starts true, so the first onCancel only clears it and every later onCancel emits.
     */
    private var skipNextResume = true

    init {
        HostServiceCenter.getService(ActivityProvider::class.java)
            ?.addCallback(object : ActionListener {
                override fun onCancel() {
                    if (skipNextResume) {
                        skipNextResume = false
                        return
                    }
                    setValue(this@ForegroundTrigger)
                    FlowerLogger.debug(LOG_TAG, "on resume called, trigger request")
                }

                override fun onConfirm() {

                }
            })
    }
}
