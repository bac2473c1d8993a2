/*
 * Checks the events the plug-in queues for its pages: headset plug changes, login and logout, and
 * the host going to the background and back. Plug and account events are read from EventCenter's
 * queue, which is drained before each test so that earlier events don't count. An embedded view's
 * events are read from its own sentEvents list instead. Login state comes from a system property,
 * which the After method clears.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet

import android.content.Intent
import com.bytedance.ies.xbridge.event.EventCenter
import com.ss.android.ugc.aweme.account.AccountProxyService
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flowersdk.bullet.receiver.HeadSetReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The events the plug-in sends to its pages. */
@RunWith(RobolectricTestRunner::class)
class CampaignEventsTest {

    private lateinit var plugin: IFlowerPluginService

    @Before
    fun start() {
        plugin = PluginStart.plugin()
        // Discards events left by init or an earlier test, so queued() sees only this test's
        // events.
        EventCenter.drainEvents()
    }

    @After
    fun logout() {
        System.clearProperty(AccountProxyService.PROP_USER_ID)
    }

    /**
     * Each call empties the queue, so each assertion sees only the events since the previous call.
     * Params become a plain map so they can be compared.
     */
    private fun queued() = EventCenter.drainEvents().map { it.eventName to it.params?.toMap() }

    @Test
    fun pluggingAHeadsetTellsThePages() {
        // the system hands the plug broadcast to the plug-in's receiver (the one init registered is
        // on the first test's application, which Robolectric no longer broadcasts to)
        val receiver = HeadSetReceiver()
        // State 1 is reported as "in" and state 0 as "out", both with type "wired", one event per
        // broadcast.
        receiver.onReceive(RuntimeEnvironment.getApplication(), Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        assertEquals(listOf("campaign.onHeadsetPlug" to mapOf("state" to "in", "type" to "wired")), queued())
        receiver.onReceive(RuntimeEnvironment.getApplication(), Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        assertEquals(listOf("campaign.onHeadsetPlug" to mapOf("state" to "out", "type" to "wired")), queued())
    }

    @Test
    fun loginAndLogoutTellThePages() {
        System.setProperty(AccountProxyService.PROP_USER_ID, "1001")
        // Result 1 with a user id set gives state login, and result 3 after the id is cleared
        // gives logout. Idling the looper delivers what the account callback posted.
        AccountProxyService.notifyAccountResult(1, true, 0, null)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("onLoginStatusChange" to mapOf("state" to "login")), queued())
        System.clearProperty(AccountProxyService.PROP_USER_ID)
        AccountProxyService.notifyAccountResult(3, true, 0, null)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("onLoginStatusChange" to mapOf("state" to "logout")), queued())
    }

    @Test
    fun anEmbeddedPageHearsTheAppGoToTheBackgroundAndBack() {
        // createView gives a view the plug-in tracks without opening a page. Its earlier events
        // are skipped by counting them first.
        val view = plugin.getRouterService()!!.createView()!!
        val host = PluginStart.host
        val before = view.sentEvents.size
        // Pausing and stopping the host activity is the move to the background, and starting and
        // resuming it brings the app back. Together they yield exactly appResignActive, then
        // appBecomeActive.
        host.pause().stop()
        ShadowLooper.idleMainLooper()
        host.start().resume()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("appResignActive", "appBecomeActive"), view.sentEvents.drop(before).map { it.name })
    }
}
