/*
 * Drives the plug-in's campaign settings, server time and event centre from the host side. The
 * network points at a StandInServer that answers from the settings folders and logs every request.
 * Host.start binds and initialises the plug-in once, then waits until the folder's settings
 * versions are in force; every test runs it, so each test begins from those settings. Tests
 * trigger refetches through login, needle events, a websocket push and teen mode, and tell the
 * requests apart by their req_from parameter. waitFor advances the shadow clock while it polls, so
 * delays measured in device time pass in a few real seconds.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl

import android.os.SystemClock
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager
import com.ss.android.ugc.aweme.account.AccountProxyService
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.aweme_flower_api.settings.IFlowerSettingsManager
import com.ss.android.ugc.aweme.compliance.api.event.TeenageModeChangeEvent
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService.Channel
import com.ss.android.ugc.aweme.flowersdk.feature.time.FlowerTimeManager
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.campaign.model.NeedleUpdateEvent
import com.ss.android.ugc.aweme.aweme_flower_api.settings.api.IRedRainStatusListener
import com.ss.android.ugc.aweme.aweme_flower_api.settings.bean.RedRainInfo
import com.ss.android.ugc.aweme.frontier.ws.WsServiceManager
import com.ss.android.ugc.aweme.frontier.ws.model.PsmIdentifier
import com.ss.android.ugc.aweme.frontier.ws.model.WsChannelMsg
import com.ss.android.ugc.aweme.frontier.ws.model.WsDataHolder
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/** Campaign settings, server time and the event centre, driven as the host drives the plug-in. */
@RunWith(RobolectricTestRunner::class)
class CampaignSettingsTest {

    /** The host's start, once per sandbox, with the network pointed at the stand-in server. */
    object Host {
        /**
         * Created on first use and kept for the whole sandbox. Its request log grows across tests,
         * so tests count requests from a size they note first.
         */
        val server by lazy { StandInServer(File("src/test/resources/settings")) }
        lateinit var plugin: IFlowerPluginService

        fun start() {
            // Set again on every start, because some tests point the property at another server.
            System.setProperty("flower.network.host", server.baseUrl())
            ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
            SpiPluginBinder().bindPluginSpi()
            plugin = ServiceManager.get().getService(IFlowerPluginService::class.java)
            // Initialises only once per process; later starts only wait for the settings below.
            if (!plugin.hasCallInit()) plugin.init(IFlowerPluginService.InitConfig())
            // the settings in force are the answers in the folder (a cold start without a server
            // retries after 30 s)
            waitFor { CommonSettingServiceImpl.getVersion(1) == 3 && CommonSettingServiceImpl.getVersion(2) == 5 }
        }
    }

    /**
     * Looked up on every use rather than kept, and the !! fails the test if the service is not
     * registered.
     */
    private val settings get() = SdkServiceCenter.getServiceSafely(IFlowerSettingsService::class.java)!!

    @Before
    fun setUp() = Host.start()

    @After
    fun tearDown() {
        // Tests that switch servers leave the property pointing at their own. Restoring it here
        // keeps later requests on the shared server.
        System.setProperty("flower.network.host", Host.server.baseUrl())
    }

    @Test
    fun loginRefetchesTheSettingsThatTheHostAndPagesRead() {
        val told = mutableListOf<Unit>()
        // Each change notice appends one entry, so a non-empty list proves the listener ran.
        val listener = { told += Unit }
        Host.plugin.getFlowerSettingsManager()!!.addSettingsChangeListener(IFlowerSettingsManager.Channel.DYNAMIC, listener)

        login("u1")

        // Login refetches both channels with req_from=login, and the wait also covers the
        // listener's notice.
        assertTrue(waitFor { requested("static_settings/?req_from=login") && requested("dynamic_settings/?req_from=login") && told.isNotEmpty() })
        val task = Host.plugin.getFlowerSettingsManager()!!.getSettings(IFlowerSettingsManager.Channel.DYNAMIC, "task", Map::class.java)
        // JSON numbers come back through the Map as Double, which is why 7.0 is expected rather
        // than 7.
        assertEquals(7.0, task!!["count"])
        assertEquals("hello", (settings.getSetting(Channel.STATIC, "greeting") as JSONObject).getString("text"))
        // Draining returns every queued event, including the campaign.activitySettingsUpdated
        // event sent to pages.
        assertTrue(EventCenter.drainEvents().any { it.eventName == "campaign.activitySettingsUpdated" })
        // Removing the listener keeps it from being called in later tests.
        Host.plugin.getFlowerSettingsManager()!!.removeSettingsChangeListener(IFlowerSettingsManager.Channel.DYNAMIC, listener)
    }

    @Test
    fun serverTimeIsTakenFromTheSettingsAnswer() {
        // Sets an older server time measured 1 ms ago. Any time in the checked range can then only
        // come from the settings answer.
        FlowerTimeManager.setServerTime(1_600_000_000_000, SystemClock.elapsedRealtime() - 1)
        settings.refresh(Channel.STATIC)
        assertTrue(waitFor { Host.plugin.getFlowerTimeApi()!!.getServerTime() in 1_643_000_000_000..1_643_000_600_000 })
    }

