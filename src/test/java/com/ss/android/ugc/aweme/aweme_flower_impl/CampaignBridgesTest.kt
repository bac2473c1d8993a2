/*
 * Calls the plug-in's campaign bridges through XBridge.handle as a web page would, and asserts on
 * the map returned to the callback. PluginStart.plugin() runs before each test. Each test binds
 * the host services a bridge reaches into ServiceManager before calling it. In the answers seen
 * here, code 1 means success, -3 a missing parameter and -5 a rate-limited call; some bridges put
 * the error in data.errorCode instead of code. Bridges that go over the network are pointed at a
 * StandInServer through flower.network.host, and its recorded requests are checked.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import android.content.Context
import com.bytedance.android.livesdkapi.service.ILiveService
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.im.IM
import com.ss.android.ugc.aweme.im.service.IIMService
import com.ss.android.ugc.aweme.profile.model.User
import com.ss.android.ugc.aweme.specact.common.IFlowerMemoryService
import com.ss.android.ugc.aweme.task.core.api.ITaskParser
import com.ss.android.ugc.aweme.task.core.api.ITaskService
import android.app.Activity
import com.ss.android.ugc.aweme.specact.route.ISpecActRouteService
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/** Job 6: pages call the plug-in's campaign bridges by name, as HostExample's callBridge does. */
@RunWith(RobolectricTestRunner::class)
class CampaignBridgesTest {

    /**
     * Records each call it receives, in order, so the test can check which bridge reached it.
     */
    private class Live : ILiveService {
        val calls = mutableListOf<String>()
        override fun muteLivePlayer() { calls += "mute" }
        override fun closeRoom(source: String) { calls += "close" }
    }

    @Before
    fun start() {
        PluginStart.plugin()
    }

    /**
     * The do-while idles the looper at least once, so answers posted to the main thread arrive.
     * With wait 0 it returns after that single pass, null if nothing answered. With wait above 0
     * it sleeps 20 ms between passes until an answer comes or wait ms pass, for bridges that
     * answer from another thread.
     */
    private fun call(name: String, params: String, page: XContextProviderFactory? = null, wait: Long = 0): Map<String, Any?>? {
        var answer: Map<String, Any?>? = null
        XBridge.handle(name, DefaultXReadableMapImpl(JSONObject(params)), object : XBridgeMethod.Callback {
            override fun invoke(data: Map<String, Any?>) { answer = data }
        }, XBridgePlatformType.WEB, page, "Flower")
        val end = System.currentTimeMillis() + wait
        do {
            ShadowLooper.idleMainLooper()
            if (answer == null && wait > 0) Thread.sleep(20)
        } while (answer == null && System.currentTimeMillis() < end)
        return answer
    }

    @Suppress("UNCHECKED_CAST")
    private fun data(answer: Map<String, Any?>?) = answer!!["data"] as Map<String, Any?>

    @Test
    fun pageCallsTheCampaignBridges() {
        val live = Live()
        // Both live bridges reach this instance, which is why its call list can be checked.
        ServiceManager.get().bindInstance(ILiveService::class.java, live)
        val container = BulletContainerView(RuntimeEnvironment.getApplication())
        // The page context xtabReload is called with: an XContextProviderFactory holding a
        // ContextProviderFactory, which in turn holds the container.
        val page = XContextProviderFactory().apply {
            registerHolder(ContextProviderFactory::class.java, ContextProviderFactory().apply {
                registerHolder(BulletContainerView::class.java, container)
            })
        }

        assertEquals(1, call("campaign.closeWebcastAudio", "{}")!!["code"])
        assertEquals(1, call("campaign.closeLiveRoom", "{\"closeAfterSchema\": \"\"}")!!["code"])
        // The close bridge was called with an empty closeAfterSchema and still reached closeRoom
        // after mute.
        assertEquals(listOf("mute", "close"), live.calls)
        // Both flags read 0 in this environment.
        assertEquals(mapOf("isAssistRegister" to 0, "isLogin" to 0), data(call("campaign.isAssistRegister", "{}")))
        // Only the key set is checked, since the values depend on the environment.
        assertEquals(setOf("enable", "latitude", "longitude"), data(call("campaign.getLocation", "{}")).keys)
        assertEquals(1, call("campaign.xtabReload", "{}", page)!!["code"])
        // a missing parameter is answered with an error, not dropped
        assertEquals(-3, call("campaign.postInteractionMessage", "{\"text\": \"hi\"}")!!["code"])
        // Here the missing-parameter error is nested in data.errorCode, not the top-level code.
        assertEquals(-3, data(call("campaign.uploadImageX", "{\"reportUrl\": \"https://campaign-api.example/report/image\"}"))["errorCode"])
    }

    @Test
    fun uploadImageXUploadsThenPostsTheKeyToTheReportUrl() {
        // The server answers from files under the /bridges test resources.
        val server = StandInServer(File(javaClass.getResource("/bridges")!!.toURI()))
        System.setProperty("flower.network.host", server.baseUrl())
        try {
            val answer = call("campaign.uploadImageX", """{"imageData": "aGVsbG8=", "reportUrl": "https://campaign-api.example/report/image",
                "authConf": {"accessKey": "a", "secretKey": "s", "sessionToken": "t", "serviceId": "sid"}, "reportData": {"act": "flower"}}""", wait = 5000)
            assertEquals(mapOf("errorCode" to 0, "storeid" to "tos-cn-i-0000/picture-key", "tips" to "saved"), data(answer))
            val requests = server.requests()
            // The upload request comes first. The report follows, reaching the same server at the
            // path of reportUrl.
            assertTrue(requests.toString(), requests[0].startsWith("POST /imagex/upload"))
            assertEquals("POST /report/image", requests[1])
        } finally {
            server.stop()
        }
    }

