/*
 * Turns websocket pushes into settings update requests. The payload bytes are decoded as UTF-8
 * JSON, and its event_type field selects static (settings_type 1) or dynamic (settings_type 2)
 * settings. The result is posted as a PUSH update message.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger

import android.os.Bundle
import com.google.gson.Gson
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.UpdateSettingsMessage
import com.ss.android.ugc.aweme.frontier.ws.callback.WsDataReceiveListener
import com.ss.android.ugc.aweme.frontier.ws.model.WsDataHolder

internal object WsPushListener : WsDataReceiveListener {

    override fun onReceiveMsg(it: WsDataHolder) {
        try {
            val payload = it.wsChannelMsg.payload
            val payloadStr = payload.toString(Charsets.UTF_8)
            ALog.d("PushTrigger", "the payload is : $payloadStr")

            // Gson parses into a raw HashMap, so event_type has to be a JSON string. Any other
            // type fails the cast below and is handled by the catch block.
            val data = Gson().fromJson(payloadStr, HashMap::class.java)

            when (data["event_type"] as String?) {
                "static_settings" -> {
                    EventCenter2.post(UpdateSettingsMessage(UpdateSettingsMessage.Type.PUSH, Bundle().apply {
                        putInt("settings_type", 1)
                    }))
                    return
                }
                "dynamic_settings" -> {
                    EventCenter2.post(UpdateSettingsMessage(UpdateSettingsMessage.Type.PUSH, Bundle().apply {
                        putInt("settings_type", 2)
                    }))
                    return
                }
            }
            // Reached only when event_type is absent, null or an unrecognised string. In that case
            // nothing is posted.
            ALog.d("PushTrigger", "unknown type ${data["event_type"] as String?}")
        } catch (e: Exception) {
            // Parse and cast failures are logged, and the push is dropped without posting
            // anything.
            ALog.e("PushTrigger", "Exception when parse payload: $e")
        }
    }
}