    @Test
    fun serverTimeOffsetHalvesTheRoundTripAndIgnoresSmallDriftAndSlowAnswers() {
        val time = Host.plugin.getFlowerTimeApi()!!
        // Waits for settings answers already in flight, so none of them resets the server time
        // during the test.
        settle()
        var sent = SystemClock.elapsedRealtime()
        ShadowSystemClock.advanceBy(Duration.ofMillis(400))
        // Sent at t and answered 400 ms later, so half the round trip is added: 1_643_100_000_000
        // + 200 = 1_643_100_000_200.
        FlowerTimeManager.setServerTime(1_643_100_000_000, sent)
        assertEquals(1_643_100_000_200, time.getServerTime())

        // within 10 s of the kept offset: kept
        sent = SystemClock.elapsedRealtime()
        ShadowSystemClock.advanceBy(Duration.ofMillis(400))
        // The kept offset now predicts 1_643_100_000_200 + 400 = 1_643_100_000_600. The new sample
        // gives 1_643_100_005_200, which is only 4 600 ms off, so it is ignored.
        FlowerTimeManager.setServerTime(1_643_100_005_000, sent)
        assertEquals(1_643_100_000_600, time.getServerTime())

        // a round trip over 10 s is dropped
        sent = SystemClock.elapsedRealtime()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11))
        // An 11 s round trip is over the 10 s limit, so the sample is dropped and the clock just
        // runs on: 1_643_100_000_600 + 11_000 = 1_643_100_011_600.
        FlowerTimeManager.setServerTime(1_643_200_000_000, sent)
        assertEquals(1_643_100_011_600, time.getServerTime())
    }

    @Test
    fun dogCalibratorAnswersTheTimeWhenTheFlagIsOn() {
        // Only the other time manager is set, and to a range the plug-in's own time falls outside.
        // Reading that range therefore shows which source answered.
        TimeManager.inst().setServerTime(1_700_000_000_000, SystemClock.elapsedRealtime() - 1)
        val dogTime = 1_700_000_000_000..1_700_000_600_000
        assertTrue(Host.plugin.getFlowerTimeApi()!!.getServerTime() !in dogTime)
        // The flag takes effect on the next read, with no restart. The finally block clears it so
        // other tests use the plug-in's own time.
        System.setProperty("abmock.enable_dog_calibrator", "true")
        try {
            assertTrue(Host.plugin.getFlowerTimeApi()!!.getServerTime() in dogTime)
        } finally {
            System.clearProperty("abmock.enable_dog_calibrator")
        }
    }

    @Test
    fun needleEventWithANewerVersionRefetchesThatChannelOnly() {
        val before = Host.server.requests().size
        // Here the event leads only to a static refetch tagged req_from=needle.
        EventBus.getDefault().post(NeedleUpdateEvent(99, 5))
        assertTrue(waitFor { requested("static_settings/?req_from=needle", before) })
        // Gives any dynamic request 300 ms to reach the server before checking that none did.
        Thread.sleep(300)
        assertTrue(!requested("dynamic_settings/?req_from=needle", before))
    }

    @Test
    fun websocketSettingsPushRefetchesTheStaticSettings() {
        val before = Host.server.requests().size
        // The push body names static_settings as its event_type, which leads to a static refetch
        // tagged req_from=push.
        WsServiceManager.getWsChannelBridgeService().dispatch(PsmIdentifier(20208, 1), WsDataHolder(WsChannelMsg("{\"event_type\": \"static_settings\"}".toByteArray())))
        assertTrue(waitFor { requested("static_settings/?req_from=push", before) })
    }

    @Test
    fun redRainSubscriberIsToldOfTheRainOnNow() {
        val redRain = Host.plugin.getFlowerRedRainService()!!
        // the poll settings' rain (on from 1970 to 2100, whatever the server time) is in force
        settle()
        // The rain list fills only after the poll settings arrive, so it is polled before
        // subscribing.
        assertTrue(waitFor { redRain.getAllRedRainList(null).isNotEmpty() })
        val told = mutableListOf<String>()
        // Subscribing while a rain is on reports its start during the call, so told holds "start
        // 9" as soon as the call returns, with no end.
        redRain.subscribeRainStatus(0, object : IRedRainStatusListener {
            override fun onRedRainStart(redRain: RedRainInfo, aheadTime: Long) { told += "start ${redRain.id}" }
            override fun onRedRainEnd(redRain: RedRainInfo) { told += "end ${redRain.id}" }
        })
        assertEquals(listOf("start 9"), told)
    }

    @Test
    fun needleHeaderWithANewerDynamicVersionRefetchesTheDynamicSettings() {
        // A second server whose static answer leads to a dynamic refetch tagged needle and no
        // static one.
        val server = StandInServer(File("src/test/resources/settings/needle"))
        System.setProperty("flower.network.host", server.baseUrl())
        settings.refresh(Channel.STATIC)
        assertTrue(waitFor { server.requests().any { it.contains("dynamic_settings/?req_from=needle") } })
        assertTrue(server.requests().none { it.contains("static_settings/?req_from=needle") })
        // Waits for this server to go quiet before stopping it. tearDown then points the property
        // back at the shared server.
        settle(server)
        server.stop()
    }

    @Test
    fun teenModeClearsTheDynamicSettingsAndLeavingItRefetches() {
        // Entering teen mode removes the dynamic task setting. The finally block leaves teen mode
        // even if a check fails.
        EventBus.getDefault().post(TeenageModeChangeEvent(true))
        try {
            assertTrue(waitFor { settings.getSetting(Channel.DYNAMIC, "task") == null })
            settle()
            val before = Host.server.requests().size
            // While in teen mode a dynamic refresh sends nothing. If a request does go out, the
            // assertion message lists the new requests.
            settings.refresh(Channel.DYNAMIC)
            Thread.sleep(300)
            assertTrue(Host.server.requests().drop(before).toString(), !requested("dynamic_settings", before))
        } finally {
            val before = Host.server.requests().size
            // Leaving teen mode refetches with req_from=teen_mode, and the task setting comes
            // back.
            EventBus.getDefault().post(TeenageModeChangeEvent(false))
            assertTrue(waitFor { requested("dynamic_settings/?req_from=teen_mode", before) && settings.getSetting(Channel.DYNAMIC, "task") != null })
        }
    }

    @Test
    fun dynamicSettingsAreCachedPerUser() {
        // Cache files are named per uid in the context's cache dir, as
        // common_setting_file_2_<uid>.flower_cache_file.
        val cache = { uid: String -> File(FlowerSdk.getContext()!!.cacheDir, "common_setting_file_2_$uid.flower_cache_file") }
        login("alice")
        assertTrue(waitFor { cache("alice").isFile })
        // Gives the first user's write time to finish before the user switch.
        Thread.sleep(200)
        login("bob")
        assertTrue(waitFor { cache("bob").isFile })
        // Switching users leaves the first user's file in place, still holding its count of 7.
        assertTrue(cache("alice").readText().contains("\"count\":7"))
    }

    @Test
    fun statusCode200002GivesUpAtOnce() {
        val server = StandInServer(File("src/test/resources/settings/give-up"))
        System.setProperty("flower.network.host", server.baseUrl())
        settings.refresh(Channel.STATIC)
        assertTrue(waitFor { server.requests().isNotEmpty() })
        Thread.sleep(500)
        // Status code 200002 stops after the first request: one request in all, and the version in
        // force stays 3.
        assertEquals(1, server.requests().size)
        assertEquals(3, CommonSettingServiceImpl.getVersion(1))
        server.stop()
    }

    @Test
    fun otherStatusCodesRetryAtOnceThenAfter30sThenFail() {
        val server = StandInServer(File("src/test/resources/settings/retry"))
        System.setProperty("flower.network.host", server.baseUrl())
        settings.refresh(Channel.STATIC)
        // Other status codes retry at once (two requests within 5 s), once more after 30 s of
        // device time, then stop at three. The version stays unchanged.
        assertTrue(waitFor(5_000) { server.requests().size == 2 })
        assertTrue(waitFor(40_000) { server.requests().size == 3 })
        Thread.sleep(500)
        assertEquals(3, server.requests().size)
        assertEquals(3, CommonSettingServiceImpl.getVersion(1))
        server.stop()
    }

    private fun login(uid: String) {
        // The user id property is set before login result 1 is sent, so the account result handler
        // can read it.
        System.setProperty(AccountProxyService.PROP_USER_ID, uid)
        AccountProxyService.notifyAccountResult(1, true, 0, null)
    }

    /** Waits until the requests already on their way have been answered. */
    private fun settle(server: StandInServer = Host.server) {
        // Starting at -1 makes the loop run at least once. It ends when a 500 ms sleep brings no
        // new request.
        var seen = -1
        while (seen != server.requests().size) {
            seen = server.requests().size
            Thread.sleep(500)
        }
    }

    /**
     * Always reads the shared server's log, never a second server's, and looks only at entries
     * from index from onwards.
     */
    private fun requested(path: String, from: Int = 0) = Host.server.requests().drop(from).any { it.contains(path) }

    companion object {
        /** Waits, with the device clock running, until [done]. */
        fun waitFor(timeoutMs: Long = 40_000, done: () -> Boolean): Boolean {
            // The timeout is in real time, while each round moves the device clock by 5 ms. For
            // example, 30 s of device time takes 6 000 rounds, so at least 6 s of real sleep.
            val end = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < end) {
                // Idling first runs any posted main-looper work before done is checked.
                ShadowLooper.idleMainLooper()
                if (done()) return true
                ShadowSystemClock.advanceBy(Duration.ofMillis(5))
                Thread.sleep(1)
            }
            // Checks once more after the deadline, so a condition met in the final round is not
            // missed.
            return done()
        }
    }
}
