/*
 * Checks that the bottom tab keeps to its time window. The test boots the plug-in the way the host
 * does and points LuckyDog's network at a StandInServer that serves the tab-window settings. It
 * pins LuckyDog's clock, asks for dynamic settings and watches the tab status observer. For the
 * first seconds no tab may be reported, since one tab has ended and the other has not begun. Once
 * the main looper moves past the coming tab's start, exactly that tab must be reported.
 */
package com.bytedance.ug.sdk.luckydog.business

import android.os.SystemClock
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService
import com.bytedance.ug.sdk.luckydog.api.view.LuckyDogTabViewGroup
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/** The bottom tab's time window: a tab that has ended is not shown, a coming one not before its start. */
@RunWith(RobolectricTestRunner::class)
class TabWindowTest {

    @Test
    fun endedTabIsNotShownAndAComingOneOnlyFromItsStart() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        SpiPluginBinder().bindPluginSpi()
        ServiceManager.get().getService(IFlowerPluginService::class.java).init(IFlowerPluginService.InitConfig())
        // Drains the work that plug-in init posted to the main looper, so no boot work is still
        // pending when the test starts moving time.
        ShadowLooper.idleMainLooper()
        val server = StandInServer(File("src/test/resources/business/tab-window"))
        // The host property is set before any request, so the settings call goes to the
        // StandInServer and shows up in its requests().
        System.setProperty("flower.network.host", server.baseUrl())
        // settings: tab "ended" ran T-60..T-30 s, tab "coming" runs T+5..T+20 s; LuckyDog's clock stands at T
        TimeManager.inst().setServerTime(1800000000000L, SystemClock.elapsedRealtime() - 1)
        // Collects every tab status the observer receives, in order, with a null tab kept as a
        // null name, so the assertions check both count and order.
        val told = mutableListOf<String?>()
        LuckyDogSDK.addTabStatusObserver { told += it?.tabName }
        LuckyDogSDK.getSettingsService().updateSettingIfNeededFromScene(ILuckyDogCommonSettingsService.Channel.DYNAMIC, "test")
        // Waits until the server has logged a request naming get_dynamic_settings, so the settings
        // call has been made before time is moved.
        idleUntil { server.requests().any { "get_dynamic_settings" in it } }
        // Moves the main looper 4 s ahead. With the clock at T this reaches T+4 s: long past the
        // ended tab's end at T-30 s, but one second short of the coming tab's start at T+5 s.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        idleUntil(2000) { told.isNotEmpty() } // time enough for a tab to be shown, were it due
        // An empty list means neither the ended tab nor the not-yet-started one was reported.
        assertEquals(emptyList<String?>(), told)

        // Two more seconds bring the clock to about T+6 s, inside the coming tab's T+5..T+20 s
        // window.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        idleUntil { told.isNotEmpty() }
        // Exactly one entry, "coming", must appear: the ended tab stays unreported even after the
        // clock moves on.
        assertEquals(listOf<String?>("coming"), told)
        server.stop()
    }

    /**
     * Polls [done] every 20 ms of real time and idles the main looper after each sleep, until
     * [done] holds or [millis] have passed. A timeout returns quietly and leaves the verdict to
     * the caller's assertion. The real sleeps let background threads, such as network replies,
     * make progress between idles.
     */
    private fun idleUntil(millis: Long = 5000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }
}
