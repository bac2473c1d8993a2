/*
 * Robolectric tests that drive AudioEnginePlayer and the x-audio-tt Lynx element on the main
 * looper. Each test sets a JSON source, idles the looper so the queued work runs, then checks the
 * song id, the playback state and the recorded callbacks. Timed idles advance the looper clock so
 * position reports can be counted.
 */
package com.bytedance.ies.xelement.audiott

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.ss.android.ugc.aweme.flowersdk.bullet.PluginStart
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.service.FlowerLynxGlobalConfigService
import com.ss.ttvideoengine.TTVideoEngine
import com.zenlafen.tasm.behavior.LynxContext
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

    /**
     * Keeps every state change in order and counts position updates without keeping their values.
     */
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
        // Auto-play is set before the source, so loading the source starts playback with no play
        // call.
        player.setAutoPlay(true)
        player.setSrc("""{"songId":"s1","playUrl":"https://audio.example/s1.mp3"}""")
        // Runs the work setSrc queued on the main looper; the state checks below depend on it
        // having run.
        ShadowLooper.idleMainLooper()

        assertEquals("s1", player.getSongId())
        assertEquals(TTVideoEngine.PLAYBACK_STATE_PLAYING, player.getPlaybackState())
        // Advancing 1.1 s must give exactly two position reports since playback began.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals(2, recorder.ticks)

        player.pause()
        // Exactly PLAYING then PAUSED are recorded, so loading the source reports no other state
        // change.
        assertEquals(listOf(TTVideoEngine.PLAYBACK_STATE_PLAYING, TTVideoEngine.PLAYBACK_STATE_PAUSED), recorder.states)
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertEquals(3, recorder.ticks) // one last position on pause, then no more
    }

    @Test
    fun lynxPageAudioElementPlaysThroughThePlayer() {
        // Registers the plug-in's services, so the global config service below can be found under
        // the campaign bid.
        PluginStart.plugin()
        // the renderer makes the x-audio-tt UI by the behavior the plug-in registered for the tag
        val element = ServiceCenter.instance().get(CampaignServiceManager.CAMPAIGN_BID, FlowerLynxGlobalConfigService::class.java)
            .createBehaviors(ContextProviderFactory()).first { it.name == "x-audio-tt" }
            .createUI(LynxContext(RuntimeEnvironment.getApplication())) as LynxAudioTTView
        // The element takes the same JSON source format as the player.
        element.setSrc("""{"songId":"s2","playUrl":"https://audio.example/s2.mp3"}""")
        ShadowLooper.idleMainLooper()
        element.play()
        // status joins the state word and the song id.
        assertEquals("playing s2", element.status)
        element.pause()
        assertEquals("paused s2", element.status)
    }

    @Test
    fun releasedPlayerPlaysANewSource() {
        val player = AudioEnginePlayer(RuntimeEnvironment.getApplication())
        player.setAutoPlay(true)
        player.setSrc("""{"songId":"s1","playUrl":"https://audio.example/s1.mp3"}""")
        ShadowLooper.idleMainLooper()
        // After release the same player must accept a new source and play it, with the earlier
        // auto-play setting still in force.
        player.release()
        player.setSrc("""{"songId":"s3","playUrl":"https://audio.example/s3.mp3"}""")
        ShadowLooper.idleMainLooper()
        assertEquals(TTVideoEngine.PLAYBACK_STATE_PLAYING, player.getPlaybackState())
    }

    @Test
    fun malformedSourceLoadsNothing() {
        val player = AudioEnginePlayer(RuntimeEnvironment.getApplication())
        player.setAutoPlay(true)
        // Unparsable JSON must load nothing: the song id stays empty and the state stays stopped,
        // even with auto-play on.
        player.setSrc("{not json")
        ShadowLooper.idleMainLooper()
        assertEquals("", player.getSongId())
        assertEquals(TTVideoEngine.PLAYBACK_STATE_STOPPED, player.getPlaybackState())
    }
}
