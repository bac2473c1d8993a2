/*
 * Exercises the SDK end to end under Robolectric. Each test first starts the plug-in the way the
 * host does, then checks settings fetched from a local HTTP server, the network wrapper's common
 * params, cool-down and frequency warning, server-time calibration and jump events, the XBridge
 * and JsBridge handlers, route interceptors and timer tasks. The companion object holds the shared
 * server and the helpers. callBridge idles the main looper so answers posted there arrive, while
 * waitFor only polls for work done on other threads. Recorded requests pile up across tests, so
 * assertions read the latest matching request or count against a value taken earlier.
 */
package com.bytedance.ug.sdk.luckydog.base.keep

import android.net.Uri
import android.webkit.WebView
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService.Channel
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager
import com.bytedance.ug.sdk.luckydog.base.callback.Callback
import com.bytedance.ug.sdk.luckydog.base.callback.CallbackCenter
import com.bytedance.ug.sdk.luckydog.base.network.NetUtil
import com.bytedance.ug.sdk.luckydog.base.network.NetworkWrapper
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService
import com.bytedance.ug.sdk.luckydog.base.time.TimeJumpEvent
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerLifeCycleService
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerService
import com.bytedance.ug.sdk.route.LuckyRoute
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.bytedance.ug.sdk.lucky.service.timertask.ITimerTask
import com.bytedance.ug.sdk.lucky.service.timertask.ITimerTaskService
import com.bytedance.ug.sdk.luckydog.api.task.LuckyDogTaskManager
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** LuckyDog started by the plug-in's init: its settings, network, time and bridges (page release: PageReleaseTest). */
@RunWith(RobolectricTestRunner::class)
class LuckyDogSDKImplTest {

    companion object {
        /**
         * Created lazily once per JVM and shared by every test in the class, serving answers from
         * src/test/resources/luckydog. Tests read bodies() at the index found in requests(), so
         * the two lists are taken to be in the same order.
         */
        val server by lazy { StandInServer(File("src/test/resources/luckydog")) }
        /**
         * Path fragments of the two settings endpoints; settingsRequests counts any recorded
         * request containing either one.
         */
        private val settingsPaths = listOf("get_static_settings", "get_dynamic_settings")

        /** Starts the plug-in as the host does; later calls find it started. */
        fun startPlugin() {
            // Set before init so LuckyDog's requests go to the local server's base URL.
            System.setProperty("flower.network.host", server.baseUrl())
            ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
            // Binding order follows the host: application, network factory, plug-in SPI, then
            // init.
            ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
            SpiPluginBinder().bindPluginSpi()
            // Called for every test without a hasCallInit guard, unlike the other test classes.
            ServiceManager.get().getService(IFlowerPluginService::class.java).init(IFlowerPluginService.InitConfig())
            // Runs whatever init posted to the main looper, so each test starts after that work.
            ShadowLooper.idleMainLooper()
        }

        /**
         * Calls a Flower-namespace XBridge method by name and returns the map the method passed to
         * its callback. It returns null when no answer came synchronously or on the main looper
         * during the idle, for example when a handler answers from another thread.
         */
        fun callBridge(name: String, params: JSONObject): Map<String, Any?>? {
            var answer: Map<String, Any?>? = null
            XBridge.handle(name, DefaultXReadableMapImpl(params), object : XBridgeMethod.Callback {
                override fun invoke(data: Map<String, Any?>) {
                    answer = data
                }
            }, nameSpace = "Flower")
            // Flushes main-looper work so an answer posted there is captured before returning.
            ShadowLooper.idleMainLooper()
            return answer
        }

        /**
         * Polls every 20 ms for up to 5 s and returns quietly on timeout, which leaves the next
         * assertion to fail. It never idles the main looper, so it only suits conditions that
         * other threads make true.
         */
        fun waitFor(condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 5000
            while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        }

        /** The network must not run on the main thread. */
        fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

        /**
         * Counts settings requests over the whole run, including other tests' requests, so callers
         * compare it with a count taken earlier.
         */
        fun settingsRequests() = server.requests().count { r -> settingsPaths.any { r.contains(it) } }
    }

    /**
     * A getter rather than a stored value, so each read fetches the service again. It may be null
     * until the SDK registers the service, which is why the waitFor conditions use ?. on it.
     */
    private val settings get() = ABServiceManager.get(ILuckyDogSettingsService::class.java)

    /**
     * Starts the plug-in before every test, so the settings fetch may still be running when a test
     * body begins.
     */
    @Before
    fun setUp() = startPlugin()

