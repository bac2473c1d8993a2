/*
 * Relays each needle update event from the app event bus to the flower event center as two
 * settings update messages. The first carries the static settings version under settings_type 1,
 * and the second carries the dynamic version under settings_type 2.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger

import android.os.Bundle
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.UpdateSettingsMessage
import com.ss.android.ugc.aweme.utils.EventBusWrapper
import com.ss.android.ugc.campaign.model.NeedleUpdateEvent
import org.greenrobot.eventbus.Subscribe

class NeedleUpdateObserver {

    init {
        // Registering in init means that each constructed instance receives every later
        // NeedleUpdateEvent.
        EventBusWrapper.register(this)
    }

    @Subscribe
    fun onNeedleUpdate(event: NeedleUpdateEvent) {
        val staticVersion = event.staticVersion
        val dynamicVersion = event.dynamicVersion
        // Both messages use the NEEDLE type and differ only in their bundle values. The static
        // message is always posted before the dynamic one.
        val staticMessage = UpdateSettingsMessage(UpdateSettingsMessage.Type.NEEDLE, Bundle().apply {
            putInt("settings_type", 1)
            putInt("settings_version", staticVersion)
        })
        EventCenter2.post(staticMessage)
        val dynamicMessage = UpdateSettingsMessage(UpdateSettingsMessage.Type.NEEDLE, Bundle().apply {
            putInt("settings_type", 2)
            putInt("settings_version", dynamicVersion)
        })
        EventCenter2.post(dynamicMessage)
    }
}
