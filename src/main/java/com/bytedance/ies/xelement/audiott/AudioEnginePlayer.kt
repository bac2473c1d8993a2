/*
 * Plays audio through a TTVideoEngine, driven by a JSON source description. setSrc posts work to
 * the main thread. That work creates the engine on first use, parses the JSON with Gson and hands
 * the parsed source to the data loader, whose result is stored as playInfo, applied to the engine
 * and optionally auto-played. Engine listener events are forwarded to every registered
 * PlayerCallback, and while the state is playing a main-looper handler reports the position every
 * progressIntervalMs. Player type and loop are read only when the engine is created, so they must
 * be set before the first setSrc or after release.
 */
package com.bytedance.ies.xelement.audiott

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.bytedance.ies.xelement.audiott.loader.AudioDataLoader
import com.bytedance.ies.xelement.audiott.loader.AudioPlayerCallback
import com.bytedance.ies.xelement.audiott.bean.AudioPlayInfo
import com.bytedance.ies.xelement.audiott.bean.XAudioSrc
import com.google.gson.Gson
import com.zenlafen.tasm.base.LLog
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineInfoListener
import com.ss.ttvideoengine.VideoEngineInfos
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList

class AudioEnginePlayer(private val context: Context) : VideoEngineInfoListener, VideoEngineListener {
    /**
     * Delay in milliseconds between position reports; the first report comes one interval after
     * playback starts.
     */
    private val progressIntervalMs: Long = 500

    /**
     * Null until the first SetSrcTask runs and again after release; every control method below
     * does nothing while it is null.
     */
    private var engine: TTVideoEngine? = null

    /**
     * Set after each parse, so a failed parse leaves it null and getSongId then returns an empty
     * string.
     */
    private var audioSrc: XAudioSrc? = null
    /**
     * Filled asynchronously by the data loader callback and read by applyPlayInfo.
     */
    private var playInfo: AudioPlayInfo? = null

    /**
     * Read only when the loader result arrives, so a change made before then decides whether the
     * new source starts on its own.
     */
    private var autoPlay: Boolean = false
    private var loop: Boolean = false
    private var playerType: PlayerType = PlayerType.Default
    private val gsonLazy: Lazy<Gson> = lazy { Gson() }
    private val dataLoader: AudioPlayerCallback<XAudioSrc, AudioPlayInfo> = AudioDataLoader(context)

    /**
     * Copy-on-write so the forEach dispatch loops can iterate while callbacks are added without a
     * ConcurrentModificationException.
     */
    private val callbacks: CopyOnWriteArrayList<PlayerCallback> = CopyOnWriteArrayList<PlayerCallback>()
    /**
     * Posted ticks use this player as their token, so updateProgressTicking and release can cancel
     * exactly those messages.
     */
    private val handler = android.os.Handler(Looper.getMainLooper())

    /**
     * The engine is created before the load starts so that applyPlayInfo and play have an engine
     * to act on when the loader answers.
     */
    private inner class SetSrcTask(private val srcJson: String) : Runnable {
        override fun run() {
            LLog.i("AudioEnginePlayer", "setSrc: ${this.srcJson}")
            if (engine == null) {
                engine = createEngineFor(playerType)
            }

            // Malformed JSON yields null through parseJson instead of throwing, and then no load
            // is started.
            val src = parseJson<XAudioSrc>(srcJson, XAudioSrc::class.java)
            if (src != null) {
                dataLoader.load(src) {
                    playInfo = it
                    applyPlayInfo()
                    if (autoPlay) {
                        play()
                    }
                }
            }
            audioSrc = src
        }
    }

    /**
     * 设置播放类型
     */
    fun setPlayerType(type: PlayerType) {
        LLog.i("AudioEnginePlayer", "setPlayerType: $type")
        this.playerType = type
    }