    @Test
    fun pluginInitStartsLuckyDog() {
        assertTrue(LuckyDogSDK.isSDKPluginInited())
        assertNotNull(UgServiceMgr.get(ILuckyDogContainerService::class.java))
        assertNotNull(UgServiceMgr.get(ILuckyDogContainerLifeCycleService::class.java))
        // Init sends both settings requests as POSTs. The test waits for the dynamic one, then
        // checks that the static one is also recorded.
        waitFor { server.requests().any { it.startsWith("POST /luckycat/activity/settings/get_dynamic_settings/") } }
        assertTrue(server.requests().any { it.startsWith("POST /luckycat/activity/settings/get_static_settings/") })
        assertTrue(server.requests().any { it.startsWith("POST /luckycat/activity/settings/get_dynamic_settings/") })
    }

    @Test
    fun settingsFromTheServerAreReadByKey() {
        // Both channels must report their first answer back; until then getSettingsByKey may still
        // return null.
        waitFor { settings?.firstSettingHasRequestBack(Channel.STATIC) == true && settings?.firstSettingHasRequestBack(Channel.DYNAMIC) == true }
        // Keys are dot paths into the settings JSON. A string leaf comes back as it is, an empty
        // array as its JSON text "[]", and a missing key as null.
        assertEquals("https://dog.example/", settings!!.getSettingsByKey(Channel.STATIC, "data.common_info.domain.domain"))
        assertEquals("[]", settings!!.getSettingsByKey(Channel.DYNAMIC, "data.common_info.tab_info.tab_infos"))
        assertEquals(null, settings!!.getSettingsByKey(Channel.STATIC, "data.common_info.no_such_key"))
    }

    @Test
    fun postGetsActCommonAndSucceedsOnlyOnErrNoZero() {
        // executePostRequest blocks on the network, so it runs on a worker thread; it returns the
        // response body as text.
        val answer = offMain { NetworkWrapper.executePostRequest("https://gateway.example/luckycat/test/post/", JSONObject().put("a", 1)) }
        assertTrue(NetUtil.isApiSuccess(JSONObject(answer)))
        // The last request to this path is this call. Its body at the same index keeps the
        // caller's field and gains an act_common object holding sdk_version.
        val body = JSONObject(server.bodies()[server.requests().indexOfLast { it.contains("/luckycat/test/post/") }])
        assertEquals(1, body.getInt("a"))
        assertTrue(body.getJSONObject("act_common").has("sdk_version"))

        // A null body is accepted; the answer is still text for isApiSuccess to judge.
        val fail = offMain { NetworkWrapper.executePostRequest("https://gateway.example/luckycat/test/fail/", null) }
        assertFalse(NetUtil.isApiSuccess(JSONObject(fail)))
        // A body with data but no err_no fails too, so a missing err_no is not taken as zero.
        assertFalse(NetUtil.isApiSuccess(JSONObject("{\"data\": {}}")))
    }

