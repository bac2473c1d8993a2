/*
 * Constructing an instance registers the shared WsPushListener with the websocket channel service
 * for one target identifier, so that matching pushes reach the listener.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger

import com.ss.android.ugc.aweme.frontier.ws.WsServiceManager
import com.ss.android.ugc.aweme.frontier.ws.model.PsmIdentifier

class WsPushRegistrar {

    init {
        WsServiceManager.getWsChannelBridgeService().registerDataReceiveListenerForTargetData(PsmIdentifier(20208, 1), WsPushListener)
    }

    companion object

}
