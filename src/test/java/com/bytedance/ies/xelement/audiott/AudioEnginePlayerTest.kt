package com.bytedance.ies.xelement.audiott

import com.ss.ttvideoengine.TTVideoEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The audio element's player: a source set by JSON plays on the engine and reports state and position. */
@RunWith(RobolectricTestRunner::class)
class AudioEnginePlayerTest {

    private class Recorder : PlayerCallback {
        val states = mutableListOf<Int>()
        var ticks = 0
        override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
            states += playbackState
        }
        override fun onPlaybackTimeChanged(time: Long) {
            ticks++
        }
    }

    @Test
    fun autoPlaysSourceAndTicksUntilPaused() {
        val player = AudioEnginePlayer(RuntimeEnvironment.getApplication())
        val recorder = Recorder()
        player.addCallback(recorder)
        player.setAutoPlay(true)
        player.setSrc("""{"songId":"s1","playUrl":"https://audio.example/s1.mp3"}""")
        ShadowLooper.idleMainLooper()

        assertEquals("s1", player.getSongId())
        assertEquals(TTVideoEngine.PLAYBACK_STATE_PLAYING, player.getPlaybackState())
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals(2, recorder.ticks)

        player.pause()
        assertEquals(listOf(TTVideoEngine.PLAYBACK_STATE_PLAYING, TTVideoEngine.PLAYBACK_STATE_PAUSED), recorder.states)
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertEquals(3, recorder.ticks) // one last position on pause, then no more
    }

    @Test
    fun malformedSourceLoadsNothing() {
        val player = AudioEnginePlayer(RuntimeEnvironment.getApplication())
        player.setAutoPlay(true)
        player.setSrc("{not json")
        ShadowLooper.idleMainLooper()
        assertEquals("", player.getSongId())
        assertEquals(TTVideoEngine.PLAYBACK_STATE_STOPPED, player.getPlaybackState())
    }
}