    @Test
    fun theInterceptorsKeepToLuckyDogsPathsCoolDownAndReportTooFrequentRequests() {
        // The interceptors read their cooling time and frequency interval from static settings, so
        // those settings must have arrived first.
        waitFor { settings?.firstSettingHasRequestBack(Channel.STATIC) == true }
        // Returns the recorded request lines that contain path, oldest first.
        fun sent(path: String) = server.requests().filter { it.contains(path) }
        // a request off LuckyDog's paths goes out as it is
        runCatching { offMain { NetworkWrapper.executePostRequest("https://gateway.example/other/post/", JSONObject().put("a", 1)) } }
        // The request is wrapped in runCatching because only its recorded body matters. Finding no
        // act_common there shows that common params are not added outside LuckyDog's paths.
        assertFalse(JSONObject(server.bodies()[server.requests().indexOfLast { it.contains("/other/post/") }]).has("act_common"))
        // a GET carries the common params in its query
        offMain { NetworkWrapper.executeGetRequest("https://gateway.example/luckycat/test/post/", null) }
        // The latest GET line carries settings_version= in its query.
        assertTrue(sent("/luckycat/test/post/").last().contains("settings_version="))
        // a path still in its cooling time (60 s in the settings) is not sent again; cooling keeps to server time
        TimeManager.inst().setServerTime(2_000_000_000_000L, android.os.SystemClock.elapsedRealtime() - 2)
        // The first call to the cool path is sent and recorded.
        offMain { NetworkWrapper.executePostRequest("https://gateway.example/luckycat/test/cool/", null) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The second call, about 1 s later, fails without being sent, so the log still holds one
        // line for the path.
        assertTrue(runCatching { offMain { NetworkWrapper.executePostRequest("https://gateway.example/luckycat/test/cool/", null) } }.isFailure)
        assertEquals(1, sent("/luckycat/test/cool/").size)
        // two requests on one path closer than the settings' interval are reported to the host's event log
        offMain { NetworkWrapper.executeGetRequest("https://gateway.example/luckycat/test/post/", null) }
        // The event may be logged off the main thread, so the test polls for it.
        waitFor { ShadowLog.getLogsForTag("MobClickHelper").any { it.msg.contains("ug_sdk_luckydog_network_freq_warning") } }
        // The warning must name the path that was hit twice.
        assertTrue(ShadowLog.getLogsForTag("MobClickHelper").any { it.msg.contains("ug_sdk_luckydog_network_freq_warning") && it.msg.contains("/luckycat/test/post/") })
    }

    @Test
    fun aNewerSettingsVersionHeaderRefreshesTheSettingsAndTheTimestampCalibrates() {
        waitFor { settings?.firstSettingHasRequestBack(Channel.DYNAMIC) == true && settings?.firstSettingHasRequestBack(Channel.STATIC) == true }
        // Baseline count, because settings requests from init and from earlier tests are already
        // recorded.
        val before = settingsRequests()
        // the clock moves while the request is under way (its answer takes 200 ms: post.delay), so its round trip is timed
        val request = Executors.newSingleThreadExecutor().submit(Callable { NetworkWrapper.executePostRequest("https://gateway.example/luckycat/test/post/", JSONObject()) })
        // Robolectric moves SystemClock only when the looper is idled for a duration. Stepping it
        // 2 ms per 2 ms of real sleep keeps elapsed time moving during the 200 ms answer, so the
        // timed round trip is not zero.
        while (!request.isDone) {
            ShadowLooper.idleMainLooper(2, TimeUnit.MILLISECONDS)
            Thread.sleep(2)
        }
        waitFor { settingsRequests() >= before + 2 }
        // The newer version triggers exactly one fetch per channel: two new requests, not more.
        assertEquals(before + 2, settingsRequests())
        val serverNow = TimeManager.inst().currentTimeStamp
        // Calibration from this response must put the server clock within 10 s of 1900000000000
        // ms.
        assertTrue("server time $serverNow", Math.abs(serverNow - 1900000000000L) < 10_000)
    }

    @Test
    fun aClockJumpOverAMinuteFiresTimeJumpEvent() {
        val jumps = mutableListOf<TimeJumpEvent>()
        val base = 2000000000000L
        // Anchors each calibration 2 ms before now, so two successive calls differ by the
        // server-time step minus only the few ms that pass between them.
        fun calibrate(serverTime: Long) = TimeManager.inst().setServerTime(serverTime, android.os.SystemClock.elapsedRealtime() - 2)
        // This calibration runs before the callback is registered, so it cannot reach jumps.
        calibrate(base)
        CallbackCenter.register(object : Callback<TimeJumpEvent> {
            override fun onEvent(event: TimeJumpEvent) {
                jumps += event
            }
        })
        // A 50 s step is under a minute, so no event fires.
        calibrate(base + 50_000)
        ShadowLooper.idleMainLooper()
        assertEquals(0, jumps.size)
        // A 120 s step fires one event. Its intervalDiff is about 120000 ms of server time minus a
        // few ms of elapsed time, so it falls within 119000..121000.
        calibrate(base + 50_000 + 120_000)
        ShadowLooper.idleMainLooper()
        assertEquals(1, jumps.size)
        assertTrue(jumps[0].intervalDiff in 119_000..121_000)
    }

    @Test
    fun containerBridgesAnswerByNameAndRejectAMissingParam() {
        // Code 1 means success and 0 refusal across these bridges.
        val env = callBridge("luckycatGetEnvInfo", JSONObject())!!
        assertEquals(1, env["code"])
        // With no user signed in, the env info reports uid "un_login".
        assertEquals("un_login", (env["data"] as Map<*, *>)["uid"])
        assertEquals(1, callBridge("luckycatGetUnionInfo", JSONObject().put("activity_id", "a1"))!!["code"])
        assertEquals(1, callBridge("luckycatDeleteUnionInfo", JSONObject().put("activity_id", "a1"))!!["code"])
        assertEquals(1, callBridge("luckycatStartVibrate", JSONObject().put("duration", 100))!!["code"])
        // Without a duration the vibrate bridge refuses with code 0.
        assertEquals(0, callBridge("luckycatStartVibrate", JSONObject())!!["code"])
        assertEquals(1, callBridge("luckycatStopVibrate", JSONObject())!!["code"])
        val auth = callBridge("luckycatTransToDouyinAuth", JSONObject())!!
        assertEquals(0, (auth["data"] as Map<*, *>)["status"])
        // Registering with only page_type, or going back with no page_id, gives code 0.
        // aPageRegisteredByThePageIsOpenedOnBackToPage shows the same calls succeed when a page_id
        // is given.
        assertEquals(0, callBridge("luckydogRegisterPageInfo", JSONObject().put("page_type", "sdkPage"))!!["code"])
        assertEquals(0, callBridge("luckydogBackToPage", JSONObject())!!["code"])
    }

    @Test
    fun theOldJsBridgesAnswerOnAWebViewLuckyDogRegistered() {
        val webView = WebView(RuntimeEnvironment.getApplication())
        // registerBridgeV3 binds the older JsBridge handlers to this WebView, so
        // JsBridgeManager.call can reach them through it.
        LuckyDogSDK.registerBridgeV3(webView, null)
        val answers = mutableListOf<BridgeResult>()
        listOf("luckycatGetUnionInfo", "luckycatDeleteUnionInfo", "luckycatStartVibrate", "luckycatStopVibrate").forEach {
            // One params object carries both activity_id and duration, so each of the four
            // handlers finds what it needs.
            JsBridgeManager.call(it, JSONObject().put("activity_id", "a1").put("duration", 100), webView) { r -> answers += r }
        }
        // Each call gives one answer, in call order, and all four answer with code 1.
        assertEquals(listOf(1, 1, 1, 1), answers.map { it.code })
    }

    @Test
    fun aPageRegisteredByThePageIsOpenedOnBackToPage() {
        val schema = "sslocal://lucky/page?page=p2"
        // Registers page p2 with the schema to return to; a later back call for p2 then opens it.
        assertEquals(1, callBridge("luckydogRegisterPageInfo", JSONObject().put("page_id", "p2").put("page_type", "sdkPage").put("back_to_schema", schema))!!["code"])
        // Going back to p2 with enter_from_mode and enter_from succeeds once p2 is registered.
        assertEquals(1, callBridge("luckydogBackToPage", JSONObject().put("page_id", "p2").put("enter_from_mode", 0).put("enter_from", "t"))!!["code"])
    }

    @Test
    fun routeInterceptorsShowTheLowUpdateDialogAndQueueATinyPopup() {
        // min_support_version comes from static settings, so they must have arrived first.
        waitFor { settings?.firstSettingHasRequestBack(Channel.STATIC) == true }
        val app = RuntimeEnvironment.getApplication()
        // the host app's version is below the settings' min_support_version
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 100
        // With need_check_version=1 and an app below the minimum, the interceptor takes the route
        // and open returns true. With 0 nothing intercepts it and open returns false.
        assertTrue(LuckyRoute.open(app, "sslocal://polaris?need_check_version=1"))
        assertFalse(LuckyRoute.open(app, "sslocal://polaris?need_check_version=0"))
        // Queue args travel as URL-encoded JSON in use_queue_args. Without them the same
        // lynx_popup route is not taken, and open returns false.
        val args = Uri.encode(JSONObject().put("dialog_enqueue", 1).put("popup_id", 9).toString())
        assertTrue(LuckyRoute.open(app, "sslocal://lynx_popup?url=x&use_queue_args=$args"))
        assertFalse(LuckyRoute.open(app, "sslocal://lynx_popup?url=x"))
    }

    @Test
    fun aTimeTaskReportsTheHostsSceneTimeUnderItsTaskId() {
        var task: ITimerTask? = null
        // A fake timer service keeps the task LuckyDog hands it instead of running a timer.
        ServiceManager.get().bindInstance(ITimerTaskService::class.java, object : ITimerTaskService {
            override fun executeTask(t: ITimerTask) {
                task = t
            }
        })
        // Registers a time task for the page under task id 42, and the fake service captures it.
        LuckyDogSDK.registerTimeTask("https://page.example/task", 42)
        // Only scene_video counts toward the duration: its 12000 ms becomes 12, while the 30000 ms
        // app-lifecycle scene is not used.
        task!!.onSceneTimeUpdate(hashMapOf("scene_app_lifecycle" to 30_000L, "scene_video" to 12_000L))
        // The duration is recorded asynchronously, so the test polls until it leaves 0.
        waitFor { LuckyDogTaskManager.getDuration(42) != 0 }
        assertEquals(12, LuckyDogTaskManager.getDuration(42))
    }
}
