/*
 * Exercises LuckyDog's debug features: the debug bridges that pages call through XBridge in the
 * Flower namespace, the polaris debug route interceptor, and the screens they open. Setup marks
 * the application debuggable and boots the plug-in as the host does. Each test then calls bridges
 * through callBridge and reads the started activities from the application shadow. The check
 * bridges also record a result in CheckToolSDK under the LuckyDog key; the tests read it back by
 * the tag they passed in, to see success or failure.
 */
package com.bytedance.ug.sdk.luckydog.debug

import android.app.Application
import android.content.pm.ApplicationInfo
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.json.JSONObject
import android.app.Activity
import com.bytedance.ug.sdk.luckydog.debug.activity.backtopage.BackToPageTestSubActivity
import com.bytedance.ug.sdk.luckydog.debug.activity.pagerelease.PageReleaseActivity
import com.bytedance.ug.sdk.luckydog.debug.route.DebugRouteInterceptor
import com.bytedance.ug.sdk.route.LuckyRouteRequest
import com.bytedance.ug.sdk.tools.check.api.CheckToolSDK
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** LuckyDog debug: the debug bridges pages call, the polaris debug routes and screens. */
@RunWith(RobolectricTestRunner::class)
class LuckyDogDebugTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Sets FLAG_DEBUGGABLE on the application before any other setup step, so every later step
        // sees a debuggable app.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        ApplicationHolder.setApplication(app)
        LifecycleSDK.getTopActivity()
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        SpiPluginBinder().bindPluginSpi()
        ServiceManager.get().getService(IFlowerPluginService::class.java).init(IFlowerPluginService.InitConfig())
        // Runs the work that plug-in init posted, so the bridges and routes exist before a test
        // calls them.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Calls one bridge by name in the Flower namespace and returns the map its callback received.
     * Only answers delivered by the end of one main-looper idle are seen; a bridge that has not
     * answered by then yields null.
     */
    private fun callBridge(name: String, params: JSONObject): Map<String, Any?>? {
        var answer: Map<String, Any?>? = null
        XBridge.handle(name, DefaultXReadableMapImpl(params), object : XBridgeMethod.Callback {
            override fun invoke(data: Map<String, Any?>) {
                answer = data
            }
        }, nameSpace = "Flower")
        ShadowLooper.idleMainLooper()
        return answer
    }

    @Test
    fun pageOpensDebugScreenAndChecksParams() {
        // A foreground activity exists before the bridge opens a page.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Code 1 is the success answer. The page name page_release leads to PageReleaseActivity,
        // which the next line reads from the application's started activities.
        assertEquals(1, callBridge("luckydogDebugOpenPage", JSONObject().put("page", "page_release"))?.get("code"))
        assertEquals(PageReleaseActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // The URL carries only aid and the filter is "aid, did", so the answer names did as
        // missing. The expected list holds "did" with no leading space, so the entries after the
        // comma are trimmed.
        val answer = callBridge("luckydogDebugCheckUrlParams",
            JSONObject().put("tag", "LuckyDog_url").put("url", "https://a.example/p?aid=1").put("filter", "aid, did"))
        assertEquals(1, answer?.get("code"))
        assertEquals(listOf("did"), (answer?.get("data") as Map<*, *>)["missing"])
        // The failed check is recorded under LuckyDog with the tag as its className; last takes
        // the newest entry with that tag.
        assertFalse(CheckToolSDK.getCheckItemResultListByKey("LuckyDog").last { it.className == "LuckyDog_url" }.isSuccess)
    }

    @Test
    fun containerGetsTheDebugBridgesFromTheDebugImpl() {
        // The bridge answers with its names under data.bridges. Each listed debug bridge only has
        // to be present, so extra names do not fail the test.
        val bridges = (callBridge("luckydogDebugGetContainerBridges", JSONObject())?.get("data") as Map<*, *>)["bridges"] as List<*>
        listOf("luckydogDebugCheckUrlParams", "luckydogDebugCheckSchemaParams", "luckydogDebugOpenPage",
            "luckydogDebugOpenCheckResult", "luckydogDebugGetContainerBridges", "luckycatGetEnvInfo").forEach {
            assertTrue(it, bridges.contains(it))
        }
    }

    @Test
    fun routeTakesOnlyPolarisDebugPaths() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Wraps one URL in a LuckyRouteRequest from the host activity; true means the interceptor
        // took the route.
        fun route(url: String) = DebugRouteInterceptor.intercept(LuckyRouteRequest(host, url, null))
        // Only the polaris host with a known page is taken. Another host, a trailing slash or an
        // unknown page are all refused, and none of them starts an activity, as the null check
        // after them shows.
        assertFalse(route("sslocal://other/page_release"))
        assertFalse(route("sslocal://polaris/page_release/"))
        assertFalse(route("sslocal://polaris/unknown"))
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // native_page starts BackToPageTestSubActivity.
        assertTrue(route("sslocal://polaris/native_page"))
        assertEquals(BackToPageTestSubActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // hostTab starts an intent carrying the host's task tab URL, with enter_from=test and
        // page_type=hostTab.
        assertTrue(route("sslocal://polaris/hostTab"))
        assertEquals("aweme://main?tab=task&enter_from=test&page_type=hostTab", shadowOf(app).nextStartedActivity.dataString)
        // An unknown page name makes the open-page bridge answer code 0 rather than 1.
        assertEquals(0, callBridge("luckydogDebugOpenPage", JSONObject().put("page", "nope"))?.get("code"))
    }

    @Test
    fun schemaParamsCheckReportsToCheckTool() {
        // Both url and enter_from are in the schema's query, so missing is empty and the check is
        // recorded as a success.
        val answer = callBridge("luckydogDebugCheckSchemaParams",
            JSONObject().put("tag", "LuckyDog_schema").put("schema", "sslocal://lynx?url=x&enter_from=feed").put("filter", "url,enter_from"))
        assertEquals(emptyList<String>(), (answer?.get("data") as Map<*, *>)["missing"])
        assertTrue(CheckToolSDK.getCheckItemResultListByKey("LuckyDog").last { it.className == "LuckyDog_schema" }.isSuccess)
    }
}