    private fun createEngineFor(type: PlayerType): TTVideoEngine {
        // Default maps to engine type 0; Light and Short both map to 2.
        val playerType = when (type) {
            PlayerType.Default -> 0
            PlayerType.Light, PlayerType.Short -> 2
        }

        LLog.i("AudioEnginePlayer", "createTypedPlayer: $type")

        val engine = TTVideoEngine(context, playerType).apply {
            // Registered as both listener kinds so every engine event reaches the dispatch methods
            // below.
            setVideoEngineInfoListener(this@AudioEnginePlayer)
            setListener(this@AudioEnginePlayer as VideoEngineListener)
            setTag("AudioEnginePlayer")
            setLooping(loop)

            setIntOption(160, 1)
            setIntOption(480, 1)
            setIntOption(402, 1)
            setIntOption(27, 1)
            setIntOption(416, 0)
            setIntOption(314, 1)
            setIntOption(28, 6)
            setIntOption(18, 1)
            setIntOption(415, 1)
            setIntOption(0, 300)
            setIntOption(480, 1)

            setCacheControlEnabled(true)
        }
        return engine
    }

    fun addCallback(audioPlayerCallback: PlayerCallback) {
        // The contains check keeps a callback registered twice from receiving each event twice.
        if (!callbacks.contains(audioPlayerCallback)) {
            callbacks.add(audioPlayerCallback)
        }
    }

    fun setLoop(loop: Boolean) {
        LLog.i("AudioEnginePlayer", "setLoop: $loop")
        this.loop = loop
    }

    fun setSrc(jsonStr: String) {
        // Returns before any parsing or loading happens; the task runs later on the main looper.
        Handler(Looper.getMainLooper()).post(SetSrcTask(jsonStr))
    }

    fun getSongId(): String = audioSrc?.songId ?: ""

    /**
     * -1 means no engine exists: none created yet, or released.
     */
    fun getPlaybackState(): Int = engine?.playbackState ?: -1

    /**
     * Returns 0 when there is no engine, the same as for the position below.
     */
    fun getDuration(): Int = engine?.duration ?: 0

    fun getCurrentPosition(): Int = engine?.currentPlaybackTime ?: 0

    /**
     * Both byte counts are read as long options from the engine and fall back to 0 without one.
     */
    fun getCachedBytes(): Long = engine?.getLongOption(60) ?: 0L

    fun getLoadedBytes(): Long = engine?.getLongOption(61) ?: 0L

    fun setLocalUrl(localPath: String?) {
        Log.i("AudioEnginePlayer", " ---> setLocalURL(),  localFilePath is $localPath")
        engine?.setLocalURL(localPath)
        engine?.loadState
    }

    fun setDirectUrl(url: String?) {
        Log.i("AudioEnginePlayer", " ---> setDirectURL(),  playUrl is $url")
        engine?.setDirectURL(url)
    }

    fun setAutoPlay(value: Boolean) {
        autoPlay = value
    }

    fun play() {
        engine?.play()
    }

    fun pause() {
        engine?.pause()
    }

    private class SeekCallbackWrapper(private val callback: (Boolean) -> Unit) : SeekCompletionListener {
        override fun onCompletion(isSuccess: Boolean) {
            this.callback(isSuccess)
        }
    }

    fun seekTo(position: Int, action: (Boolean) -> Unit) {
        // The action receives the engine's success flag through SeekCallbackWrapper; without an
        // engine it is never called.
        engine?.seekTo(position, SeekCallbackWrapper(action))
    }

    fun setMute(isMute: Boolean) {
        engine?.setIsMute(isMute)
    }

    fun stop() {
        engine?.stop()
    }

    fun release() {
        // Pending ticks are cancelled before the engine is dropped, so the next setSrc builds a
        // fresh engine with the current type and loop setting.
        handler.removeCallbacksAndMessages(this)
        engine?.release()
        engine = null
    }

