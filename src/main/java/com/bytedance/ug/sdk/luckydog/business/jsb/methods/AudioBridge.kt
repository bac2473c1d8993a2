/*
 * Handles the luckydogOperateAudio call from a page: it checks that both type and url are present,
 * then dispatches play, pause or stop to the shared AudioPlayerManager, keyed by the url. Each
 * outcome is answered through the bridge context with code 1 for success and 0 for failure, and an
 * empty type is rejected before an empty url.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb.methods

import android.text.TextUtils

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.getResult
import com.bytedance.ug.sdk.luckydog.business.audio.AudioPlayerManager

class AudioBridge {

    companion object

    @BridgeMethod("luckydogOperateAudio")
    fun handleOperateAudio(@BridgeParam("type") type: String?,
                           @BridgeParam("url") audioUrl: String?,
                           @BridgeParam("is_focus") isFocus: Boolean,
                           @BridgeParam("is_loop") isLoop: Boolean,
                           @BridgeContext bridgeContext: IBridgeContext?) {
        // With no bridge context there is nowhere to send a reply, so the request is ignored
        // entirely.
        bridgeContext?.let {
            if (TextUtils.isEmpty(type)) {
                it.callback(getResult(0, null, "type is null"))
                return
            }
            if (TextUtils.isEmpty(audioUrl)) {
                it.callback(getResult(0, null, "audioUrl is null"))
                return
            }
            when (type) {
                "play" -> {
                    // Play replies asynchronously from the manager's callback and passes its
                    // message through; the page's activity is supplied, and isFocus and isLoop are
                    // forwarded unchanged.
                    AudioPlayerManager.getInstance().playAudio(it.activity, audioUrl, isFocus, isLoop, object : AudioPlayerManager.PlayCallback {
                        override fun onResult(success: Boolean, message: String?) {
                            it.callback(getResult(if (success) 1 else 0, null, message))
                        }
                    })
                }

                "pause"-> {
                    // Pause and stop answer with code 1 as soon as the manager call returns,
                    // without a result from the manager.
                    AudioPlayerManager.getInstance().pauseAudio(audioUrl)
                    it.callback(getResult(1, null, "pause audio success"))
                }

                "stop"-> {
                    AudioPlayerManager.getInstance().releaseAudio(audioUrl)
                    it.callback(getResult(1, null, "stop audio success"))
                }

                else -> {
                    // Any other type, for example "resume", gets code 0 with "type is invalid".
                    it.callback(getResult(0, null, "type is invalid"))
                    return
                }
            }

        }
    }
}
