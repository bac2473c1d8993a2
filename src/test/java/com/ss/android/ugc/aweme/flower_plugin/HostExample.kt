package com.ss.android.ugc.aweme.flower_plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.SystemClock
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.api.callback.ILocationCallback
import com.bytedance.ug.sdk.luckydog.api.config.LuckyDogConfig
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogAdapterCatConfig
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogDialogConfig
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogShakeConfig
import com.bytedance.ug.sdk.luckydog.api.view.LuckyDogTabViewGroup
import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest
import com.bytedance.ug.sdk.luckydog.api.window.INotificationRequest
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleManager
import com.bytedance.ttnet.utils.RetrofitUtils
import com.bytedance.ug.sdk.route.LuckyRoute
import com.ss.android.ugc.aweme.account.AccountProxyService
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.compliance.api.event.GuestModeChangeEvent
import com.ss.android.ugc.aweme.compliance.api.event.TeenageModeChangeEvent
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.SensorEventBuilder
import standin.server.StandInServer
import java.io.File

/**
 * The host's part, and no more: binds and starts the plug-in as the host app does, then hands the
 * host's events to the plug-in's own entry points, one a line, and prints what comes back.
 *
 *     mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false \
 *         -Dflower.config=FILE -Dflower.events=FILE [-Dflower.server=FOLDER]
 *
 * flower.config: the InitConfig as JSON ({"globalProps": {..}, "xBridgeLazyMode": false,
 * "initOnLazyMode": false}). flower.events: host events, one a line (see README). flower.server: a
 * folder of answers for the stand-in campaign server, which the network is pointed at.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {

    private val app: Context = RuntimeEnvironment.getApplication()
    private var hostActivity: ActivityController<Activity>? = null
    private var webPage: WebView? = null
    private var tabView: LuckyDogTabViewGroup? = null

    @Test
    fun run() {
        val server = System.getProperty("flower.server")?.let { StandInServer(File(it)) }
        server?.let { System.setProperty("flower.network.host", it.baseUrl()) }
        ApplicationHolder.setApplication(app as android.app.Application)
        LifecycleManager.getInstance() // the host's lifecycle tool follows activities from the start
        shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
            .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) } // the device plays any audio source, a minute long
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())

        SpiPluginBinder().bindPluginSpi()
        val plugin = ServiceManager.get().getService(IFlowerPluginService::class.java)
        plugin.addInitListener(object : IFlowerPluginService.InitListener {
            override fun onInitFinished(success: Boolean) = println("init listener told: $success")
        })
        plugin.init(initConfig(System.getProperty("flower.config")?.let { JSONObject(File(it).readText()) } ?: JSONObject()))
        idle()
        // each answer takes 1 ms on the device clock (Robolectric's stands still; LuckyDog drops a server time taken in 0 ms)
        RetrofitUtils.addInterceptor { chain -> chain.proceed(chain.request()).also { ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1)) } }
        // the host hands LuckyDog its adapters: the dialog and notification gate, LuckyCat pages, shake and location
        LuckyDogSDKConfigManager.getInstance().init(app, LuckyDogConfig.Builder()
            .setDialogConfig(LuckyDogHost).setAdapterCatConfig(LuckyDogHost).setShakeConfig(LuckyDogHost).build())
        LuckyDogSDK.addTabStatusObserver { tabView = it; println("host tab view: ${it?.let { view -> texts(view) }}") }
        println("isAvailable=${plugin.isAvailable()} hasCallInit=${plugin.hasCallInit()}")

        val events = System.getProperty("flower.events")?.let { File(it).readLines() } ?: System.`in`.bufferedReader().readLines()
        events.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            println("> $line")
            println(runCatching { event(plugin, line.split(" ", limit = 2)[0], line.substringAfter(" ", "")) }
                .fold({ "< $it" }, { "< error: $it" }))
            idle()
        }
        server?.let { println("server answered: ${it.requests()}"); it.stop() }
    }

    private fun initConfig(json: JSONObject) = IFlowerPluginService.InitConfig().apply {
        globalProps = json.optJSONObject("globalProps")?.let { props -> props.keys().asSequence().associateWith { props.get(it) } }
        xBridgeLazyMode = json.optBoolean("xBridgeLazyMode")
        initOnLazyMode = json.optBoolean("initOnLazyMode")
    }

    /** Each event is one call into the plug-in, or one host action that the plug-in listens to. */
    private fun event(plugin: IFlowerPluginService, name: String, arg: String): Any? = when (name) {
        "bridge" -> callBridge(arg.substringBefore(" "), JSONObject(arg.substringAfter(" ", "{}")))
        "webbridge" -> callWebBridge(arg.substringBefore(" "), JSONObject(arg.substringAfter(" ", "{}")))
        "tab" -> tabView?.let { "${it.tabName}: ${texts(it)}" } ?: "no tab view"
        "schema" -> plugin.getRouterService()?.openSchema(arg)
        "service" -> callSubService(plugin, arg.split(" "))
        "login" -> listOf(AccountProxyService.PROP_USER_ID, "xbridge.host.user_id").forEach { System.setProperty(it, arg) }
            .also { AccountProxyService.notifyAccountResult(1, true, 0, null) }
        "logout" -> listOf(AccountProxyService.PROP_USER_ID, "xbridge.host.user_id").forEach { System.clearProperty(it) }
            .also { AccountProxyService.notifyAccountResult(3, true, 0, null) }
        "token" -> LuckyDogSDK.onTokenSuccess(true)
        "route" -> LuckyRoute.open(app, arg)
        "wait" -> ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(arg.toLong())).also { Thread.sleep(arg.toLong()) }
        "memory" -> (app as android.app.Application).onTrimMemory(arg.toInt())
        "teen" -> EventBus.getDefault().post(TeenageModeChangeEvent(arg == "on"))
        "basic" -> EventBus.getDefault().post(GuestModeChangeEvent(arg == "on"))
        "foreground" -> (hostActivity?.restart() ?: Robolectric.buildActivity(Activity::class.java).setup().also { hostActivity = it }).resume().get()
        "background" -> hostActivity?.pause()?.stop()?.get()
        "shake" -> shake().let { "shaken" }
        "activity" -> shadowOf(app as android.app.Application).nextStartedActivity?.let { "${it.component?.className} ${it.data ?: ""} ${it.extras?.keySet() ?: ""}" }
        "start" -> startActivity(arg.substringBefore(" "), JSONObject(arg.substringAfter(" ", "{}")))
        "screen" -> LifecycleManager.getInstance().topActivity?.let { "${it.javaClass.simpleName}: ${texts(it.window.decorView)}" }
        "click" -> LifecycleManager.getInstance().topActivity?.let { find(it.window.decorView, arg)?.performClick() }
        else -> "unknown event $name"
    }

    /** A page calling a JS bridge by name, through the registry that the plug-in filled. */
    private fun callBridge(name: String, params: JSONObject): Any? {
        var answer: Any? = null
        XBridge.handle(name, DefaultXReadableMapImpl(params), object : XBridgeMethod.Callback {
            override fun invoke(data: Map<String, Any?>) {
                answer = data
            }
        }, nameSpace = "Flower")
        idle()
        return answer
    }

    /** A web page in the host's container calling an older-style JS bridge; LuckyDog registered its bridges on the page. */
    private fun callWebBridge(name: String, params: JSONObject): Any? {
        val page = webPage ?: WebView(app).also { LuckyDogSDK.registerBridgeV3(it, null); webPage = it }
        var answer: Any? = null
        JsBridgeManager.call(name, params, page, LifecycleManager.getInstance().topActivity) { answer = it }
        idle()
        return answer
    }

    /** service <getter> <method> [string args]: the host calling a sub-service. */
    private fun callSubService(plugin: IFlowerPluginService, words: List<String>): Any? {
        val sub = plugin.javaClass.getMethod(words[0]).invoke(plugin) ?: return "no service from ${words[0]}"
        val args = words.drop(2)
        val method = sub.javaClass.methods.first { it.name == words[1] && it.parameterTypes.size == args.size }
        return method.invoke(sub, *args.mapIndexed { i, a -> convert(a, method.parameterTypes[i]) }.toTypedArray())
    }

    private fun convert(arg: String, type: Class<*>): Any? = when {
        arg == "null" -> null
        type == Int::class.java -> arg.toInt()
        type == Long::class.java -> arg.toLong()
        type == Boolean::class.java -> arg.toBoolean()
        else -> arg
    }

    private fun shake() {
        val manager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        repeat(6) { i ->
            val x = if (i % 2 == 0) 30f else -30f
            shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, 0f, 9.8f)).setTimestamp(SystemClock.elapsedRealtimeNanos()).build())
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
    }

    /** The system starting one of the plug-in's screens by its class name, with JSON extras. */
    private fun startActivity(name: String, extras: JSONObject): String {
        val intent = Intent(app, Class.forName(name))
        extras.keys().forEach { intent.putExtra(it, extras.get(it).toString()) }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        return "${activity.javaClass.simpleName}: ${texts(activity.window.decorView)}"
    }

    /** What a person sees on a screen: each text and the class of each other shown view. */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf("\"${view.text}\"")
        else -> listOf(view.javaClass.simpleName)
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The host's LuckyDog adapters: dialogs and notifications may show at once; the rest is printed. */
    private object LuckyDogHost : ILuckyDogDialogConfig, ILuckyDogAdapterCatConfig, ILuckyDogShakeConfig {
        override fun showDialog(request: IDialogRequest) = true.also { println("host shows dialog ${request.schema}"); request.show(null) }
        override fun showNotification(request: INotificationRequest) = true.also { println("host shows notification"); request.show(null) }
        override fun isDialogQueueEmpty() = true
        override fun sendEventToLuckyCatWebView(event: String, params: JSONObject?) = println("web page event $event $params")
        override fun sendEventToLynxView(event: String, params: JSONObject?) = println("lynx page event $event $params")
        override fun getCurrentLuckyCatUrl(activity: Activity?): String? = null
        override fun startShakeUpload(scene: String?, callback: ILocationCallback) = callback.onSuccess().also { println("host location for $scene") }
        override fun startScanTask() = println("host starts scan task")
        override fun stopScanTask() = println("host stops scan task")
        override fun getGlobalDetectorBlackActivityList(): MutableSet<String> = mutableSetOf()
    }

    private fun idle() = ShadowLooper.idleMainLooper()
}
