/*
 * Exercises the plug-in's start under Robolectric, both through the ServiceManager lookup the host
 * uses and on a FlowerPluginServiceImpl built directly. The first test binds the network factory,
 * lets SpiPluginBinder register the plug-in, and then calls init. It drains the main looper before
 * checking what listeners were told and which sub-services now exist. The other two tests cover
 * runAfterInitFinished. Its timeout answers false when init never runs, and its callback answers
 * only once when the timeout fires while init is still notifying listeners.
 */
package com.ss.android.ugc.aweme.flower_plugin

import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.aweme_flower_api.time.IFlowerTimeApi
import com.ss.android.ugc.aweme.aweme_flower_impl.FlowerPluginServiceImpl
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The start as the host does it, and the init rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class FlowerPluginStartTest {

    /**
     * Keeps every success flag it is told, in order, so a test can check both how often a listener
     * was called and with what value.
     */
    private class Recorder : IFlowerPluginService.InitListener {
        val told = mutableListOf<Boolean>()
        override fun onInitFinished(success: Boolean) {
            told += success
        }
    }

    @Test
    fun hostBindsAndStartsThePlugin() {
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        SpiPluginBinder().bindPluginSpi()
        val plugin = ServiceManager.get().getService(IFlowerPluginService::class.java)
        // Two lookups give one instance, so the listener, init and checks below all act on the
        // same plug-in.
        assertSame(plugin, ServiceManager.get().getService(IFlowerPluginService::class.java))
        val before = Recorder()
        plugin.addInitListener(before)
        // Before init no router service exists yet.
        assertNull(plugin.getRouterService())

        plugin.init(IFlowerPluginService.InitConfig())
        // Draining the main looper lets work posted during init run before the checks that follow.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(true), before.told)
        assertTrue(plugin.isAvailable() && plugin.hasCallInit())
        assertNotNull(plugin.getRouterService())
        assertNotNull(plugin.getFlowerRedRainService())
        assertNotNull(plugin.getFlowerStageService())
        assertNotNull(plugin.getSubServiceOrNull(IFlowerTimeApi::class.java))

        // a second init is ignored; a listener added afterwards is told at once
        plugin.init(IFlowerPluginService.InitConfig())
        // The list still has one entry, so the second init did not notify the early listener
        // again.
        assertEquals(listOf(true), before.told)
        val after = Recorder()
        plugin.addInitListener(after)
        // The late listener got true during addInitListener itself, with no looper drain in
        // between.
        assertEquals(listOf(true), after.told)
    }

    @Test
    fun runAfterInitFinishedAnswersFalseWhenInitNeverEnds() {
        val plugin = FlowerPluginServiceImpl()
        val answered = CountDownLatch(1)
        var answer: Boolean? = null
        // With init never called, only the 50 ms timeout can answer, and the latch waits up to 5
        // seconds for whichever thread delivers it.
        plugin.runAfterInitFinished(50) {
            answer = it
            answered.countDown()
        }
        assertTrue(answered.await(5, TimeUnit.SECONDS))
        assertEquals(false, answer)
        assertFalse(plugin.hasCallInit())
    }

    @Test
    fun runAfterInitFinishedAnswersOnceWhenTimeoutComesDuringInit() {
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        val plugin = FlowerPluginServiceImpl()
        val timedOut = CountDownLatch(1)
        // a listener ahead in line holds init's notification until the timeout has answered
        plugin.addInitListener(object : IFlowerPluginService.InitListener {
            // Being registered first, this listener blocks inside init's notification until the
            // timeout callback has counted the latch down, so the timeout answers before init
            // finishes.
            override fun onInitFinished(success: Boolean) { timedOut.await(5, TimeUnit.SECONDS) }
        })
        val answers = mutableListOf<Boolean>()
        // The callback records every answer it gets, so the single false below shows that init's
        // later success added no second answer.
        plugin.runAfterInitFinished(50) { answers += it; timedOut.countDown() }
        plugin.init(IFlowerPluginService.InitConfig())
        assertEquals(listOf(false), answers)
    }
}
