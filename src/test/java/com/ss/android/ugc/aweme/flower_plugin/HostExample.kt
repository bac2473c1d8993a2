/*
 * Drives the plug-in from the host's side for hand-run sessions. run() sets up the Robolectric
 * device: a running clock, an accelerometer, audio info and the package version. It binds the
 * host's own services and the network factory, binds the plug-in and calls init with a JSON
 * config, then gives LuckyDog the host's adapters. It then reads event lines from a file or stdin,
 * skipping blanks and lines starting with #. Each line goes to event() as a name plus the rest of
 * the line, the result or error is printed, and the main looper is drained before the next line.
 * Helpers turn the words of a line into bridge calls, reflective method calls, activity launches,
 * taps and dumps of what is on screen. hostActivity, tabView, pageView, audioElement and
 * LuckyDogHost.page carry state from one event to the next.
 */
package com.ss.android.ugc.aweme.flower_plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.ug.sdk.luckydog.api.window.WindowData
import com.bytedance.ug.sdk.luckydog.api.window.ColdPopupModel
import com.google.gson.Gson
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import android.widget.TextView
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.SystemClock
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.bullet.ui.common.AbsBulletContainerActivity
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.api.callback.ILocationCallback
import com.bytedance.ug.sdk.luckydog.api.config.LuckyDogConfig
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogAdapterCatConfig
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogDialogConfig
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogShakeConfig
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService
import com.bytedance.ug.sdk.luckydog.api.view.LuckyDogTabViewGroup
import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest
import com.bytedance.ug.sdk.luckydog.api.window.INotificationRequest
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.luckydog.api.pendant.PendantModel
import com.bytedance.ug.sdk.luckydog.base.task.pendant.ILuckyDogPendantService
import com.bytedance.ug.sdk.luckydog.dataunion.api.DataUnionActivity
import com.bytedance.ug.sdk.luckydog.dataunion.api.DataUnionStore
import com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatLynxActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleManager
import com.bytedance.ug.sdk.route.LuckyRoute
import com.ss.android.ugc.aweme.account.AccountProxyService
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.aweme_flower_api.lucky.ILuckyService
import com.ss.android.ugc.aweme.compliance.api.event.GuestModeChangeEvent
import com.ss.android.ugc.aweme.compliance.api.event.TeenageModeChangeEvent
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.im.IM
import com.ss.android.ugc.aweme.im.service.IIMService
import com.ss.android.ugc.aweme.profile.model.User
import com.ss.android.ugc.aweme.specact.common.IFlowerMemoryService
import android.view.MotionEvent
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.xelement.audiott.LynxAudioTTView
import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyCleanCacheService
import com.ss.android.ugc.aweme.deeplink.IDeepLinkService
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.service.FlowerLynxGlobalConfigService
import com.ss.android.ugc.aweme.specact.route.ISpecActRouteService
import com.zenlafen.tasm.behavior.LynxContext
import com.bytedance.android.livesdkapi.service.ILiveService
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
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import standin.server.StandInServer
import java.io.File
import kotlin.concurrent.thread
import com.bytedance.keva.Keva
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.ss.android.ugc.aweme.flower_api_for_tiger.FlowerApiSetRequiredByTiger
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.frontier.ws.WsServiceManager
import com.ss.android.ugc.aweme.frontier.ws.model.PsmIdentifier
import com.ss.android.ugc.aweme.frontier.ws.model.WsChannelMsg
import com.ss.android.ugc.aweme.frontier.ws.model.WsDataHolder
import java.lang.reflect.Proxy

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

    /**
     * The Robolectric application that every service lookup, broadcast, intent and content query
     * in this class goes through.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The plain host activity that the foreground and background events move through its
     * lifecycle; it is built on the first foreground and restarted after that.
     */
    private var hostActivity: ActivityController<Activity>? = null
    /**
     * The last tab view LuckyDog reported to the observer in run(), possibly null; the tab event
     * reads it.
     */
    private var tabView: LuckyDogTabViewGroup? = null

    @Test
    fun run() {
        // A flower.server folder starts a local server that answers from it, and its base URL goes
        // into flower.network.host before anything is bound or started.
        val server = System.getProperty("flower.server")?.let { StandInServer(File(it)) }
        server?.let { System.setProperty("flower.network.host", it.baseUrl()) }
        ApplicationHolder.setApplication(app as android.app.Application)
        // toBoolean() on a missing property gives false, so the flag is added only when the
        // property reads "true".
        if (System.getProperty("flower.debuggable").toBoolean()) app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE // a debug build of the host
        if (System.getProperty("flower.panel").toBoolean()) Keva.getRepo("debug_test_sp").storeBoolean("key_enable_flower_panel", true) // the host's debug preference: the flower panel and its log
        // the device clock runs on with real time, as a device's does (a network round trip takes time on it)
        val clock = thread(isDaemon = true) { runCatching { while (true) { Thread.sleep(10); ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(10)) } } }
        LifecycleManager.getInstance() // the host's lifecycle tool follows activities from the start
        // Registers an accelerometer so that shake() and anything in the plug-in asking for the
        // default accelerometer find one.
        shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
            .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) } // the device plays any audio source, a minute long
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        EventCenter.addEventListener { println("page event ${it.eventName} ${it.params?.toMap()}") } // events queued for the pages
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 420 // the host app's version
        // HostApp is bound under three interfaces and HostRoutes under two, all before the plug-in
        // is bound and started.
        ServiceManager.get().bindInstance(ILiveService::class.java, HostApp)
        ServiceManager.get().bindInstance(IIMService::class.java, HostApp)
        ServiceManager.get().bindInstance(IFlowerMemoryService::class.java, HostApp)
        ServiceManager.get().bindInstance(IDeepLinkService::class.java, HostRoutes)
        ServiceManager.get().bindInstance(ISpecActRouteService::class.java, HostRoutes)
        IM.get().interactionManager.addSupported("wave")

        // After this, the ServiceManager lookup returns the plug-in service used for the rest of
        // the run.
        SpiPluginBinder().bindPluginSpi()
        val plugin = ServiceManager.get().getService(IFlowerPluginService::class.java)
        // Registered before init, so it prints the one result that init reports.
        plugin.addInitListener(object : IFlowerPluginService.InitListener {
            override fun onInitFinished(success: Boolean) = println("init listener told: $success")
        })
        // Without flower.config an empty JSONObject is used, which gives null globalProps and both
        // lazy flags false.
        plugin.init(initConfig(System.getProperty("flower.config")?.let { JSONObject(File(it).readText()) } ?: JSONObject()))
        // Drains what init posted to the main looper before LuckyDog is configured and the first
        // event runs.
        idle()
        // the host hands LuckyDog its adapters: the dialog and notification gate, LuckyCat pages, shake and location
        LuckyDogSDKConfigManager.getInstance().init(app, LuckyDogConfig.Builder()
            .setDialogConfig(LuckyDogHost).setAdapterCatConfig(LuckyDogHost).setShakeConfig(LuckyDogHost).build())
        // Each report replaces tabView, null included, and prints the texts of the new view.
        LuckyDogSDK.addTabStatusObserver { tabView = it; println("host tab view: ${it?.let { view -> texts(view) }}") }
        println("isAvailable=${plugin.isAvailable()} hasCallInit=${plugin.hasCallInit()}")

        // All lines are read before the first event runs; stdin is used only when flower.events is
        // not set.
        val events = System.getProperty("flower.events")?.let { File(it).readLines() } ?: System.`in`.bufferedReader().readLines()
        // Example: the line "bridge x {}" gives name "bridge" and arg "x {}". A line with no space
        // gives an empty arg.
        events.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            println("> $line")
            // An exception thrown by an event is printed as "< error: ..." and the run goes on
            // with the next line.
            println(runCatching { event(plugin, line.split(" ", limit = 2)[0], line.substringAfter(" ", "")) }
                .fold({ "< $it" }, { "< error: $it" }))
            // Drains what the event posted, so the next line sees its effects.
            idle()
        }
        // Prints the requests the server got before stopping it.
        server?.let { println("server answered: ${it.requests()}"); it.stop() }
        clock.interrupt()
    }

    /**
     * Example: {"globalProps":{"a":1,"b":{"c":2}}} gives globalProps a=1 and b as a JSONObject,
     * since props.get returns raw JSON values; a missing key gives null, and missing flags read as
     * false.
     */
    private fun initConfig(json: JSONObject) = IFlowerPluginService.InitConfig().apply {
        globalProps = json.optJSONObject("globalProps")?.let { props -> props.keys().asSequence().associateWith { props.get(it) } }
        xBridgeLazyMode = json.optBoolean("xBridgeLazyMode")
        initOnLazyMode = json.optBoolean("initOnLazyMode")
    }

    /** Each event is one call into the plug-in, or one host action that the plug-in listens to. */
    private fun event(plugin: IFlowerPluginService, name: String, arg: String): Any? = when (name) {
        "bridge" -> callBridge(arg.substringBefore(" "), JSONObject(arg.substringAfter(" ", "{}")))
        "tab" -> tabView?.let { "${it.tabName}: ${texts(it)}" } ?: "no tab view"
        "schema" -> plugin.getRouterService()?.openSchema(arg)
        "service" -> callSubService(plugin, arg.split(" "))
        "login" -> listOf(AccountProxyService.PROP_USER_ID, "xbridge.host.user_id").forEach { System.setProperty(it, arg) }
            .also { AccountProxyService.notifyAccountResult(1, true, 0, null) }
        "logout" -> listOf(AccountProxyService.PROP_USER_ID, "xbridge.host.user_id").forEach { System.clearProperty(it) }
            .also { AccountProxyService.notifyAccountResult(3, true, 0, null) }
        "token" -> LuckyDogSDK.onTokenSuccess(true)
        "route" -> LuckyRoute.open(app, arg)
        "wait" -> Thread.sleep(arg.toLong())
        "memory" -> (app as android.app.Application).onTrimMemory(arg.toInt())
        "teen" -> EventBus.getDefault().post(TeenageModeChangeEvent(arg == "on"))
        "basic" -> EventBus.getDefault().post(GuestModeChangeEvent(arg == "on"))
        "foreground" -> (hostActivity?.restart() ?: Robolectric.buildActivity(Activity::class.java).setup().also { hostActivity = it }).resume().get()
        "background" -> hostActivity?.pause()?.stop()?.get()
        "shake" -> shake().let { "shaken" }
        "activity" -> shadowOf(app as android.app.Application).nextStartedActivity?.let { "${it.component?.className} ${it.data ?: ""} ${it.extras?.keySet()?.sorted() ?: ""}" }
        "start" -> startActivity(arg.substringBefore(" "), JSONObject(arg.substringAfter(" ", "{}")))
        "screen" -> LifecycleManager.getInstance().topActivity?.let { "${it.javaClass.simpleName}: ${windows(it).flatMap { view -> texts(view) }}" }
        "click" -> LifecycleManager.getInstance().topActivity?.let { windows(it).firstNotNullOfOrNull { view -> find(view, arg) }?.let { tap(it) } }
        "scroll" -> LifecycleManager.getInstance().topActivity?.let { scrollable(it.window.decorView)?.scrollBy(0, arg.toInt()) }
        "unionvalue" -> DataUnionStore.putValue(app, arg.substringBefore(" "), arg.substringAfter(" "))
        "dataunion" -> askDataUnion(arg)
        "query" -> app.contentResolver.query(Uri.parse(arg.substringBefore(" ")), arg.split(" ").drop(1).takeIf { it.isNotEmpty() }?.toTypedArray(), null, null, null)
            ?.use { c -> List(c.count) { i -> c.moveToPosition(i); List(c.columnCount) { "${c.getColumnName(it)}=${c.getString(it)}" } } }
        "pendant" -> pendant(arg.substringBefore(" "), arg.substringAfter(" ", ""))
        "webbridge" -> callWebBridge(arg.substringBefore(" "), JSONObject(arg.substringAfter(" ", "{}")))
        "hostsettings" -> LuckyDogSDK.updateSettings(JSONObject(arg))
        "dogsetting" -> arg.split(" ").let { (channel, key) -> LuckyDogSDK.getSettingsService()?.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.valueOf(channel), key) }
        "lucky" -> arg.split(" ").let { (method, schema) -> ILuckyService::class.java.getMethod(method, String::class.java).invoke(plugin.getSubServiceOrNull(ILuckyService::class.java), schema) }
        "launch" -> shadowOf(app as android.app.Application).nextStartedActivity?.let { launch(it) }
        "pages" -> LifecycleManager.getInstance().activityStack.filterIsInstance<AbsBulletContainerActivity>().map { "${it.javaClass.simpleName} loaded=${it.bulletContainerView.hasKitView()} ${it.currentUri}" }
        "sync" -> LuckyDogSDK.onSyncDataUpdate(WindowData().apply { data = arg.toByteArray() })
        "feedback" -> LuckyDogSDK.handleFeedbackData(JSONObject(arg))
        "dialogs" -> LuckyDogSDK.tryShowDialog(false)
        "notifications" -> LuckyDogSDK.tryShowNotification()
        "lowupdate" -> LuckyDogSDK.showLowUpdateDialog()
        "coldpopups" -> LuckyDogSDK.onProcessPopupDialog(Gson().fromJson(arg, ColdPopupModel::class.java), null, "cold_start")
        "popups" -> com.bytedance.ies.bullet.service.base.impl.ServiceCenter.instance().get("campaign", com.bytedance.ies.bullet.service.base.IPopUpService::class.java)?.popupStack?.map { "${it.javaClass.simpleName} over ${it.act?.javaClass?.simpleName}: ${it.schema}" }
        "prefetched" -> (LifecycleManager.getInstance().topActivity as? AbsBulletContainerActivity)?.bulletContainerView?.let { (it.getService(com.bytedance.ies.bullet.service.base.IPrefetchService::class.java) as? com.bytedance.ies.bullet.service.prefetch.PrefetchService)?.getCacheByScheme(it.currentUri!!) }
        "pagebridge" -> callBridge(arg.substringBefore(" "), JSONObject(arg.substringAfter(" ", "{}")), containerPage())
        "back" -> back()
        "broadcast" -> app.sendBroadcast(broadcast(arg.substringBefore(" "), JSONObject(arg.substringAfter(" ", "{}"))))
        "cleancache" -> (Class.forName(arg).newInstance() as ILuckyCleanCacheService).let { it.onClean(); "${it.modelName()} cleaned" }
        "audio" -> audio(arg.substringBefore(" "), arg.substringAfter(" ", ""))
        "debugpanel" -> FlowerSdk.showDebugDialog(hostScreen().supportFragmentManager)
        "tiger" -> call(UgServiceMgr.get(FlowerApiSetRequiredByTiger::class.java)!!, arg.split(" "))
        "ws" -> arg.split(" ", limit = 3).let { (service, method, json) -> WsServiceManager.getWsChannelBridgeService().dispatch(PsmIdentifier(service.toInt(), method.toInt()), WsDataHolder(WsChannelMsg(json.toByteArray()))) }
        else -> "unknown event $name"
    }

    /** A page calling a JS bridge by name, through the registry that the plug-in filled. */
    private fun callBridge(name: String, params: JSONObject, context: XContextProviderFactory = page()): Any? {
        // Holds the data of the first answer that comes in before callBridge returns.
        var answer: Any? = null
        // Set once callBridge has returned, so an answer that comes later is printed rather than
        // written to a value no one reads.
        var returned = false
        // The call is dispatched as a WEB platform call with "Flower" as its namespace, and the
        // page context comes from page() unless a container's context is passed in.
        XBridge.handle(name, DefaultXReadableMapImpl(params), object : XBridgeMethod.Callback {
            override fun invoke(data: Map<String, Any?>) {
                if (returned) println("< $name answered later: $data") else answer = data
            }
        }, XBridgePlatformType.WEB, context, "Flower")
        // Answers posted to the main looper arrive here, before the value is read.
        idle()
        // Returns null when the bridge had not answered by now.
        return answer.also { returned = true }
    }

    /** The system building the activity the plug-in started last; prints it with its data and extras. */
    private fun launch(intent: Intent) = "${build(intent).javaClass.simpleName}: ${intent.data} ${intent.extras?.let { e -> e.keySet().sorted().associateWith { e.get(it) } } ?: ""}"

    /** The system creating, starting and resuming the activity that [intent] names. */
    private fun build(intent: Intent): Activity {
        // The cast from Class.forName is unchecked. intent.component!! throws when the intent
        // names no component, and the run prints that as an error.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** The page's context: the activity on top, and the container the page runs in. */
    private fun page() = XContextProviderFactory().apply {
        // The Context holder is registered only when some activity is on top.
        LifecycleManager.getInstance().topActivity?.let { registerHolder(Context::class.java, it) }
        // Every page() context holds the same pageView, so bridges called this way all see one
        // container.
        registerHolder(ContextProviderFactory::class.java, ContextProviderFactory().apply { registerHolder(BulletContainerView::class.java, pageView) })
    }

    /**
     * Built on first use with the application context and kept for the whole run.
     */
    private val pageView by lazy { BulletContainerView(app) }

    /** The page of the top container activity: its own container in its context, as the plug-in hands it to bridges. */
    private fun containerPage() = com.ss.android.ugc.aweme.flowersdk.bullet.service.ProviderFactoryConverter.convertProviderFactory(
        (LifecycleManager.getInstance().topActivity as AbsBulletContainerActivity).bulletContainerView.providerFactory)

    /** service <getter> <method> [string args]: the host calling a sub-service. */
    private fun callSubService(plugin: IFlowerPluginService, words: List<String>): Any? {
        // A first word with a dot is a class name given to getSubServiceOrNull; otherwise it names
        // a no-argument getter on the plug-in. Example: "getRouterService openSchema x" calls
        // getRouterService() and then openSchema("x") on its result.
        val sub = (if ("." in words[0]) plugin.getSubServiceOrNull(Class.forName(words[0])) else plugin.javaClass.getMethod(words[0]).invoke(plugin)) ?: return "no service from ${words[0]}"
        return call(sub, words.drop(1))
    }

    /**
     * Turns one word into an argument for a parameter of the given type; the checks run in order,
     * so "null" wins over everything else.
     */
    private fun convert(arg: String, type: Class<*>): Any? = when {
        arg == "null" -> null
        // A one-argument callback parameter gets a function that prints whatever it is told as
        // JSON, labelled with the word.
        type == Function1::class.java -> (fun(answer: Any?) = println("< $arg told: ${Gson().toJson(answer)}")) as Any
        type == Function0::class.java -> (fun() = println("< $arg told")) as Any
        // Enums match on toString(), and first throws when no constant matches.
        type.isEnum -> type.enumConstants.first { it.toString() == arg }
        type == Class::class.java -> Class.forName(arg)
        // The Kotlin Int, Long and Boolean classes here are the primitive int, long and boolean
        // types.
        type == Int::class.java -> arg.toInt()
        type == Long::class.java -> arg.toLong()
        type == Boolean::class.java -> arg.toBoolean()
        // Any other interface gets a proxy from listener() that prints each call it receives.
        type.isInterface -> listener(type, arg)
        else -> arg
    }

    /**
     * Sends a shake to every accelerometer listener, spread over Robolectric time.
     */
    private fun shake() {
        val manager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Six readings alternate x between +30 and −30 with gravity 9.8 on z, which gives three
        // full swings.
        repeat(6) { i ->
            val x = if (i % 2 == 0) 30f else -30f
            // Each reading is stamped with elapsedRealtimeNanos, which the clock thread and the
            // looper idling keep moving forward.
            shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, 0f, 9.8f)).setTimestamp(SystemClock.elapsedRealtimeNanos()).build())
            // Idling the main looper for 200 ms also moves the Robolectric clock on, so the
            // readings are about 200 ms apart.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
    }

    /** A web page (a WebView at [LuckyDogHost.PAGE_URL], its bridges registered with LuckyDog) calling an old-style JS bridge. */
    private fun callWebBridge(name: String, params: JSONObject): Any? {
        // The web page is built once, on a new FragmentActivity, and kept in LuckyDogHost.page;
        // later calls reuse it, and getCurrentLuckyCatUrl matches it by that activity.
        val web = LuckyDogHost.page ?: Robolectric.buildActivity(FragmentActivity::class.java).setup().get().let { page ->
            WebView(page).also { LuckyDogSDK.registerBridgeV3(it, page.lifecycle); it.loadUrl(LuckyDogHost.PAGE_URL); LuckyDogHost.page = it }
        }
        var answer: Any? = null
        // The bridge's answer callback stores the value; there is no check for a second answer, so
        // a later one simply overwrites the first.
        JsBridgeManager.call(name, params, web) { answer = it }
        // Lets answers posted to the main looper arrive before the result is read.
        idle()
        return answer
    }

    /** The top screen's window, the windows shown over it (in-app notifications) and a toast shown since the last look. */
    private fun windows(activity: Activity): List<View> = listOf(activity.window.decorView) +
        Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.filter { (it.layoutParams as? WindowManager.LayoutParams)?.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION } +
        listOfNotNull(ShadowToast.getLatestToast()?.view).also { ShadowToast.reset() }

    /** The system starting one of the plug-in's screens by its class name, with JSON extras. */
    private fun startActivity(name: String, extras: JSONObject): String {
        // The intent is explicit, so build() can find the class from its component.
        val intent = Intent(app, Class.forName(name))
        // Every extra is stored as a string, so {"n":1} gives the String extra "1", not an int.
        extras.keys().forEach { intent.putExtra(it, extras.get(it).toString()) }
        // build() takes the activity through create, start and resume before its views are read.
        val activity = build(intent)
        return "${activity.javaClass.simpleName}: ${texts(activity.window.decorView)}"
    }

    /** Another app of the union asks for a shared value: the system starts DataUnionActivity with the caller's result receiver. */
    private fun askDataUnion(key: String): String {
        // Stays "nothing" when no result has arrived by the time the looper is drained.
        var answer = "nothing"
        // A ResultReceiver with a null handler runs onReceiveResult on the thread that sends the
        // result.
        val receiver = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                answer = "result $resultCode ${resultData?.keySet()?.associateWith { resultData.get(it) }}"
            }
        }
        // The receiver and the key go in as the two extras that DataUnionActivity is started with.
        val intent = Intent(app, DataUnionActivity::class.java).putExtra("key_result_receiver", receiver).putExtra("key_union_value_key", key)
        // The activity is created and resumed here, which is when it can send its result.
        build(intent)
        idle()
        return answer
    }

    /** What a person sees on a screen: each text, the class of each other shown view, and the page each container shows. */
    private fun texts(view: View): List<String> = when {
        // A view that is not visible hides itself and everything inside it.
        view.visibility != View.VISIBLE -> emptyList()
        // A container lists its class and current URI ahead of its children's texts.
        view is ViewGroup -> listOfNotNull((view as? BulletContainerView)?.let { "${it.javaClass.simpleName} ${it.currentUri}" }) +
            (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // Text is quoted, which sets it apart from the class names of other views.
        view is TextView -> listOf("\"${view.text}\"")
        else -> listOf(view.javaClass.simpleName)
    }

    /** [view] and every view inside it, each before its children. */
    private fun tree(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { tree(group.getChildAt(it)) } } ?: emptySequence())

    /** The first view on the screen that a finger can scroll down. */
    private fun scrollable(view: View): View? = tree(view).firstOrNull { it.canScrollVertically(1) }

    /** The view that a tap on [view] reaches: the view itself or its nearest clickable parent. */
    private fun tapped(view: View): View? = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }

    /**
     * Returns the first TextView whose text equals [text] exactly, in the order tree() walks,
     * which is each view before its children.
     */
    private fun find(view: View, text: String): View? = tree(view).firstOrNull { it is TextView && it.text.toString() == text }

    /** The host's LuckyDog adapters: dialogs and notifications may show at once; the rest is printed. */
    private object LuckyDogHost : ILuckyDogDialogConfig, ILuckyDogAdapterCatConfig, ILuckyDogShakeConfig {
        /**
         * Prints the schema, shows the request at once and returns true, so no dialog is ever held
         * back.
         */
        override fun showDialog(request: IDialogRequest) = true.also { println("host shows dialog ${request.schema}"); request.show(null) }
        override fun showNotification(request: INotificationRequest) = true.also { println("host shows notification"); request.show(null) }
        /**
         * Always reports an empty queue, so LuckyDog never waits on the host's dialogs.
         */
        override fun isDialogQueueEmpty() = true
        override fun sendEventToLuckyCatWebView(event: String, params: JSONObject?) = println("web page event $event $params")
        override fun sendEventToLynxView(event: String, params: JSONObject?) = println("lynx page event $event $params")
        /**
         * The URL the web page loads, and the one getCurrentLuckyCatUrl reports for it.
         */
        const val PAGE_URL = "https://page.example/task"
        /**
         * Set by callWebBridge and kept for the rest of the run.
         */
        var page: WebView? = null
        /**
         * Returns the web page's URL when [activity] hosts it, else the URL of a
         * LuckyCatLynxActivity, else an empty string.
         */
        override fun getCurrentLuckyCatUrl(activity: Activity?): String? = page?.takeIf { it.context === activity }?.url ?: (activity as? LuckyCatLynxActivity)?.url ?: ""
        /**
         * Reports location success at once, then prints the scene.
         */
        override fun startShakeUpload(scene: String?, callback: ILocationCallback) = callback.onSuccess().also { println("host location for $scene") }
        override fun startScanTask() = println("host starts scan task")
        override fun stopScanTask() = println("host stops scan task")
        /**
         * An empty set, so no activity is excluded.
         */
        override fun getGlobalDetectorBlackActivityList(): MutableSet<String> = mutableSetOf()
    }

    /** The host's pendant calls, on the pendant part loaded by its kept class name as LuckyDog loads its parts. */
    private fun pendant(action: String, scene: String): Any? {
        // A new instance per call, made by reflection from the class name.
        val service = Class.forName("com.bytedance.ug.sdk.luckydog.pendant.keep.LuckyDogPendantService").newInstance() as ILuckyDogPendantService
        // show and hide do nothing and return null when no activity is on top.
        val activity = LifecycleManager.getInstance().topActivity
        return when (action) {
            "init" -> service.initPendant(PendantModel().apply { sceneId = scene })
            "show" -> activity?.let { service.showPendant(it, null, -1) }
            "hide" -> activity?.let { service.hidePendant(it) }
            else -> service.getLocalTimeModel()
        }
    }

    /** The host's own services that the campaign bridges call: live room, IM and memory; each act is printed. */
    private object HostApp : ILiveService, IIMService, IFlowerMemoryService {
        /**
         * Prints the act instead of muting anything.
         */
        override fun muteLivePlayer() = println("host mutes the live player")
        override fun closeRoom(source: String?) = println("host closes the live room ($source)")
        /**
         * Answers at once with a user whose uid is "uid-of-" followed by secUid.
         */
        override fun getUser(uid: String?, secUid: String?, enterFrom: String?, callback: (User?) -> Unit) = callback(User("uid-of-$secUid", secUid))
        override fun sendTextMsg(uid: String?, content: String?) = println("host IM sends \"$content\" to $uid")
        /**
         * Never reports low memory, so JS calls are not downgraded on memory grounds.
         */
        override fun isLowMemoryInJsCall(memoryLevel: String?) = false
        override fun monitorDowngradeInJsCall(memoryLevel: String?, enterFrom: String?) {}
    }

    /**
     * Runs everything due on the main looper.
     */
    private fun idle() = ShadowLooper.idleMainLooper()

    /** The system's back key: the top screen handles it, and a screen that finishes then is paused, stopped and destroyed. */
    private fun back(): String? = LifecycleManager.getInstance().topActivity?.let { top ->
        top.onBackPressed()
        // Only a screen that finished on back is torn down; a screen that stays still reports
        // finishing=false.
        if (top.isFinishing) {
            // The instrumentation takes the finishing screen through pause, stop and destroy in
            // the order the system uses.
            InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(top); callActivityOnStop(top); callActivityOnDestroy(top) }
            // as the system does, the screen then on top comes back: restarted if it was stopped, and resumed
            LifecycleManager.getInstance().topActivity?.let { ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, it, "performResume", ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "back")) }
        }
        "${top.javaClass.simpleName} finishing=${top.isFinishing}"
    }

    /** A system broadcast ACTION with the JSON's values as its extras (numbers as ints). */
    private fun broadcast(action: String, extras: JSONObject) = Intent(action).apply {
        // Int values stay int extras; all others, Long, Double and Boolean included, become
        // strings. Example: {"level":3,"on":true} gives the int extra level=3 and the string extra
        // on="true".
        extras.keys().forEach { key -> extras.get(key).let { if (it is Int) putExtra(key, it) else putExtra(key, it.toString()) } }
    }

    /**
     * Made by the first audio event and reused, so source, play, pause and stop all act on one
     * element.
     */
    private var audioElement: LynxAudioTTView? = null

    /** A Lynx page's x-audio-tt element: the renderer makes its UI by the behavior the plug-in registered for the tag, then the page sets its source, plays, pauses or stops it. */
    private fun audio(action: String, src: String): String {
        // first throws when the campaign's global config service registers no behavior named
        // "x-audio-tt".
        val element = audioElement ?: (ServiceCenter.instance().get(CampaignServiceManager.CAMPAIGN_BID, FlowerLynxGlobalConfigService::class.java)
            .createBehaviors(ContextProviderFactory()).first { it.name == "x-audio-tt" }.createUI(LynxContext(app)) as LynxAudioTTView).also { audioElement = it }
        // Any action other than src, play or pause stops the element.
        when (action) { "src" -> element.setSrc(src); "play" -> element.play(); "pause" -> element.pause(); else -> element.stop() }
        // Lets the player's callbacks posted to the main looper run before the status is read.
        idle()
        // Returns the element's status after the action.
        return element.status
    }

    /** A tap on [view]: its nearest clickable parent takes it as a click, else a finger touches down and up on its middle. */
    private fun tap(view: View): Boolean = tapped(view)?.performClick() ?: run {
        // Used only when no view up the parent chain is clickable. The point is the middle of
        // [view] in window coordinates.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Both events share one down time and event time.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).map { action ->
            MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0).let { view.rootView.dispatchTouchEvent(it).also { _ -> it.recycle() } }
        }.all { it }
    }

    /** The host's deep-link and spec-act route services, which the campaign router looks up; each act is printed. */
    private object HostRoutes : IDeepLinkService, ISpecActRouteService {
        /**
         * Names FragmentActivity as the deep-link activity and prints that it did.
         */
        override fun DeepLinkHandlerActivity_class(): Class<out Activity> = FragmentActivity::class.java.also { println("host names its deep-link activity ${it.name}") }
        /**
         * Always answers true and prints that it did.
         */
        override fun isXTabAvailableToReturn() = true.also { println("host: the XTab can be returned to") }
    }

    /** The host's top screen, a FragmentActivity: the one on top, else the host's main screen brought up. */
    private fun hostScreen() = LifecycleManager.getInstance().topActivity as? FragmentActivity ?: Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** A listener of [type] that prints each call and its arguments, under the word [name]. */
    private fun listener(type: Class<*>, name: String): Any = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args?.get(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> name
            else -> println("< $name told ${method.name}: ${Gson().toJson(args)}").let { null }
        }
    }

    /** <method> [string args] called on [target], each argument converted to its parameter's type. */
    private fun call(target: Any, words: List<String>): Any? {
        // Words after the method name are its arguments, all still strings here.
        val args = words.drop(1)
        // Picks the first public method with that name and that many parameters. The order of
        // Class.methods is not specified, so with overloads of equal arity either may be chosen.
        val method = target.javaClass.methods.first { it.name == words[0] && it.parameterTypes.size == args.size }
        // Each word is converted by convert() to its parameter's type before the reflective call.
        return method.invoke(target, *args.mapIndexed { i, a -> convert(a, method.parameterTypes[i]) }.toTypedArray())
    }
}
