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

/** Audio through the WebView bridge luckydogOperateAudio, and the bottom tab. */
@RunWith(RobolectricTestRunner::class)
class AudioTabTest {

    private lateinit var activity: Activity
    private lateinit var page: WebView

    @Before
    fun startPlugin() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        SpiPluginBinder().bindPluginSpi()
        val plugin = ServiceManager.get().getService(IFlowerPluginService::class.java)
        if (!plugin.hasCallInit()) plugin.init(IFlowerPluginService.InitConfig())
        ShadowLooper.idleMainLooper()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        page = WebView(activity)
        // the host's web container hands each page to LuckyDog for its bridges
        LuckyDogSDK.registerBridgeV3(page, null)
    }

    private fun operateAudio(params: String): BridgeResult? {
        var answer: BridgeResult? = null
        JsBridgeManager.call("luckydogOperateAudio", JSONObject(params), page) { answer = it }
        ShadowLooper.idleMainLooper()
        return answer
    }

    @Test
    fun pagePlaysALocalFileWithFocusThenStopsIt() {
        val url = File("src/test/resources/business/audio/ding.mp3").absoluteFile.toURI().toString()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        val audio = shadowOf(activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager)

        val play = operateAudio("""{"type":"play","url":"$url","is_focus":true,"is_loop":false}""")
        assertEquals(1 to "play audio success", play?.code to play?.message)
        val focus = audio.lastAudioFocusRequest
        assertNotNull(focus)

        val stop = operateAudio("""{"type":"stop","url":"$url"}""")
        assertEquals(1, stop?.code)
        assertSame(focus.listener, audio.lastAbandonedAudioFocusListener)
    }

    @Test
    fun audioWithoutTypeOrUrlOrWithAnUnknownTypeIsRefused() {
        assertEquals("type is null", operateAudio("""{"url":"file:///a.mp3"}""")?.message)
        assertEquals("audioUrl is null", operateAudio("""{"type":"play"}""")?.message)
        assertEquals(0 to "type is invalid", operateAudio("""{"type":"rewind","url":"file:///a.mp3"}""").let { it?.code to it?.message })
    }
}
