/*
 * Checks when LuckyDog releases a campaign page's kit view. Each test pushes page_release_config
 * through updateSettings, opens pages in the plug-in's container activity, and reports them hidden
 * or shown through the lucky sub-service. It then triggers a memory trim or waits out a hide
 * delay. A page counts as released once its container view no longer holds a kit view, and
 * resuming the activity loads it again. The order is settings, open, hide or show, then trim; only
 * hidden pages with a hide strategy are released.
 */
package com.bytedance.ug.sdk.luckydog.base.pagerelease

import android.app.Activity
import android.content.ComponentCallbacks2
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleManager
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.aweme_flower_api.lucky.ILuckyService
import com.ss.android.ugc.aweme.flowersdk.bullet.PluginStart
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** Campaign pages loaded in the plug-in's container are released by LuckyDog as the host's settings say. */
@RunWith(RobolectricTestRunner::class)
class PageReleaseTest {

    /**
     * Set in setUp through PluginStart, and used for routing and for the lucky sub-service.
     */
    private lateinit var plugin: IFlowerPluginService

    private fun schema(path: String) = "sslocal://flower/lynxview?url=https%3A%2F%2Ffiles.example%2F$path"

    /** The host hands LuckyDog its settings: page release on, with [hide] as the strategy of each page in [paths]. */
    private fun configure(memory: JSONObject, hide: JSONObject = JSONObject(), enable: Int = 1, vararg paths: String) {
        // Every listed path shares the same hide strategy; an empty paths list leaves no page
        // tracked.
        val pages = JSONObject().apply { paths.forEach { put("/$it", hide) } }
        // Settings sit under sdk_key_LuckyDog.page_release_config; enable 0 turns release off.
        LuckyDogSDK.updateSettings(JSONObject().put("sdk_key_LuckyDog", JSONObject().put("page_release_config", JSONObject()
            .put("page_release_enable", enable).put("memory_warning_strategy", memory).put("page_hide_strategy", pages))))
    }

    /** The host opens the page; the system builds the container activity the plug-in started. */
    private fun open(path: String): ActivityController<CampaignBulletActivity> {
        // openSchema only starts the activity. Robolectric does not create it, so the next started
        // intent is built into a real activity and taken through setup.
        assertTrue(plugin.getRouterService()!!.openSchema(schema(path)))
        return Robolectric.buildActivity(CampaignBulletActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
    }

    /** Another screen comes in front of the pages, and the host tells LuckyDog that [path] is hidden. */
    private fun hide(path: String) {
        Robolectric.buildActivity(Activity::class.java).setup()
        plugin.getSubServiceOrNull(ILuckyService::class.java)!!.onPageHide(schema(path))
        ShadowLooper.idleMainLooper()
    }

    /**
     * The system reports memory pressure to the callbacks registered with the application. Robolectric makes a new
     * application for each test while LuckyDog registered once, with the first, so the callback is told directly.
     */
    private fun trim(level: Int = ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
        PageReleaseManager.onTrimMemory(level)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Reads the live kit view, so the value can change between calls on the same controller.
     */
    private val ActivityController<CampaignBulletActivity>.released get() = !get().bulletContainerView.hasKitView()

    @Before
    fun setUp() {
        // Instantiated before any activity in the test is built.
        LifecycleManager.getInstance()
        plugin = PluginStart.plugin()
    }

    @Test
    fun memoryPressureReleasesAHiddenPageButNotAShownOneAndTheReleasedPageReloadsWhenBack() {
        // java_release_strategy 1 releases on a critical trim without any memory threshold.
        configure(JSONObject().put("java_release_strategy", 1), paths = arrayOf("p/hidden", "p/shown"))
        val hidden = open("p/hidden")
        val shown = open("p/shown")
        hide("p/hidden")
        // Marks p/shown visible again, so the trim below must leave it alone.
        plugin.getSubServiceOrNull(ILuckyService::class.java)!!.onPageShow(schema("p/shown"))

        trim()

        assertTrue(hidden.released)
        assertFalse(shown.released)
        // The release is reported as luckydog_memory_downgrade_event naming the page path.
        assertTrue(ShadowLog.getLogsForTag("MobClickHelper").any { it.msg.contains("luckydog_memory_downgrade_event") && it.msg.contains("/p/hidden") })
        // the person comes back to the released page: it loads again
        hidden.pause().resume()
        assertFalse(hidden.released)
    }

    @Test
    fun theMemoryStrategyDecidesTheRelease() {
        // Each call replaces the settings and opens a fresh page on the same path, so one test can
        // try many strategies in turn.
        fun releasedUnder(memory: JSONObject, level: Int = ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL, enable: Int = 1, tracked: Boolean = true): Boolean {
            configure(memory, enable = enable, paths = if (tracked) arrayOf("p/rule") else arrayOf())
            val page = open("p/rule")
            hide("p/rule")
            trim(level)
            return page.released
        }
        val force = JSONObject().put("java_release_strategy", 1)
        assertTrue(releasedUnder(force))
        // a milder trim level, release switched off, or a page with no hide strategy: nothing is released
        assertFalse(releasedUnder(force, level = ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW))
        assertFalse(releasedUnder(force, enable = 0))
        assertFalse(releasedUnder(force, tracked = false))
        // strategy 2 releases only when the free Java heap is at or under the threshold (MB); 0 skips the tier
        assertTrue(releasedUnder(JSONObject().put("java_release_strategy", 2).put("java_available_memory", 1_000_000)))
        assertFalse(releasedUnder(JSONObject().put("java_release_strategy", 2).put("java_available_memory", 0)))
        assertFalse(releasedUnder(JSONObject().put("java_release_strategy", 0).put("java_available_memory", 1_000_000)))
        // a later tier is checked when the earlier one does not fire
        assertTrue(releasedUnder(JSONObject().put("java_release_strategy", 2).put("virtual_release_strategy", 1)))
    }

    @Test
    fun aHiddenPageIsReleasedAfterItsDelayUnlessShownAgain() {
        // The memory strategy is empty, so release comes only from the hide strategy: strategy 1
        // after a 100 ms delay.
        configure(JSONObject(), JSONObject().put("java_release_strategy", 1).put("delay", 100), paths = arrayOf("p/late", "p/back"))
        val late = open("p/late")
        val back = open("p/back")
        hide("p/late")
        hide("p/back")
        // Showing p/back within the delay keeps it from being released.
        plugin.getSubServiceOrNull(ILuckyService::class.java)!!.onPageShow(schema("p/back"))
        // Sleeps four times the 100 ms delay in real time, then idles the main looper so that work
        // posted for the delay runs.
        Thread.sleep(400)
        ShadowLooper.idleMainLooper()
        assertTrue(late.released)
        assertFalse(back.released)
        // The timed release is logged with scene=page_hide_timed.
        assertEquals(true, ShadowLog.getLogsForTag("MobClickHelper").any { it.msg.contains("scene=page_hide_timed") })
    }
}
