/*
 * Adapts a TTVideoEngine to the IHeliumPlayer interface. Playback and query calls go straight to
 * the engine, and engine events (prepared, completion, render start, error, seek done) are passed
 * on to a single IHeliumPlayerListener. The engine is created once when the object is built and is
 * kept for its whole life; release() frees it, and nothing here creates a new one. Engine
 * callbacks that Helium does not use are empty.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.player

import android.content.Context
import android.view.Surface
import com.he.lynx.player.IHeliumPlayer
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error

class LynxHeliumPlayer(appContext: Context) : IHeliumPlayer,
    SeekCompletionListener, VideoEngineListener {

    private val engine: TTVideoEngine = createEngine(appContext)

    private var listener: IHeliumPlayer.IHeliumPlayerListener? = null

    /**
     * A null listener also unregisters this adapter from the engine, so no engine callbacks
     * arrive; any non-null listener registers the adapter again.
     */
    override fun setListener(listener: IHeliumPlayer.IHeliumPlayerListener?) {
        if (listener == null) {
            engine.setListener(null)
        } else {
            engine.setListener(this)
        }
        this.listener = listener
    }

    override fun getVideoHeight() = engine.videoHeight

    override fun getVideoWidth() = engine.videoWidth

    override fun getDuration() = engine.duration

    override fun setSurface(surface: Surface?) {
        engine.setSurface(surface)
    }

    override fun setLooping(looping: Boolean) {
        engine.setLooping(looping)
    }

    override fun isPlaying() = engine.isStarted && engine.playbackState == 1

    /**
     * Each channel is clamped to the range 0 to 1 and then scaled by the engine's maximum volume.
     * For example, with left 1.5, right -0.2 and a max of 15, the engine gets 15 and 0.
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        val maxVolume = engine.maxVolume
        var leftTmp = leftVolume
        var rightTmp = rightVolume
        when {
            leftTmp > 1 -> leftTmp = 1f
            leftTmp < 0 -> leftTmp = 0f
        }
        when {
            rightTmp > 1 -> rightTmp = 1f
            rightTmp < 0 -> rightTmp = 0f
        }
        engine.setVolume(maxVolume * leftTmp, maxVolume * rightTmp)
    }

    override fun play() {
        engine.play()
    }

    override fun pause() {
        engine.pause()
    }

    override fun stop() {
        engine.stop()
    }

    override fun release() {
        engine.release()
    }

    override fun prepare() {
        engine.prepare()
    }

    override fun setDataSource(url: String) {
        engine.setDirectURL(url)
    }

    override fun getCurrentPosition() = engine.currentPlaybackTime

    /**
     * This is the SeekCompletionListener callback for seeks started by seekTo. Only successful
     * seeks reach the listener; failed ones are dropped without notice.
     */
    override fun onCompletion(isSuccess: Boolean) {
        if (isSuccess) {
            listener?.onSeekComplete(this)
        }
    }

    override fun seekTo(msec: Int) {
        // Passing this adapter as the completion listener is what routes the seek result into
        // onCompletion(Boolean).
        engine.seekTo(msec, this)
    }

    override fun onPrepare(videoEngine: TTVideoEngine) = Unit

    override fun onVideoSizeChanged(videoEngine: TTVideoEngine, width: Int, height: Int) = Unit

    override fun onPrepared(videoEngine: TTVideoEngine) {
        listener?.onPrepared(this)
    }

    override fun onCompletion(videoEngine: TTVideoEngine) {
        listener?.onCompletion(this)
    }

    override fun onRenderStart(videoEngine: TTVideoEngine) {
        listener?.onRenderStart(this)
    }

    override fun onVideoStatusException(status: Int) = Unit

    override fun onError(error: Error) {
        listener?.onError(this, error)
    }

    override fun onLoadStateChanged(videoEngine: TTVideoEngine, loadState: Int) = Unit

    override fun onPlaybackStateChanged(videoEngine: TTVideoEngine, playbackState: Int) = Unit

    override fun onStreamChanged(videoEngine: TTVideoEngine, type: Int) = Unit

    override fun onBufferingUpdate(videoEngine: TTVideoEngine, percent: Int) = Unit

    /**
     * Runs from the engine field's initializer, before listener is assigned, so it must not depend
     * on other instance state. It applies fixed int options and tags before returning the engine.
     */
    private fun createEngine(context: Context): TTVideoEngine {
        TTVideoEngine(context, 0).run {
            setIntOption(110, 1)
            setTag("lynx_helium")
            setSubTag("lynx_helium_for_douyin")
            setIntOption(415, 1)
            setIntOption(7, 1)
            return this
        }
    }
}
