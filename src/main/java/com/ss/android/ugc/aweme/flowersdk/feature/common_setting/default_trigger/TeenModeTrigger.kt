/*
 * Listens on EventCenter2 for TeenModeMessage. Each message sets mode to 4 when teen mode is on
 * and to 0 when it is off, then calls setValue with this trigger. In CommonSettingTriggerManager's
 * observer, mode 4 reaches the needle and redirect callbacks, and mode 0 reaches the three scene
 * callbacks.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger

import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.MessageListener
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.TeenModeMessage
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingTrigger

class TeenModeTrigger : SettingTrigger() {
    override var mode: Int = 0
    override val scene: String = "teen_mode"

    private val logTag = "TeenModeTrigger"

    init {
        EventCenter2.register(object : MessageListener<TeenModeMessage> {
            override fun getMessageType(): Class<TeenModeMessage> = TeenModeMessage::class.java

            override fun onMessage(message: TeenModeMessage) {
                mode = if (message.isTeenMode) 4 else 0
                setValue(this@TeenModeTrigger)
            }
        })
    }
}
