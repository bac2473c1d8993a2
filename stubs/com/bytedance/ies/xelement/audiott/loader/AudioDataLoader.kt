// Stand-in for the xelement audio component (com.bytedance.ies.xelement.audiott), which no registry serves:
// picks how to play an XAudioSrc (asset, local file, data-loader URL, video model, direct URL, in
// that order) and answers at once on the calling thread.
package com.bytedance.ies.xelement.audiott.loader

import android.content.Context
import android.util.Log
import com.bytedance.ies.xelement.audiott.bean.AudioPlayInfo
import com.bytedance.ies.xelement.audiott.bean.PlayModel
import com.bytedance.ies.xelement.audiott.bean.XAudioSrc
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import java.io.IOException

class AudioDataLoader(private val context: Context) : AudioPlayerCallback<XAudioSrc, AudioPlayInfo> {
    override fun load(src: XAudioSrc, callback: (AudioPlayInfo) -> Unit) {
        callback(resolve(src))
    }

    private fun resolve(src: XAudioSrc): AudioPlayInfo {
        val assetPath = src.assetPath
        if (!assetPath.isNullOrEmpty()) {
            try {
                return AudioPlayInfo.assetFile(context.assets.openFd(assetPath))
            } catch (e: IOException) {
                Log.w("AudioDataLoader", "asset $assetPath cannot be opened", e)
            }
        }
        val localPath = src.localPath
        if (!localPath.isNullOrEmpty()) {
            return AudioPlayInfo.localFile(localPath)
        }
        val playUrl = src.playUrl
        val cacheKey = src.cacheKey
        if (!playUrl.isNullOrEmpty() && !cacheKey.isNullOrEmpty()) {
            return AudioPlayInfo.dataLoaderUrl(playUrl, cacheKey)
        }
        val videoModel = src.videoModel
        if (!videoModel.isNullOrEmpty()) {
            val resolution = Resolution.values().firstOrNull { it.name == src.resolution } ?: Resolution.Standard
            return AudioPlayInfo.model(PlayModel(resolution, VideoModel(videoModel)))
        }
        if (!playUrl.isNullOrEmpty()) {
            return AudioPlayInfo.directUrl(playUrl)
        }
        return AudioPlayInfo.none()
    }
}
