/*
 * Forwards guest-mode changes from the app event bus to the flower event center as basic mode
 * messages, carrying the event's status unchanged.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger

import com.ss.android.ugc.aweme.compliance.api.event.GuestModeChangeEvent
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.BasicModeMessage
import com.ss.android.ugc.aweme.utils.EventBusWrapper
import org.greenrobot.eventbus.Subscribe

class GuestModeObserver {

    init {
        // Because registration happens in init, each instance starts receiving events as soon as
        // it is constructed.
        EventBusWrapper.register(this)
    }

    @Subscribe
    fun onBasicModeChanged(event: GuestModeChangeEvent) {
        EventCenter2.post(BasicModeMessage(event.status))
    }
}
