/*
 * Exercises the plug-in's router, red-rain list, log sharing, settings listeners and debug panel
 * in Robolectric, against a StandInServer that serves files from src/test/resources/router. Before
 * every test, RouterTestStart.ensure points the network host at that server, binds the plug-in and
 * initialises it if needed, and waits until the router settings can be read. The tests then call
 * the router sub-service and read the started activities from the shadow application. Callback
 * results are awaited with waitFor, which keeps the main looper running.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.router

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.ugc.appcontext.AppMonitor
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flower_api_for_tiger.FlowerApiSetRequiredByTiger
import com.ss.android.ugc.aweme.flower_api_for_tiger.api_copy.IFlowerSettingsService.Channel
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.debug.DebugDialogFragment
import com.ss.android.ugc.aweme.flowersdk.debug.DebugFragment
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.feature.time.FlowerTimeManager
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.LogShare
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.io.File

/**
 * The host opens campaign schemas through the plug-in's router sub-service; redirect templates,
 * the red-rain list and the log upload come from the stand-in server (src/test/resources/router).
 */
@RunWith(RobolectricTestRunner::class)
class CampaignRouterTest {

    private val app = RuntimeEnvironment.getApplication() as Application
    private lateinit var plugin: IFlowerPluginService
    private lateinit var hostActivity: FragmentActivity

    @Before
    fun start() {
        plugin = RouterTestStart.ensure(app)
        // A resumed FragmentActivity gives the debug-panel test a fragment manager on which the
        // dialog can be shown.
        hostActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().resume().get()
    }

    private fun page(name: String) = "sslocal://flower/lynxview?url=https%3A%2F%2Ffiles.example%2F$name"

    /**
     * Returns the router's rewritten schema for a redirect key. extra is appended as it stands, so
     * it must begin with &.
     */
    private fun redirect(key: String, extra: String = "") =
        plugin.getRouterService()!!.redirect("sslocal://flower/redirect?redirect_key=$key$extra")

    @Test
    fun hostOpensCampaignSchemaAndThePageStarts() {
        assertTrue(plugin.getRouterService()!!.openSchema(page("main")))
        val started = shadowOf(app).nextStartedActivity
        // Only the simple class name is compared, which is the text after the last dot of the
        // component.
        assertEquals("CampaignBulletActivity", started.component?.className?.substringAfterLast('.'))
        assertTrue(started.dataString!!.contains("files.example"))
    }

    @Test
    fun pageOutsideTheDomainAllowListDoesNotOpen() {
        val router = plugin.getRouterService()!!
        // canOpen accepts this schema by its form alone, while openSchema refuses it because
        // elsewhere.invalid is not an allowed host. A plain https URL is not accepted by canOpen
        // at all.
        assertTrue(router.canOpen("sslocal://flower/lynxview?url=https%3A%2F%2Felsewhere.invalid%2Fp"))
        assertFalse(router.openSchema("sslocal://flower/lynxview?url=https%3A%2F%2Felsewhere.invalid%2Fp"))
        assertFalse(router.canOpen("https://files.example/page"))
    }

    @Test
    fun redirectSchemaOpensTheTemplatePageAndKeepsExtraParams() {
        // The main template resolves to page("main"), and the extra from=host is carried over onto
        // the result.
        assertEquals(page("main") + "&from=host", redirect("main", "&from=host"))
        assertTrue(plugin.getRouterService()!!.openSchema("sslocal://flower/redirect?redirect_key=main"))
        // The started data holds the lynx URL encoded once more, so the page's %2F appears there
        // as %252F.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.contains("files.example%252Fmain"))
    }

