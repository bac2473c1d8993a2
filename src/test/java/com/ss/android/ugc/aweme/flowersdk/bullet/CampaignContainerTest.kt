/*
 * Robolectric tests drive the campaign plug-in through the host's entry points. PluginStart binds
 * and initialises the plug-in service, then brings up a resumed host activity. openPage hands a
 * schema to the plug-in router, takes the intent the router started, and builds the container
 * activity from it with its full lifecycle. The tests cover what that page loads, whether it is
 * prefetched, how unlisted domains are refused, and how CampaignUri classifies schemas.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet

import android.app.Activity
import android.app.Application
import com.bytedance.ies.ugc.appcontext.AppMonitor
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ies.bullet.service.base.IPrefetchService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.prefetch.PrefetchService
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flower_plugin.R
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletActivity
import com.ss.android.ugc.aweme.flowersdk.bullet.util.DomainWhitelist
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Starts the plug-in once per sandbox as the host does; later calls only hand it back. */
internal object PluginStart {
    /** The host's activity in front. */
    lateinit var host: ActivityController<Activity>
    /**
     * Keeps the bound service so later calls skip binding and reuse the same instance.
     */
    private var bound: IFlowerPluginService? = null

    fun plugin(config: IFlowerPluginService.InitConfig = IFlowerPluginService.InitConfig()): IFlowerPluginService {
        val app = RuntimeEnvironment.getApplication()
        ApplicationHolder.setApplication(app as Application)
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        // the host binds the plug-in once per process
        val plugin = bound ?: SpiPluginBinder().bindPluginSpi().let { ServiceManager.get().getService(IFlowerPluginService::class.java) }
        bound = plugin
        // Once the plug-in reports it was initialised, a later call's config is ignored rather
        // than applied.
        if (!plugin.hasCallInit()) plugin.init(config)
        // Runs work that init posted to the main looper before the host activity is built.
        ShadowLooper.idleMainLooper()
        // the host's own activity is in front, as when a page is opened from the app
        AppMonitor.getCurrentActivity()
        // setup() drives create, start and resume, so the host activity is in front when the
        // router starts a page.
        host = Robolectric.buildActivity(Activity::class.java).setup()
        return plugin
    }

    /** The host opens [schema]; the page the plug-in started is built as the system would. */
    fun openPage(plugin: IFlowerPluginService, schema: String): CampaignBulletActivity {
        // openSchema returns true only when the router accepted and routed the schema.
        assertTrue(plugin.getRouterService()!!.openSchema(schema))
        // nextStartedActivity removes the intent from the shadow's queue, or gives null if nothing
        // was started.
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CampaignBulletActivity::class.java.name, intent.component?.className)
        // Building with the captured intent makes the page read exactly what the router put in it.
        return Robolectric.buildActivity(CampaignBulletActivity::class.java, intent).setup().get()
    }
}

@RunWith(RobolectricTestRunner::class)
class CampaignContainerTest {

    private lateinit var plugin: IFlowerPluginService

    /**
     * Runs before each test, so every test gets an initialised plug-in and a resumed host
     * activity.
     */
    @Before
    fun start() {
        plugin = PluginStart.plugin()
    }

    @Test
    fun openingACampaignSchemaShowsTheContainerPageWithItsUrl() {
        val page = PluginStart.openPage(plugin, "sslocal://flower/webview?url=https%3A%2F%2Ffiles.example%2Fpage")

        val container = page.bulletContainerView
        val loaded = container.currentUri!!
        assertEquals("bullet", loaded.scheme)
        assertEquals("https://files.example/page?ug_activity_id=flower", loaded.getQueryParameter("url"))
        // The load has already succeeded at this point because setup() ran the page's lifecycle
        // synchronously.
        assertTrue(container.isLoadSuccess)
        assertNotNull(page.findViewById<TextView>(R.id.LJIIIIZZ))
        assertNotNull(container.loadingView)
        assertNotNull(container.errorView)
    }

    @Test
    fun aLynxPageOfAnUnlistedDomainIsNotOpened() {
        // example.invalid is not a listed domain, so the router refuses the Lynx page.
        assertFalse(plugin.getRouterService()!!.openSchema("sslocal://flower/lynxview?url=https%3A%2F%2Fexample.invalid%2Fpage"))
        // nor a Lynx page whose own address carries a url parameter naming a listed host
        assertFalse(DomainWhitelist.isSchemeAllowed("lynxview:///?surl=https%3A%2F%2Fexample.invalid%2Fpage%3Furl%3Dhttps%253A%252F%252Ffiles.example%252Fx"))
        // An empty queue shows that the refused schema started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aRoutedPageIsPrefetched() {
        val page = PluginStart.openPage(plugin, "sslocal://flower/webview?url=https%3A%2F%2Ffiles.example%2Fprefetched")
        val prefetch = ServiceCenter.instance().get("campaign", IPrefetchService::class.java) as PrefetchService
        // The full container URI string must appear among the requested URLs, so prefetch has to
        // use the same URI the page loaded.
        assertTrue(prefetch.requestedUrls().contains(page.bulletContainerView.currentUri.toString()))
    }

    @Test
    fun schemaParsingRules() {
        for (path in listOf("lynxview", "webview")) {
            // A path without a suffix gives PAGE, and the _popup suffix gives POPUP, for both
            // engines.
            assertEquals(CampaignUri.WindowType.PAGE, CampaignUri(Uri.parse("sslocal://flower/$path?url=x")).windowType)
            assertEquals(CampaignUri.WindowType.POPUP, CampaignUri(Uri.parse("sslocal://flower/${path}_popup?url=x")).windowType)
        }
        // The engine comes from the path prefix alone, so no url parameter is needed here.
        assertEquals(CampaignUri.EngineType.LYNX, CampaignUri(Uri.parse("sslocal://flower/lynxview_popup")).engineType)
        assertEquals(CampaignUri.EngineType.WEB, CampaignUri(Uri.parse("sslocal://flower/webview_popup")).engineType)
        assertTrue(CampaignUri(Uri.parse("sslocal://flower/lynxview?url=x")).isValid())
        // ug_campaign needs its activity id; other hosts and paths are not campaign pages
        assertTrue(CampaignUri(Uri.parse("sslocal://ug_campaign/webview?ug_activity_id=a")).isValid())
        assertFalse(CampaignUri(Uri.parse("sslocal://ug_campaign/webview")).isValid())
        assertFalse(CampaignUri(Uri.parse("sslocal://other/lynxview?url=x")).isValid())
        // On the flower host, a path other than the lynxview or webview forms is invalid even with
        // a url.
        assertFalse(CampaignUri(Uri.parse("sslocal://flower/page?url=x")).isValid())
    }
}
