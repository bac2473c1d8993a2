/*
 * Tests popups, prefetch and pre-rendering in the campaign container, starting the plug-in as the
 * host does. Before each start, system properties point the resource folder at the offline rules
 * and the network host at the StandInServer that the companion creates on first use. Popups are
 * inspected through the campaign IPopUpService stack and prefetch through the container's
 * PrefetchService cache. Pre-rendering is inspected through the page's view tree after two
 * campaign.xtabReload calls made by reload().
 */
package com.ss.android.ugc.aweme.flowersdk.bullet

import android.view.ViewGroup
import com.bytedance.ies.bullet.service.base.IPopUpService
import com.bytedance.ies.bullet.service.base.IPrefetchService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.prefetch.PrefetchService
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flowersdk.bullet.service.ProviderFactoryConverter
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletActivity
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.DefaultCampaignPopupFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import java.io.File

/** Popups, prefetch and pre-render of the campaign container, from the host's start. */
@RunWith(RobolectricTestRunner::class)
class CampaignPopupPrefetchTest {

    private lateinit var plugin: IFlowerPluginService

    @Before
    fun start() {
        // the prefetch rules are in the offline folder, the answers on the stand-in server
        System.setProperty("bullet.resource.dir", "src/test/resources/host-example/campaign-container-offline")
        // Reading server here creates it on first use, and its base URL becomes the host that
        // network requests go to.
        System.setProperty("flower.network.host", server.baseUrl())
        plugin = PluginStart.plugin()
    }

    @Test
    fun aPopupSchemaShowsOverThePageAndASingleViewPopupClosesTheSameOne() {
        val page = PluginStart.openPage(plugin, "sslocal://flower/webview?url=https%3A%2F%2Ffiles.example%2Fpage")
        val popup = "sslocal://flower/lynxview_popup?url=https%3A%2F%2Ffiles.example%2Fgift%2Fpopup"
        // A lynxview_popup schema opens over the current page rather than as a new activity. The
        // stack then holds exactly one DefaultCampaignPopupFragment, attached to that page and
        // resumed.
        assertTrue(plugin.getRouterService()!!.openSchema(popup))
        val popups = ServiceCenter.instance().get("campaign", IPopUpService::class.java)!!
        val first = popups.popupStack!!.single() as DefaultCampaignPopupFragment
        assertSame(page, first.act)
        assertTrue(first.isResumed)
        // The popup's first child is its own container, whose loaded URI still carries the encoded
        // gift%2Fpopup path.
        assertTrue(((first.view as ViewGroup).getChildAt(0) as BulletContainerView).currentUri.toString().contains("gift%2Fpopup"))

        // Opening the schema again with launch_mode=1 removes the shown popup instead of stacking
        // a second one. After idling, the first fragment is detached, and the one entry left
        // carries the new schema with the parameter encoded as launch_mode%3D1.
        assertTrue(plugin.getRouterService()!!.openSchema("$popup&launch_mode=1"))
        ShadowLooper.idleMainLooper()
        assertFalse(first.isAdded)
        assertTrue(popups.popupStack!!.single().schema.toString().contains("launch_mode%3D1"))
    }

    @Test
    fun aRoutedPageWithARuleIsAnsweredFromThePrefetchCache() {
        val page = PluginStart.openPage(plugin, "sslocal://flower/webview?url=https%3A%2F%2Ffiles.example%2Fprefetched")
        val container = page.bulletContainerView
        // Taken from the container, so it is the instance that ran this page's prefetch.
        val prefetch = container.getService(IPrefetchService::class.java) as PrefetchService
        // The cache fills only once the server answers, so this polls up to 250 times with 20 ms
        // sleeps, about 5 s. It stops at the first non-null cache and yields null if none came.
        val data = (1..250).firstNotNullOfOrNull { Thread.sleep(20); prefetch.getCacheByScheme(container.currentUri!!) }
        // The cache is keyed by request URL. The answer served from the folder has data.coins 30,
        // and the server log confirms the GET was made.
        assertEquals(30, data!!.getJSONObject("https://api.example/campaign/home_data?from=prefetch").getJSONObject("data").getInt("coins"))
        assertTrue(server.requests().contains("GET /campaign/home_data?from=prefetch"))
    }

    @Test
    fun aPreRenderedSchemaIsTakenByTheNextLoadOfIt() {
        val page = PluginStart.openPage(plugin, "sslocal://flower/webview?url=https%3A%2F%2Ffiles.example%2Fpage")
        // The same schema, with its view_cache_key, is used for both reloads.
        val schema = "sslocal://flower/webview?url=https%3A%2F%2Ffiles.example%2Fvenue&view_cache_key=venue"
        // The first reload asks for a pre-render of the schema, and code 1 means it was accepted.
        assertEquals(1, reload(page, JSONObject().put("schema", schema).put("isPrerender", 1).put("availableMemoryThreshold", -1)))
        val original = page.bulletContainerView
        val parent = original.parent as ViewGroup
        // The container's index is noted before the second reload, because the swap removes the
        // original from its parent.
        val place = parent.indexOfChild(original)
        assertEquals(1, reload(page, JSONObject().put("schema", schema)))
        // the pre-rendered view stands in the page's container's place, with the schema loaded once
        assertNull(original.parent)
        val taken = parent.getChildAt(place) as BulletContainerView
        // The url keeps its view_cache_key and gets ug_activity_id=flower appended, so the view
        // now in place has the venue schema loaded.
        assertEquals("https://files.example/venue?view_cache_key=venue&ug_activity_id=flower", taken.currentUri!!.getQueryParameter("url"))
    }

    /** The page calls campaign.xtabReload with its own container behind it; the answer's code. */
    private fun reload(page: CampaignBulletActivity, params: JSONObject): Any? {
        // Null until the callback runs, so answer!! fails the test if the bridge never answered
        // after the looper idled.
        var answer: Map<String, Any?>? = null
        XBridge.handle("campaign.xtabReload", DefaultXReadableMapImpl(params), object : XBridgeMethod.Callback {
            override fun invoke(data: Map<String, Any?>) {
                answer = data
            }
        }, providerFactory = ProviderFactoryConverter.convertProviderFactory(page.bulletContainerView.providerFactory), nameSpace = "Flower")
        ShadowLooper.idleMainLooper()
        return answer!!["code"]
    }

    companion object {
        /**
         * One server per test class, created lazily the first time start() reads its base URL, and
         * answering from the campaign-container folder.
         */
        private val server by lazy { StandInServer(File("src/test/resources/host-example/campaign-container")) }
    }
}
