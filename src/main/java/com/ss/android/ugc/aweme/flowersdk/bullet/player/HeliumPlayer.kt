/*
 * Adapts a TTVideoEngine to IHeliumPlayer by forwarding each playback call to one engine built in
 * the constructor. The class also registers itself as the engine's listener and as its seek
 * callback. It relays engine events to the IHeliumPlayer listener with this player, not the
 * engine, as the source. Engine events that have no IHeliumPlayer counterpart are ignored.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.player

import android.content.Context
import android.view.Surface
import com.he.lynx.player.IHeliumPlayer
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error

@Suppress("KDocMissingDocumentation")
class HeliumPlayer(appContext: Context) : IHeliumPlayer, SeekCompletionListener,
    VideoEngineListener {

    /**
     * Built once per player; every method below works on this single engine, and release is
     * forwarded to it.
     */
    private val engine: TTVideoEngine = createEngine(appContext)
    private var listener: IHeliumPlayer.IHeliumPlayerListener? = null

    @Suppress("MagicNumber")
    private fun createEngine(context: Context): TTVideoEngine {
        return TTVideoEngine(context, 0).apply {
            setIntOption(110, 1)
            setTag("lynx_helium")
            setSubTag("lynx_helium_for_douyin")
            setIntOption(415, 1)
            setIntOption(7, 1)
        }
    }

    /**
     * A null listener detaches this adapter from the engine, so no events arrive. Any non-null
     * listener attaches this adapter rather than the caller's object, so each event is translated
     * before it reaches the caller.
     */
    override fun setListener(listener: IHeliumPlayer.IHeliumPlayerListener?) {
        if (listener == null) {
            engine.setListener(null)
        } else {
            engine.setListener(this)
        }
        this.listener = listener
    }

    override fun getVideoHeight(): Int {
        return engine.videoHeight
    }

    override fun getVideoWidth(): Int {
        return engine.videoWidth
    }

    override fun getDuration(): Int {
        return engine.duration
    }

    override fun setSurface(surface: Surface?) {
        engine.setSurface(surface)
    }

    override fun setLooping(looping: Boolean) {
        engine.setLooping(looping)
    }

    override fun isPlaying(): Boolean {
        // Both conditions must hold, so a started engine in any playback state other than 1
        // reports false.
        return engine.isStarted && engine.playbackState == 1
    }

    /**
     * Each channel is clamped to 0..1 and then scaled by the engine's maximum volume. For example,
     * with a maximum of 15, left 1.4 and right 0.5 become 15 and 7.5.
     */
    override fun setVolume(left: Float, right: Float) {
        val maxVolume = engine.maxVolume
        var l = left
        var r = right
        if (l > 1F) {
            l = 1F
        } else if (l < 0) {
            l = 0f
        }
        if (r > 1F) {
            r = 1F
        } else if (r < 0) {
            r = 0f
        }
        engine.setVolume(maxVolume * l, maxVolume * r)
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

    override fun getCurrentPosition(): Int {
        return engine.currentPlaybackTime
    }

    override fun seekTo(msec: Int) {
        // Passing this as the seek callback routes the seek result to onCompletion(Boolean), not
        // to the playback-completion callback.
        engine.seekTo(msec, this)
    }

    override fun onPrepared(engine: TTVideoEngine) {
        listener?.onPrepared(this)
    }

    override fun onCompletion(engine: TTVideoEngine) {
        listener?.onCompletion(this)
    }

    override fun onError(error: Error) {
        listener?.onError(this, error)
    }

    /**
     * Seek result from the engine; a failed seek is dropped without telling the listener.
     */
    override fun onCompletion(success: Boolean) {
        if (success) {
            listener?.onSeekComplete(this)
        }
    }

    /**
     * This and the other empty callbacks have no listener method to forward to.
     */
    override fun onLoadStateChanged(engine: TTVideoEngine, loadState: Int) {
    }

    override fun onPlaybackStateChanged(engine: TTVideoEngine, playbackState: Int) {
    }

    override fun onBufferingUpdate(engine: TTVideoEngine, percent: Int) {
    }

    override fun onPrepare(engine: TTVideoEngine) {
    }

    override fun onRenderStart(engine: TTVideoEngine) {
        listener?.onRenderStart(this)
    }

    override fun onStreamChanged(engine: TTVideoEngine, type: Int) {
    }

    override fun onVideoSizeChanged(engine: TTVideoEngine, width: Int, height: Int) {
    }

    override fun onVideoStatusException(status: Int) {
    }
}