    override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
        // Callbacks are told first, then ticking starts or stops; any state other than 1 also
        // triggers one final position report.
        callbacks.forEach { it.onPlaybackStateChanged(engine, playbackState) }
        // state 1 is playing
        updateProgressTicking(playbackState == 1)
    }

    override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
        callbacks.forEach { it.onLoadStateChanged(engine, loadState) }
    }

    override fun onBufferingUpdate(engine: TTVideoEngine?, percent: Int) {
        callbacks.forEach { it.onBufferingUpdate(engine, percent) }
    }

    override fun onPrepare(engine: TTVideoEngine?) {
        callbacks.forEach { it.onPrepare(engine) }
    }

    override fun onPrepared(engine: TTVideoEngine?) {
        callbacks.forEach { it.onPrepared(engine) }
    }

    override fun onRenderStart(engine: TTVideoEngine?) {
        callbacks.forEach { it.onRenderStart(engine) }
    }

    override fun onVideoSizeChanged(engine: TTVideoEngine?, width: Int, height: Int) {
        // Not forwarded to callbacks.
        return
    }

    override fun onStreamChanged(engine: TTVideoEngine?, type: Int) {
        callbacks.forEach { it.onStreamChanged(engine, type) }
    }

    override fun onCompletion(engine: TTVideoEngine?) {
        callbacks.forEach { it.onCompletion(engine) }
    }

    override fun onError(error: Error?) {
        callbacks.forEach { it.onError(error) }
    }

    override fun onVideoStatusException(status: Int) {
        callbacks.forEach { it.onVideoStatusException(status) }
    }

    override fun onVideoEngineInfos(videoEngineInfos: VideoEngineInfos?) {
        callbacks.forEach { it.onVideoEngineInfos(videoEngineInfos) }
    }

    private fun applyPlayInfo() {
        // Source kinds are checked in the order asset, local file, data-loader URL, model and
        // direct URL, and only the first match is applied; with no match or no playInfo the engine
        // is left unchanged.
        this.playInfo?.let { info ->
            if (info.isAssetFile()) {
                // The descriptor's start offset and declared length let the engine read just the
                // asset's region of the file.
                info.getAssetFileDescriptor()?.let { fd ->
                    engine?.setDataSource(fd.fileDescriptor, fd.startOffset, fd.declaredLength)
                }
            } else if (info.isLocalFile()) {
                engine?.setLocalURL(info.getLocalPath())
            } else if (info.isDataLoaderUrl()) {
                engine?.setDirectUrlUseDataLoader(info.getUrl(), info.getLoaderKey())
            } else if (info.isModelPlay()) {
                info.getModel()?.let { videoModel ->
                    engine?.configResolution(videoModel.resolution)
                    engine?.setVideoModel(videoModel.videoModel)
                }
            } else if (info.isDirectUrl()) {
                engine?.setDirectURL(info.getUrl())
            }
        }
    }

    // Reports the playback position every progressIntervalMs while playing
    private fun updateProgressTicking(playing: Boolean) {
        // On pause, for example, the current position is reported once and then all scheduled
        // ticks are removed.
        if (!playing) {
            dispatchPlaybackTime()
            handler.removeCallbacksAndMessages(this)
            return
        }

        // The first tick fires 500 ms after playback starts, and each tick then schedules the
        // next.
        handler.postAtTime({ tickProgress() }, this, SystemClock.uptimeMillis() + progressIntervalMs)
    }

    private fun tickProgress() {
        // Once the engine is null, no further tick is scheduled, which ends the chain.
        engine?.let { engine ->
            val position = engine.currentPlaybackTime.toLong()
            for (callback in callbacks) {
                callback.onPlaybackTimeChanged(position)
            }
            handler.postAtTime({ tickProgress() }, this, SystemClock.uptimeMillis() + progressIntervalMs)
        }
    }

    private fun dispatchPlaybackTime() {
        engine?.let { engine ->
            val position = engine.currentPlaybackTime.toLong()
            for (callback in callbacks) {
                callback.onPlaybackTimeChanged(position)
            }
        }
    }

    /**
     * Catches Throwable so that any Gson failure returns null; T comes from the call site while
     * type gives Gson the runtime class.
     */
    private fun <T> parseJson(json: String, type: Type): T? {
        return try {
            getGson().fromJson(json, type)
        } catch (e: Throwable) {
            null
        }
    }

    private fun getGson(): Gson = gsonLazy.value

    /**
     * desc holds a lowercase label that getDesc exposes.
     */
    enum class PlayerType(private val desc: String) {
        Default("default"), Light("light"), Short("short");
        fun getDesc(): String = desc
    }

    companion object
}
