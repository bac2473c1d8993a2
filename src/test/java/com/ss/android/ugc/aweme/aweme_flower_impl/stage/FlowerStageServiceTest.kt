/*
 * Checks the stage service against settings served by a StandInServer from
 * src/test/resources/stage, while Robolectric's device clock is moved forward. StageStart.plugin
 * starts the plug-in, fetches the static settings again until a server time is known, and then
 * waits for a non-empty stage list. waitFor then steps the shadow clock 20 ms at a time, so that
 * the stage changes the service has scheduled come due.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.stage

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.aweme_flower_api.stage.IFlowerStageService.Stage
import com.ss.android.ugc.aweme.aweme_flower_impl.PluginStart
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/** Job 3: the stage service reads the stages from the static settings and follows the server time. */
@RunWith(RobolectricTestRunner::class)
class FlowerStageServiceTest {

    @Test
    fun stagesFollowTheServerTimeAndObserversHearTheChange() {
        val stages = StageStart.plugin().getFlowerStageService()!!
        // at the server time of the answer (1643000000000) only the card collection is on; the
        // stage whose start is after its end is dropped
        assertEquals(listOf(Stage.CARD_COLLECTION), stages.getCurrentStage())
        assertTrue(stages.isInActiveTime())
        val heard = mutableListOf<List<Stage>>()
        // Each notification is copied into a new list, so that later changes to the list the
        // service passes cannot alter what was heard.
        val listener: (List<Stage>) -> Unit = { heard += ArrayList(it) }
        // Adding the same listener a second time returns false, and removing it likewise returns
        // true only once.
        assertTrue(stages.addStageChangeListener(listener))
        assertFalse(stages.addStageChangeListener(listener))

        // 30 s later the fireworks begin
        assertTrue(StageStart.waitFor { heard.lastOrNull() == listOf(Stage.NEW_YEAR_EVE) })
        assertEquals(listOf(Stage.NEW_YEAR_EVE), stages.getCurrentStage())
        assertTrue(stages.removeStageChangeListener(listener))
        assertFalse(stages.removeStageChangeListener(listener))
    }

    @Test
    fun aListenerLeavingWhenToldStopsNoLaterChange() {
        val stages = StageStart.plugin().getFlowerStageService()!!
        val settings = SdkServiceCenter.getServiceSafely(IFlowerSettingsService::class.java)!!
        val heard = mutableListOf<String>()
        lateinit var once: (List<Stage>) -> Unit
        // This listener removes itself while it is being told; the test checks that doing so does
        // not stop a listener added later from being told.
        once = { heard += "once"; stages.removeStageChangeListener(once) }
        stages.addStageChangeListener(once)
        // each refresh rereads the stages and tells the listeners
        val told = { word: String -> StageStart.waitFor { (word in heard).also { if (!it) settings.refresh(IFlowerSettingsService.Channel.STATIC) } } }
        assertTrue(told("once"))
        // Added after once has left, this listener must still hear a later refresh.
        stages.addStageChangeListener { heard += "later" }
        assertTrue(told("later"))
    }
}

/**
 * Starts the plug-in with the stand-in server answering the stage settings (src/test/resources/stage),
 * and waits until the stages are read at the server time that the answer's activity_now header gave.
 */
object StageStart {
    /**
     * Created on first use and then reused by every call to plugin().
     */
    private val server by lazy { StandInServer(File("src/test/resources/stage")) }

    fun plugin(): IFlowerPluginService {
        // Set before PluginStart.plugin, so that the plug-in's fetches go to this server.
        System.setProperty("flower.network.host", server.baseUrl())
        val plugin = PluginStart.plugin()
        // the answer's round trip is timed on the device clock, which moves only while waiting
        // here: while no answer came with the clock moving, fetch again (a fetch under way is kept)
        val settings = SdkServiceCenter.getServiceSafely(IFlowerSettingsService::class.java)!!
        assertTrue(waitFor { (plugin.getFlowerTimeApi()!!.getServerTime() != 0L).also { if (!it) settings.refresh(IFlowerSettingsService.Channel.STATIC) } })
        // A non-empty stage list shows that the stages were read at the server time, which is what
        // the tests' first assertions rely on.
        assertTrue(waitFor { plugin.getFlowerStageService()!!.getCurrentStage().isNotEmpty() })
        return plugin
    }

    /** Waits, with the device clock moving 20 ms each real ms, until [done]. */
    fun waitFor(done: () -> Boolean): Boolean {
        // The 60 s limit counts real time, not the device clock.
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // The condition is checked after the looper runs and before the clock moves, so a
            // state that holds at the current device time is seen before the clock steps past it.
            if (done()) return true
            ShadowSystemClock.advanceBy(Duration.ofMillis(20))
            Thread.sleep(1)
        }
        // One last check after the limit, so that a condition which became true at the very end
        // still counts.
        return done()
    }
}
