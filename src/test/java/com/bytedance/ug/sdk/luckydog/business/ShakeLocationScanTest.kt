/*
 * Checks the shake, location and scan-task XBridges by installing a host double that records page
 * events and adapter calls. Accelerometer readings are fed in through Robolectric's SensorManager
 * shadow. setUp starts the plug-in once and makes sure the static settings holding shake_data have
 * arrived. It then adds an accelerometer to the device of the application LuckyDog kept and
 * re-initialises the config manager with the double on every test. Bridge answers are maps where
 * code 1 means success and 0 failure. Shakes are judged against thresholds set per type in the
 * settings, and the last test adds the letter request that follows a token.
 */
package com.bytedance.ug.sdk.luckydog.business

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.SystemClock
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.api.callback.ILocationCallback
import com.bytedance.ug.sdk.luckydog.api.config.LuckyDogConfig
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogAdapterCatConfig
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogShakeConfig
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import standin.server.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/** Shake, location and scan task as a Lynx page reaches them through the plug-in's XBridges. */
@RunWith(RobolectricTestRunner::class)
class ShakeLocationScanTest {

    /** The host's LuckyDog adapters: page events, location and scan task. */
    private class Host : ILuckyDogAdapterCatConfig, ILuckyDogShakeConfig {
        /**
         * Names of the events a page would receive, whether sent to a web view or a Lynx view.
         */
        val pageEvents = mutableListOf<String>()
        /**
         * Adapter calls in order, with each location call tagged by its scene.
         */
        val calls = mutableListOf<String>()
        /**
         * Switches startShakeUpload between success and a failure with code "1" and message "no
         * fix".
         */
        var locationFound = true
        override fun sendEventToLuckyCatWebView(event: String, params: JSONObject) { pageEvents += event }
        override fun sendEventToLynxView(event: String, params: JSONObject) { pageEvents += event }
        override fun startShakeUpload(scene: String?, callback: ILocationCallback) {
            calls += "location $scene"
            // Answers synchronously, so the bridge's reply is ready by the time callBridge
            // returns.
            if (locationFound) callback.onSuccess() else callback.onFail("1", "no fix")
        }
        override fun startScanTask() { calls += "startScan" }
        override fun stopScanTask() { calls += "stopScan" }
        /**
         * Gives no current page URL and puts no activity on the block list.
         */
        override fun getCurrentLuckyCatUrl(activity: android.app.Activity?): String? = null
        override fun getGlobalDetectorBlackActivityList(): MutableSet<String> = mutableSetOf()
    }

    /**
     * A new double for each test instance, installed in setUp, so the recorded lists start empty.
     */
    private val host = Host()
    private lateinit var sensors: SensorManager

