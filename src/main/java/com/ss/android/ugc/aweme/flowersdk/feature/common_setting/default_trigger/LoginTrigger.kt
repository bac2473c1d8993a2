/*
 * Emits the trigger for every LoginStatusMessage from EventCenter2, with mode fixed at 0 and scene
 * fixed as "login". The listener registered at construction logs each message and calls setValue
 * without reading the message's contents. Nothing is emitted at construction.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger

import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.MessageListener
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.login.LoginStatusMessage
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingTrigger

class LoginTrigger : SettingTrigger() {

    override val mode: Int = 0

    override val scene: String = "login"

    init {
        EventCenter2.register(object : MessageListener<LoginStatusMessage> {
            override fun getMessageType(): Class<LoginStatusMessage> {
                return LoginStatusMessage::class.java
            }

            override fun onMessage(message: LoginStatusMessage) {
                getLogger()?.info("LoginTrigger_$scene", "message=$message")
                setValue(this@LoginTrigger)
            }

        })
    }

}
