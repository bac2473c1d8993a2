/*
 * Tests two features after the plug-in starts. The first is the luckydogOperateAudio JsBridge on a
 * WebView registered with LuckyDog, checked through Robolectric's MediaPlayer and AudioManager
 * shadows. The second is the bottom tab built from dynamic settings, whose tip text is followed as
 * the main looper's clock steps through the tab's phases. Each test gets a fresh activity and
 * WebView, while plug-in init runs only when hasCallInit is false. Audio answers are BridgeResult
 * objects with code 1 on success and 0 on refusal, and the reason in message.
 */
package com.bytedance.ug.sdk.luckydog.business

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.webkit.WebView
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit
import android.os.SystemClock
import android.widget.TextView
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService
import com.bytedance.ug.sdk.luckydog.api.view.LuckyDogTabViewGroup
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager
import com.ss.android.ugc.aweme.flower_plugin.R
import standin.server.StandInServer

/** Audio through the WebView bridge luckydogOperateAudio, and the bottom tab from settings. */
@RunWith(RobolectricTestRunner::class)
class AudioTabTest {

    /**
     * A fresh activity per test gives the WebView its context and supplies the AudioManager that
     * the audio tests inspect.
     */
    private lateinit var activity: Activity
    private lateinit var page: WebView

    @Before
    fun startPlugin() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        SpiPluginBinder().bindPluginSpi()
        val plugin = ServiceManager.get().getService(IFlowerPluginService::class.java)
        // Init runs once per JVM; later tests reuse the plug-in that is already started.
        if (!plugin.hasCallInit()) plugin.init(IFlowerPluginService.InitConfig())
        ShadowLooper.idleMainLooper()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        page = WebView(activity)
        // the host's web container hands each page to LuckyDog for its bridges
        LuckyDogSDK.registerBridgeV3(page, null)
    }

    /**
     * Calls the bridge on this page and returns the result handed to the callback, or null if none
     * arrived by the end of the idle.
     */
    private fun operateAudio(params: String): BridgeResult? {
        var answer: BridgeResult? = null
        JsBridgeManager.call("luckydogOperateAudio", JSONObject(params), page) { answer = it }
        ShadowLooper.idleMainLooper()
        return answer
    }

    @Test
    fun pagePlaysALocalFileWithFocusThenStopsIt() {
        // The file URI also serves as the key under which the shadow media player finds this
        // source.
        val url = File("src/test/resources/business/audio/ding.mp3").absoluteFile.toURI().toString()
        // MediaInfo(1000, 0) describes 1000 ms of media that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        val audio = shadowOf(activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager)

        val play = operateAudio("""{"type":"play","url":"$url","is_focus":true,"is_loop":false}""")
        assertEquals(1 to "play audio success", play?.code to play?.message)
        // Playing with is_focus true makes a focus request to AudioManager.
        val focus = audio.lastAudioFocusRequest
        assertNotNull(focus)

        val stop = operateAudio("""{"type":"stop","url":"$url"}""")
        assertEquals(1, stop?.code)
        // Stopping abandons focus with the same listener that made the request.
        assertSame(focus.listener, audio.lastAbandonedAudioFocusListener)
    }

    @Test
    fun audioStoppedWhilePreparingNeverStarts() {
        val url = File("src/test/resources/business/audio/ding.mp3").absoluteFile.toURI().toString()
        // A 500 ms preparation delay leaves the player still preparing when stop arrives.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 500))
        val audio = shadowOf(activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager)

        operateAudio("""{"type":"play","url":"$url","is_focus":true,"is_loop":false}""")
        operateAudio("""{"type":"stop","url":"$url"}""")
        // Idling a full second lets the preparation time pass even though the player was stopped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // a player that started would have asked for focus first
        assertNull(audio.lastAudioFocusRequest)
    }

    @Test
    fun audioWithoutTypeOrUrlOrWithAnUnknownTypeIsRefused() {
        // Checks run in order: type, then url, then the type's value. A missing type is reported
        // even when a url is present, and an unknown type gives code 0.
        assertEquals("type is null", operateAudio("""{"url":"file:///a.mp3"}""")?.message)
        assertEquals("audioUrl is null", operateAudio("""{"type":"play"}""")?.message)
        assertEquals(0 to "type is invalid", operateAudio("""{"type":"rewind","url":"file:///a.mp3"}""").let { it?.code to it?.message })
    }

    /** Idles the main looper until [done] holds: images and settings come on other threads. */
    private fun idleUntil(done: () -> Boolean) {
        // Unlike a plain wait, this idles the main looper every 20 ms so posted UI work runs;
        // after 5 s it gives up quietly.
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Idling for a duration moves Robolectric's SystemClock, and with it LuckyDog's server clock,
     * by that many seconds.
     */
    private fun advance(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    /**
     * Tab 7 of the dynamic settings runs T..T+60 s with a red rain at T+30..T+50 s: preheat 20 s,
     * a start countdown of 10 s, an end countdown of 1 min and then of 10 s.
     */
    @Test
    fun tabShownFromItsStartWithEachPhasesTipThenDismissedAtItsEnd() {
        // Set before the settings request so it goes to the server for
        // src/test/resources/business.
        System.setProperty("flower.network.host", server.baseUrl())
        // LuckyDog's clock stands at the tab's start (the stand-in server sends no X-Bdn-Timestamp)
        TimeManager.inst().setServerTime(T, SystemClock.elapsedRealtime() - 1)
        val told = mutableListOf<LuckyDogTabViewGroup?>()
        // The observer receives the tab view when it is shown and null when it is dismissed.
        LuckyDogSDK.addTabStatusObserver { told += it }
        LuckyDogSDK.getSettingsService().updateSettingIfNeededFromScene(ILuckyDogCommonSettingsService.Channel.DYNAMIC, "test")
        idleUntil { told.isNotEmpty() }
        // Exactly one tab must have been announced by now.
        val tab = told.single()!!
        assertEquals("red packet", tab.tabName)
        val tip = tab.findViewById<TextView>(R.id.x34_o)!!

        // T+10 s falls inside the 20 s preheat before the rain at T+30, so the tip shows the
        // preheat text once it loads.
        advance(10)
        idleUntil { tip.text.isNotEmpty() }
        assertEquals("rain soon", tip.text.toString())
        // T+22 s falls inside the 10 s start countdown: 30 − 22 = 8 s to rain.
        advance(12)
        assertEquals("8s to rain", tip.text.toString())

        // T+35 s is during the rain, which ends at T+50, 15 s away and so inside the 1 min end
        // countdown. refreshTabView is called before polling for the new text.
        advance(13)
        LuckyDogSDK.refreshTabView()
        idleUntil { tip.text.toString() == "1 min left" }
        assertEquals("1 min left", tip.text.toString())
        // T+42 s leaves 50 − 42 = 8 s, inside the final 10 s countdown.
        advance(7)
        assertEquals("8s left", tip.text.toString())

        // T+61 s is past the tab's end at T+60, so the observer is told null and the list holds
        // the tab followed by null.
        advance(19)
        idleUntil { told.size > 1 }
        assertEquals(listOf(tab, null), told)
    }

    companion object {
        /**
         * Epoch milliseconds the LuckyDog clock is set to; the test's T+ offsets count from it.
         */
        private const val T = 1800000000000L
        /**
         * Lazy for each class; this class and ShakeLocationScanTest each create their own server
         * on the same resource folder.
         */
        private val server by lazy { StandInServer(File("src/test/resources/business")) }
    }
}