    @Test
    fun interactionMessagesAreRateLimitedPerUserAndName() {
        ServiceManager.get().bindInstance(IIMService::class.java, object : IIMService {
            // Every lookup resolves to uid 42, so all messages below go to one user.
            override fun getUser(uid: String?, secUid: String?, enterFrom: String?, callback: (User?) -> Unit) = callback(User("42", secUid))
            override fun sendTextMsg(uid: String?, content: String?) {}
        })
        // Only names registered with addSupported are accepted as interactions.
        IM.get().interactionManager.addSupported("wave")
        IM.get().interactionManager.addSupported("hug")
        val wave = """{"name": "wave", "secUid": "sec-rate"}"""
        assertEquals(1, call("campaign.postInteractionMessage", wave)!!["code"])
        // The second wave to the same user is refused with -5.
        assertEquals(-5, data(call("campaign.postInteractionMessage", wave))["errorCode"])
        // another name, or useDefault, is not held back
        assertEquals(1, call("campaign.postInteractionMessage", """{"name": "hug", "secUid": "sec-rate"}""")!!["code"])
        assertEquals(1, call("campaign.postInteractionMessage", """{"name": "wave", "secUid": "sec-rate", "useDefault": true}""")!!["code"])
        // the default interval is two minutes
        ShadowSystemClock.advanceBy(Duration.ofSeconds(119))
        assertEquals(-5, data(call("campaign.postInteractionMessage", wave))["errorCode"])
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        assertEquals(1, call("campaign.postInteractionMessage", wave)!!["code"])
        // Four messages went out: the first wave, the hug, the useDefault wave and the wave at 121
        // s. Refused calls send nothing.
        assertEquals(4, IM.get().interactionManager.sentInteractions.count { it.toUid == "42" })
    }

    @Test
    fun campaignOpenIsAnsweredByTheHostTaskParserWhenItTakesTheCall() {
        val parsed = mutableListOf<String>()
        var takes = true
        ServiceManager.get().bindInstance(ITaskService::class.java, object : ITaskService {
            // The parser records each schema it sees, and its result says whether it took the
            // call.
            override fun getTaskParser() = ITaskParser { params: XReadableMap -> parsed += params.getString("schema"); takes }
        })
        ServiceManager.get().bindInstance(IFlowerMemoryService::class.java, object : IFlowerMemoryService {
            override fun isLowMemoryInJsCall(memoryLevel: String?) = false
            override fun monitorDowngradeInJsCall(memoryLevel: String?, enterFrom: String?) {}
        })
        // The page context holds the Application as its Context.
        val page = XContextProviderFactory().apply { registerHolder(Context::class.java, RuntimeEnvironment.getApplication()) }
        assertEquals(mapOf("code" to 1, "msg" to "success", "data" to emptyMap<String, Any?>()),
            call("campaign.open", """{"schema": "sslocal://flower/task?id=1"}""", page))
        assertEquals(listOf("sslocal://flower/task?id=1"), parsed)
        // a call the parser leaves goes on to campaign.open itself
        takes = false
        // The parser is still consulted, and then campaign.open answers with an empty msg.
        assertEquals("", call("campaign.open", """{"schema": "sslocal://flower/task?id=2"}""", page)!!["msg"])
        assertEquals(2, parsed.size)
    }

    @Test
    fun backToMainVenueReturnsToTheXTabThePageWasOpenedFrom() {
        ServiceManager.get().bindInstance(ISpecActRouteService::class.java, object : ISpecActRouteService {
            override fun isXTabAvailableToReturn() = true
        })
        ServiceManager.get().bindInstance(IFlowerMemoryService::class.java, object : IFlowerMemoryService {
            override fun isLowMemoryInJsCall(memoryLevel: String?) = false
            override fun monitorDowngradeInJsCall(memoryLevel: String?, enterFrom: String?) {}
        })
        ServiceManager.get().bindInstance(ITaskService::class.java, object : ITaskService {
            override fun getTaskParser() = ITaskParser { true }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = XContextProviderFactory().apply { registerHolder(Context::class.java, activity) }
        val venue = "sslocal://flower/lynxview?url=https%3A%2F%2Fexample.invalid%2Fpage"
        // Opening a root page from XTab records backToSchema, which backToMainVenue later returns
        // to.
        call("campaign.open", """{"isRoot": true, "enterFrom": "XTab", "backToSchema": "$venue", "schema": "sslocal://flower/task"}""", page)

        assertEquals(1, call("campaign.backToMainVenue", "{}", page)!!["code"])
        // The start may be recorded on the application or on the activity, so both are read.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        // venue is already percent-encoded and is encoded once more, so each "%3A" in it becomes
        // "%253A" in the url parameter.
        assertEquals("aweme://xtab/campaign?url=" + URLEncoder.encode(venue, "UTF-8"), started.data.toString())
    }
}