    @Before
    fun startPlugin() {
        System.setProperty("flower.network.host", server.baseUrl())
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        LifecycleSDK.isAppVisible() // the host's lifecycle tool watches the app from its start
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        SpiPluginBinder().bindPluginSpi()
        val plugin = ServiceManager.get().getService(IFlowerPluginService::class.java)
        // Init runs once per JVM; later tests reuse the plug-in that is already started.
        if (!plugin.hasCallInit()) plugin.init(IFlowerPluginService.InitConfig())
        ShadowLooper.idleMainLooper()
        val settings = LuckyDogSDK.getSettingsService()
        // The tests depend on shake_data from static settings. If an earlier test already fetched
        // them nothing is sent; otherwise the test asks once and polls for up to 5 s.
        if (settings.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.shake_data") == null) {
            settings.updateSettingIfNeededFromScene(ILuckyDogCommonSettingsService.Channel.STATIC, "test")
            val deadline = System.currentTimeMillis() + 5000
            while (settings.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.shake_data") == null &&
                System.currentTimeMillis() < deadline) Thread.sleep(20)
        }
        // LuckyDog keeps the application it started with; the accelerometer goes on that device
        val app = LuckyDogSDKConfigManager.getInstance().application
        sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Adds an accelerometer only when the device has none, so repeated setUps on the same
        // application never add a second.
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        }
        // Re-initialising with this test's double sends every adapter call into this test's lists.
        LuckyDogSDKConfigManager.getInstance().init(app, LuckyDogConfig.Builder().setAdapterCatConfig(host).setShakeConfig(host).build())
    }

    /**
     * Returns the map passed to the callback, or null if nothing was answered by the end of the
     * main-looper idle.
     */
    private fun callBridge(name: String, params: String): Map<String, Any?>? {
        var answer: Map<String, Any?>? = null
        XBridge.handle(name, DefaultXReadableMapImpl(JSONObject(params)), object : XBridgeMethod.Callback {
            override fun invoke(data: Map<String, Any?>) { answer = data }
        }, nameSpace = "Flower")
        ShadowLooper.idleMainLooper()
        return answer
    }

    /** Six readings 200 ms apart on the device clock, swinging by [x] along one axis. */
    private fun shake(x: Float) {
        val accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Readings alternate +x and −x with z held at 9.8. Each timestamp comes from the elapsed
        // clock, which the 200 ms idle after each reading moves forward.
        repeat(6) { i ->
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                floatArrayOf(if (i % 2 == 0) x else -x, 0f, 9.8f)).setTimestamp(SystemClock.elapsedRealtimeNanos()).build())
            // Advances SystemClock, so the next reading's timestamp is 200 ms later.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        }
        // Runs whatever the last reading posted to the main looper.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun pageSubscribesIsToldOfAShakeAndUnsubscribes() {
        // Type 1 takes its threshold from the settings, and a swing of 30 passes it.
        assertEquals(1, callBridge("luckycatSubscribeShake", """{"business_id":"page1","type":1}""")?.get("code"))
        shake(30f)
        assertEquals(listOf("luckycatOnShake"), host.pageEvents)

        // After unsubscribing, the same shake adds no event.
        assertEquals(1, callBridge("luckycatUnSubscribeShake", """{"business_id":"page1"}""")?.get("code"))
        shake(30f)
        assertEquals(listOf("luckycatOnShake"), host.pageEvents)
    }

    @Test
    fun shakeBelowTheSettingsThresholdIsNotReported() {
        // type 2 in settings: acc_threshold 25; |(20, 0, 9.8)| is about 22.3, |(30, 0, 9.8)| about 31.6
        callBridge("luckycatSubscribeShake", """{"business_id":"page2","type":2}""")
        shake(20f)
        assertEquals(emptyList<String>(), host.pageEvents)
        shake(30f)
        assertEquals(listOf("luckycatOnShake"), host.pageEvents)
        callBridge("luckycatUnSubscribeShake", """{"business_id":"page2"}""")
    }

    @Test
    fun subscribingWithoutABusinessIdFails() {
        // business_id is required; without it the bridge answers code 0.
        assertEquals(0, callBridge("luckycatSubscribeShake", """{"type":1}""")?.get("code"))
    }

    @Test
    fun locationAnswersWithTheHostsFixOrItsFailure() {
        // The bridge passes business_id to the host as the location scene, which is recorded as
        // "location loc".
        assertEquals(1, callBridge("luckycatStartLocation", """{"business_id":"loc"}""")?.get("code"))
        host.locationFound = false
        val failure = callBridge("luckycatStartLocation", """{"business_id":"loc"}""")
        assertEquals(0, failure?.get("code"))
        // The host's failure message comes back under msg.
        assertEquals("no fix", failure?.get("msg"))
        assertEquals(listOf("location loc", "location loc"), host.calls)
    }

    @Test
    fun scanTaskStartAndStopReachTheHost() {
        assertEquals(1, callBridge("luckycatStartScanTask", "{}")?.get("code"))
        assertEquals(1, callBridge("luckycatStopScanTask", "{}")?.get("code"))
        assertEquals(listOf("startScan", "stopScan"), host.calls)
    }

    @Test
    fun afterTheTokenAShakeInTheForegroundAsksTheServerForTheLetter() {
        // A resumed activity puts the app in the foreground.
        org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup()
        // Token success comes before the letter request, as the test name says.
        LuckyDogSDK.onTokenSuccess(true)
        val asked = { server.requests().count { "/luckycat/activity/interactive/get_data/" in it } }
        // Baseline count, because earlier tests' requests stay recorded.
        val before = asked()
        Thread.sleep(1100) // global_detector_interval_ms in settings: 1 s between letters
        shake(30f)
        val deadline = System.currentTimeMillis() + 5000
        // The request is sent from another thread, so the test polls for up to 5 s.
        while (asked() == before && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Exactly one request is sent: the six readings of one shake bring a single letter
        // request.
        assertEquals(before + 1, asked())
    }

    companion object {
        private val server by lazy { StandInServer(File("src/test/resources/business")) }
    }
}
