/*
 * Forwards teenage mode changes from the app event bus to the flower event center as teen mode
 * messages carrying the same true or false status.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger

import com.ss.android.ugc.aweme.compliance.api.event.TeenageModeChangeEvent
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.TeenModeMessage
import com.ss.android.ugc.aweme.utils.EventBusWrapper
import org.greenrobot.eventbus.Subscribe

class TeenModeObserver {

    init {
        // Registration in init ties event delivery to construction, so each instance listens from
        // the moment it is built.
        EventBusWrapper.register(this)
    }

    @Subscribe
    fun onTeenModeChange(event: TeenageModeChangeEvent) {
        // Either branch posts a message whose flag equals event.status.
        if (event.status) {
            EventCenter2.post(TeenModeMessage(true))
        } else {
            EventCenter2.post(TeenModeMessage(false))
        }
    }
}