    @Test
    fun unknownRedirectKeyToastsTheDefaultTipAndOpensNothing() {
        assertFalse(plugin.getRouterService()!!.openSchema("sslocal://flower/redirect?redirect_key=nokey"))
        // The toast is posted to the main looper, so the looper is run before the latest toast is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(com.ss.android.ugc.aweme.flower_plugin.R.string.schema_redirect_default_tip),
            ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun timeTemplatePicksTheRangeOfTheServerTimeAndCrossedRangesGiveTheDefault() {
        // Server time in seconds. The timed template should give past before 1000000000 and now
        // from then on, while crossed, whose ranges are crossed, always gives default.
        val now = FlowerTimeManager.getServerTime() / 1000
        assertEquals(page(if (now < 1000000000) "past" else "now"), redirect("timed"))
        assertEquals(page("default"), redirect("crossed"))
    }

    @Test
    fun failedRedirectFallsBackToTheFallbackSchemaWithTheParams() {
        // Encoded once as a parameter, with its inner url encoded twice, so that decoding it
        // yields exactly what page("fallback") builds.
        val fallback = "sslocal%3A%2F%2Fflower%2Flynxview%3Furl%3Dhttps%253A%252F%252Ffiles.example%252Ffallback"
        // The key nokey fails, so the decoded fallback is returned with from=host appended, and
        // the fallback_schema parameter itself is not carried over.
        assertEquals(page("fallback") + "&from=host", redirect("nokey", "&fallback_schema=$fallback&from=host"))
        // a fallback that is itself a redirect schema is not taken
        assertEquals("", redirect("nokey", "&fallback_schema=sslocal%3A%2F%2Fflower%2Fredirect%3Fredirect_key%3Dmain"))
    }

    @Test
    fun hostReadsTheRedRainList() {
        val service = plugin.getFlowerRedRainService()!!
        // The red-rain list is loaded asynchronously, so the test waits until the service reports
        // that it has been initialised.
        waitFor { service.hasInit(null) }
        assertEquals(listOf("1", "2"), service.getAllRedRainList(null).map { it.id })
        assertEquals(4000002000_000L, service.getAllRedRainList(null)[1].startTime)
    }

    @Test
    fun logShareUploadsTheLogAndSharesTheLink() {
        var shared: Boolean? = null
        // share answers true through its callback after the log has been posted to
        // /uploadfiletocdn and a share chooser has been started.
        HostServiceCenter.getService(LogShare::class.java)!!.share { shared = it }
        waitFor { shared != null }
        assertEquals(true, shared)
        val chooser = shadowOf(app).nextStartedActivity
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's EXTRA_TEXT is
        // the link the upload returned.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://files.example/logs/flower_sdk_log.txt", send.getStringExtra(Intent.EXTRA_TEXT))
        // requests() records each request as method then path, which is why the check uses
        // startsWith.
        assertTrue(RouterTestStart.server.requests().any { it.startsWith("POST /uploadfiletocdn") })
    }

    @Test
    fun logShareFromAWorkerThreadStillShares() {
        var shared: Boolean? = null
        // join waits only until share has been called on the worker thread; the result still
        // arrives later, so waitFor keeps the main looper running until it does.
        Thread { HostServiceCenter.getService(LogShare::class.java)!!.share { shared = it } }.apply { start(); join() }
        waitFor { shared != null }
        assertEquals(true, shared)
    }

    @Test
    fun tigerListenerOnTwoChannelsIsGoneAfterOneRemove() {
        val api = UgServiceMgr.get(FlowerApiSetRequiredByTiger::class.java)!!
        val told = mutableListOf<String>()
        // The same listener is added on both channels; one removeListener call must drop it from
        // both, so the refresh below tells only probe.
        val listener: (Channel) -> Unit = { told += "removed" }
        val probe: (Channel) -> Unit = { told += "probe" }
        api.addListener(Channel.STATIC, listener)
        api.addListener(Channel.DYNAMIC, listener)
        assertTrue(api.removeListener(listener))
        api.addListener(Channel.STATIC, probe)
        // Discards anything told while the listeners were being added, so that only the refresh's
        // notifications are counted.
        told.clear()
        api.refreshSettings(Channel.STATIC)
        waitFor { "probe" in told }
        assertEquals(listOf("probe"), told)
        // Removes probe so that it stays registered no longer than this test needs it.
        api.removeListener(probe)
    }

    @Test
    fun debugPanelShowsTheDebugPage() {
        val activity = hostActivity
        FlowerSdk.showDebugDialog(activity.supportFragmentManager)
        // The panel can be found only after the main looper has run, so the lookup by the
        // class-name tag comes after this idle.
        ShadowLooper.idleMainLooper()
        val panel = activity.supportFragmentManager.findFragmentByTag(DebugDialogFragment::class.java.name) as DebugDialogFragment
        // The panel must hold exactly one child fragment, a DebugFragment whose view has been
        // created.
        assertTrue(panel.childFragmentManager.fragments.single() is DebugFragment)
        assertNotNull(panel.childFragmentManager.fragments.single().view)
    }

    @Test
    fun hostOpensAsyncAndTheCallbackTellsTheResult() {
        val answers = mutableListOf<Boolean>()
        val router = plugin.getRouterService()!!
        router.openSchemaAsync(page("main"), 1000) { answers += it }
        // The unknown key makes this open fail, so the callbacks must give true and then false, in
        // the order of the calls.
        router.openSchemaAsync("sslocal://flower/redirect?redirect_key=nokey&disable_toast=1", 1000) { answers += it }
        waitFor { answers.size == 2 }
        assertEquals(listOf(true, false), answers)
    }

    @Test
    fun otherModulesGetTheFlowerApiSet() {
        val api = UgServiceMgr.get(FlowerApiSetRequiredByTiger::class.java)
        assertNotNull(api)
        // Reaches canOpen through the API set that other modules get from UgServiceMgr, rather
        // than through the router.
        assertTrue(api.canOpen(page("main")))
        assertEquals("24.6.0.15", api.getSdkVersionName())
    }

    @Test
    fun schemaOnTheChangeContainerListOpensAsUgSchema() {
        // Listing files.example%2Fug here sends page("ug") to a different target, one whose data
        // names polaris and carries is_from_flower_to_ug_key.
        System.setProperty("abmock.change_container_list", "[\"files.example%2Fug\"]")
        try {
            assertTrue(plugin.getRouterService()!!.openSchema(page("ug")))
            val data = shadowOf(app).nextStartedActivity.dataString!!
            assertTrue(data, data.contains("polaris") && data.contains("is_from_flower_to_ug_key"))
        } finally {
            // Cleared in finally, so that later tests do not see the list even when an assertion
            // fails.
            System.clearProperty("abmock.change_container_list")
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 20 ms for up to 10 s, running the main looper between checks, and then
        // asserts once more so that a timeout fails with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}

/** Starts the stand-in server and the plug-in once per JVM, whatever test class runs first. */
object RouterTestStart {
    /**
     * Created on first use and then reused, so every later call to ensure gets the same baseUrl.
     */
    val server by lazy { StandInServer(File("src/test/resources/router")) }

    fun ensure(app: Application): IFlowerPluginService {
        // Set before the plug-in is started, so that its requests go to this server.
        System.setProperty("flower.network.host", server.baseUrl())
        ApplicationHolder.setApplication(app)
        AppMonitor.getCurrentActivity()
        // Bound every time, unlike PluginStart, which binds a factory only when none is bound.
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        SpiPluginBinder().bindPluginSpi()
        val plugin = ServiceManager.get().getService(IFlowerPluginService::class.java)
        // init runs only when it has not been called yet.
        if (!plugin.hasCallInit()) plugin.init(IFlowerPluginService.InitConfig())
        ShadowLooper.idleMainLooper()
        // When the router settings cannot be read with key 2, a settings update is triggered; the
        // loop below then waits up to 10 s for them to arrive.
        if (CommonSettingServiceImpl.getSettingByKey(2, "data.settings_info.flower.router") == null) {
            CommonSettingServiceImpl.notifySettingsUpdated(0)
        }
        val end = System.currentTimeMillis() + 10_000
        while (CommonSettingServiceImpl.getSettingByKey(2, "data.settings_info.flower.router") == null &&
            System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // The plug-in is returned even if the settings never arrived, in which case the tests that
        // need them fail on their own assertions.
        return plugin
    }
}
