/*
 * Drives LuckyDog's window jobs end to end under Robolectric. WindowHost plays the host: it starts
 * the flower plug-in once per JVM, re-initialises LuckyDog's config on the current Application for
 * every test, and records each dialog, notification and WebView event handed to it. Each test
 * opens a foreground activity and feeds windows in through cold popups, settings, sync messages,
 * feedback JSON or JS bridge calls. It then polls with until(), because the work lands on the
 * SDK's executor and on the main looper. The shared open flag lets a test hold dialogs in
 * LuckyDog's queue, and start() reopens it before the next test.
 */
package com.bytedance.ug.sdk.luckydog.window

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager
import com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatLynxActivity
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.api.config.LuckyDogConfig
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogDialogConfig
import com.bytedance.ug.sdk.luckydog.api.window.ColdPopupModel
import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest
import com.bytedance.ug.sdk.luckydog.api.window.INotificationRequest
import com.bytedance.ug.sdk.luckydog.api.window.WindowData
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalStorage
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.window.LuckyDogWindowManager
import com.bytedance.ug.sdk.luckydog.window.dialog.DialogActivityManager
import com.bytedance.ug.sdk.luckydog.window.dialog.LuckyDogFlexibleDialog
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleManager
import com.google.gson.Gson
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/** The host's part for the window jobs: starts the plug-in once, and plays the host's dialog gate. */
internal object WindowHost : ILuckyDogDialogConfig, com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogAdapterCatConfig {
    /**
     * getCurrentLuckyCatUrl reports this for every activity that is not a LuckyCatLynxActivity.
     * The feedback tests put it in pos_url so their windows match the page in front.
     */
    const val PAGE_URL = "https://page.example/task"
    /**
     * Requests are recorded before the open check, so a dialog the host refuses is still listed
     * here.
     */
    val dialogs = mutableListOf<IDialogRequest>()
    val webEvents = mutableListOf<String>()
    val notifications = mutableListOf<INotificationRequest>()
    /**
     * This object lives for the whole JVM, so the flag keeps the plug-in binding and init to the
     * first test that calls start().
     */
    var started = false
    /**
     * The Application the lifecycle callbacks were last registered on.
     */
    private var app: Application? = null

    fun start(): Application {
        val current = RuntimeEnvironment.getApplication()
        ApplicationHolder.setApplication(current)
        // Compared by identity, so LifecycleManager is registered once for each new Application
        // and never twice on the same one.
        if (app !== current) {
            current.registerActivityLifecycleCallbacks(LifecycleManager.getInstance())
            app = current
        }
        if (!started) {
            // The network factory and the plug-in SPI are bound before ServiceManager is asked for
            // IFlowerPluginService. Idling the main looper then runs whatever init posted.
            ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
            SpiPluginBinder().bindPluginSpi()
            ServiceManager.get().getService(IFlowerPluginService::class.java).init(IFlowerPluginService.InitConfig())
            ShadowLooper.idleMainLooper()
            started = true
        }
        // the host hands LuckyDog its dialog and notification gate (it lets each one show at once) and its LuckyCat page config
        LuckyDogSDKConfigManager.getInstance().init(current, LuckyDogConfig.Builder().setDialogConfig(this).setAdapterCatConfig(this).build())
        // the server's time, as the settings answers' X-Bdn-Timestamp header gives it (the stand-in server sends none)
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        // Gives TimeManager a server time, so that windows checked against ts_expire_ms have a
        // valid clock. The elapsed-time argument is set 10 ms in the past.
        TimeManager.inst().setServerTime(System.currentTimeMillis(), SystemClock.elapsedRealtime() - 10)
        // The recorded lists and the gate are reset on every start, so a test that closed the gate
        // does not leave it closed for the next one.
        dialogs.clear()
        notifications.clear()
        webEvents.clear()
        open = true
        return current
    }

    /** false: the host refuses dialogs for now (they stay queued). */
    var open = true

    /**
     * When the gate is closed, the method returns false and LuckyDog keeps the request queued.
     * Otherwise it shows the request at once with a null argument and reports it shown.
     */
    override fun showDialog(request: IDialogRequest): Boolean {
        dialogs += request
        if (!open) return false
        request.show(null)
        return true
    }

    /**
     * Notifications are never gated by open: each one is shown and accepted.
     */
    override fun showNotification(request: INotificationRequest): Boolean {
        notifications += request
        request.show(null)
        return true
    }

    /**
     * The host always reports its own queue as empty, so it never holds LuckyDog's dialogs back
     * for dialogs of its own.
     */
    override fun isDialogQueueEmpty() = true

    // every page the host shows is a LuckyCat page at PAGE_URL (LuckyCat's Lynx screen at its own URL); events to its WebView are recorded
    override fun sendEventToLuckyCatWebView(event: String, params: JSONObject?) { webEvents += "$event $params" }
    override fun sendEventToLynxView(event: String, params: JSONObject?) {}
    /**
     * A LuckyCatLynxActivity reports its own url. Any other activity, or null, reports PAGE_URL.
     */
    override fun getCurrentLuckyCatUrl(activity: Activity?) = (activity as? LuckyCatLynxActivity)?.url ?: PAGE_URL
}

@RunWith(RobolectricTestRunner::class)
class WindowJobsTest {
    private lateinit var app: Application
    private var server: StandInServer? = null

    @Before
    fun setUp() {
        app = WindowHost.start()
        // Serves the files under src/test/resources/window. Its base URL is published through the
        // flower.network.host property, which tear-down clears.
        server = StandInServer(File("src/test/resources/window")).also { System.setProperty("flower.network.host", it.baseUrl()) }
        // DialogActivityManager's queue outlives a test within the JVM, so it is emptied before
        // each one.
        DialogActivityManager.clearQueue()
    }

    @After
    fun tearDown() {
        // lets what the shown windows left pending (the 2 s dialog start guard, notification durations, the H5 slot) run out
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)
        // The server is stopped only after the looper has drained, so nothing still pending calls
        // a closed server.
        server?.stop()
        System.clearProperty("flower.network.host")
    }

    /**
     * A set-up plain Activity gives LifecycleManager a resumed activity for the windows to attach
     * to.
     */
    private fun foreground(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Waits for the SDK's executor and the main looper until [done] holds. */
    private fun until(done: () -> Boolean): Boolean {
        // Each round advances the main looper by 200 ms, then sleeps 50 ms of real time so the
        // SDK's executor threads can progress. Fifty rounds come to 10 s of looper time and 2.5 s
        // of sleep before the method gives up and returns false.
        repeat(50) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun coldPopupFromServerIsShownAsFlexibleDialog() {
        foreground()
        // The cold popup only carries an activity_url. The titles asserted below come from what
        // the server answers for that URL.
        val cold = Gson().fromJson("""{"cold_popups":[{"activity_url":"https://api.service.example/luckydog/popup/cold"}]}""", ColdPopupModel::class.java)
        LuckyDogWindowManager.processPopupDialog(cold, null, null, "cold_start")
        // Processing only queues the popup. tryShowDialog asks LuckyDog to show it.
        LuckyDogSDK.tryShowDialog(false)

        // peekNextStartedActivity does not consume the intent, so the polling leaves it for
        // nextStartedActivity on the following line.
        assertTrue(until { shadowOf(app).peekNextStartedActivity() != null })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LuckyDogFlexibleDialog::class.java.name, intent.component?.className)
        // The dialog screen is built from the started intent, so its views show what the intent
        // carried.
        val screen = Robolectric.buildActivity(LuckyDogFlexibleDialog::class.java, intent).setup()
        assertTrue(texts(screen.get().window.decorView).containsAll(listOf("Cold title", "Cold sub", "Go")))
        // Pausing, stopping and destroying the screen ends its lifecycle, so it is not left to the
        // tear-down.
        screen.pause().stop().destroy()
    }

    @Test
    fun lowUpdateDialogFromSettingsOpensTheAppStore() {
        foreground()
        // the host app is version 420; the settings server asks for at least 500
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 420
        // Fetches the static settings channel for the scene. The next line waits until
        // data.common_info.low_update has arrived.
        LuckyDogSDK.getSettingsService().updateSettingIfNeededFromScene(com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService.Channel.STATIC, "window_test")
        assertTrue(until { LuckyDogSDK.getSettingsService().getSettingsByKey(com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.low_update") != null })
        // Cleared so that the check after showLowUpdateDialog sees only the activity that the call
        // starts.
        shadowOf(app).clearNextStartedActivities()
        LuckyDogSDK.showLowUpdateDialog()

        assertTrue(until { shadowOf(app).peekNextStartedActivity() != null })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(com.bytedance.ug.sdk.luckydog.window.dialog.LuckyDogLowUpdateDialog::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(com.bytedance.ug.sdk.luckydog.window.dialog.LuckyDogLowUpdateDialog::class.java, intent).setup()
        val root = screen.get().window.decorView
        assertTrue(texts(root).containsAll(listOf("Update needed", "Your version is too old", "Update")))
        // Runs a second of posted main-looper work before the click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The test expects a click on x34_r to finish the screen and start the store intent.
        root.findViewById<android.view.View>(com.ss.android.ugc.aweme.flower_plugin.R.id.x34_r)!!.performClick()
        assertTrue(until { screen.get().isFinishing })
        val store = shadowOf(screen.get()).nextStartedActivity
        // The store intent points at the host's own package name.
        assertEquals("market://details?id=${app.packageName}", store.data.toString())
        screen.pause().stop().destroy()
    }

    /**
     * Wraps data in the msg_id, msg_type and data envelope as bytes. msg_id defaults to
     * System.nanoTime(), so each call gets its own id unless one is passed.
     */
    private fun sync(msgType: Int, data: String, msgId: Long = System.nanoTime()) =
        LuckyDogSDK.onSyncDataUpdate(WindowData().apply { this.data = """{"msg_id":$msgId,"msg_type":$msgType,"data":$data}""".toByteArray() })

    /**
     * A depth-first walk over the view tree. Buttons are TextViews, so their labels are included;
     * views that are neither TextView nor ViewGroup add nothing.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Ten minutes (600_000 ms) past the current time, recomputed on each read and used as
     * ts_expire_ms so that no window has expired.
     */
    private val later get() = System.currentTimeMillis() + 600_000

    @Test
    fun fakePushShowsNotificationWhoseButtonOpensSchema() {
        val page = foreground()
        // msg_type 1 is a letter, which LuckyDog shows as a notification.
        sync(1, """{"letter_id":701,"title":"N title","sub_title":"N sub","button_text":"Open","schema":"sslocal://polaris/letter","duration":5,"ts_expire_ms":$later}""")
        LuckyDogSDK.tryShowNotification()
        assertTrue(until { windows(page).any { "N title" in texts(it) } })
        // single() also asserts that exactly one notification window was added.
        val window = windows(page).single()
        // Empty texts are dropped, so the comparison sees only the title, the subtitle and the
        // button label.
        assertEquals(listOf("N title", "N sub", "Open"), texts(window).filter { it.isNotEmpty() })
        window.findViewById<android.view.View>(com.ss.android.ugc.aweme.flower_plugin.R.id.tv_button)!!.performClick()
        // the click hands the schema to LuckyDogSDK.openSchema (the LuckyDog container starts it as a VIEW intent) and closes the window
        assertTrue(until { windows(page).isEmpty() })
    }

    @Test
    fun aLetterThatCameWithoutAValidServerTimeShowsOnALaterCheck() {
        val page = foreground()
        // the clock is behind the last server time kept (as after a reboot): LuckyDog has no valid time
        LuckyDogLocalStorage.setLastServerTime(later)
        // The level is lowered to INFO so the currentTime error line is logged, then set back to
        // ERROR once it has been seen.
        LuckyDogLogger.setLogLevel(android.util.Log.INFO)
        sync(1, """{"letter_id":709,"title":"Late","duration":5,"ts_expire_ms":$later}""")
        assertTrue(until { ShadowLog.getLogs().any { "currentTime error" in it.msg } })
        LuckyDogLogger.setLogLevel(android.util.Log.ERROR)
        // Resetting the stored server time to 0 makes the clock valid again. checkShowNotification
        // then re-runs the check on the letter that was held back.
        LuckyDogLocalStorage.setLastServerTime(0)
        LuckyDogWindowManager.checkShowNotification()
        LuckyDogSDK.tryShowNotification()
        assertTrue(until { windows(page).any { "Late" in texts(it) } })
    }

    /**
     * Reads the views that the window manager shadow holds for the page, keeping only the
     * PushWindowScrollView notification windows.
     */
    private fun windows(page: Activity) = (org.robolectric.shadow.api.Shadow.extract(page.getSystemService(android.content.Context.WINDOW_SERVICE))
        as org.robolectric.shadows.ShadowWindowManagerImpl).views.filterIsInstance<com.bytedance.ug.sdk.luckydog.window.notification.PushWindowScrollView>()

    @Test
    fun syncDataRoutesEachMsgType() {
        foreground()
        // The envelope routes msg_type 2 to a toast, 4 to a topic, 3 to a popup and 99 to a
        // cancel.
        sync(2, """{"text":"Got coins","symbol_type":1,"duration":2,"toast_key":"k"}""")
        assertTrue(until { org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.let { "Got coins" in texts(it) } == true })
        sync(4, """{"topic":"t1"}""")
        // With the gate closed, popup 801 stays in the queue, where hasDialog can find it before
        // the cancel.
        WindowHost.open = false
        sync(3, """{"popup_id":801,"popup_type":1,"title":"P","ts_expire_ms":$later}""")
        assertTrue(until { DialogActivityManager.hasDialog(801) })
        // msg_type 99 carries cancel_popup_ids. The test expects 801 to leave the queue.
        sync(99, """{"cancel_popup_ids":[801]}""")
        assertTrue(until { !DialogActivityManager.hasDialog(801) })
    }

    @Test
    fun feedbackShowsByType() {
        val page = foreground()
        // Builds feedback_schema from the feedback_type and a body under the key that type uses.
        fun feedback(type: Int, key: String, body: String) =
            LuckyDogSDK.handleFeedbackData(JSONObject("""{"feedback_schema":{"feedback_type":$type,"$key":$body}}"""))

        feedback(2, "feedback_toast", """{"text":"Thanks","ts_expire_ms":$later}""")
        assertTrue(until { org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.let { "Thanks" in texts(it) } == true })

        feedback(4, "feedback_sidebar", """{"text":"Task done","text_color":"#ffffff","bgcolor":["#ff3344","#ff8844"],"sidebar_key":"s","pos_url":"${WindowHost.PAGE_URL}","ts_expire_ms":$later}""")
        // The sidebar is drawn into the page's own view tree, so its text is searched in the decor
        // view.
        assertTrue(until { "Task done" in texts(page.window.decorView) })

        feedback(1, "feedback_notification", """{"letter_id":702,"title":"F title","ts_expire_ms":$later,"pos_url":["${WindowHost.PAGE_URL}"]}""")
        // The notification only needs to reach the host's gate; it is not looked for on screen.
        assertTrue(until { WindowHost.notifications.isNotEmpty() })

        // Closed, so that the Lynx popup stays queued and hasDialog can see it.
        WindowHost.open = false
        feedback(3, "feedback_popup", """{"popup_id":703,"popup_key":"fk","lynx_schema":"sslocal://lynx_popup?url=x&buriedInfo=%7B%7D","ts_expire_ms":$later,"pos_url":["${WindowHost.PAGE_URL}"]}""")
        assertTrue(until { DialogActivityManager.hasDialog(703) })
    }

    @Test
    fun feedbackPopupWithoutBuriedInfoIsScheduled() {
        foreground()
        WindowHost.open = false
        // Unlike the popup in feedbackShowsByType, this lynx_schema has no buriedInfo parameter,
        // and the popup must still be queued.
        LuckyDogSDK.handleFeedbackData(JSONObject("""{"feedback_schema":{"feedback_type":3,"feedback_popup":{"popup_id":704,"lynx_schema":"sslocal://lynx_popup?url=x","ts_expire_ms":$later,"pos_url":["${WindowHost.PAGE_URL}"]}}}"""))
        assertTrue(until { DialogActivityManager.hasDialog(704) })
    }

    @Test
    fun lynxPopupOpensLuckyCatLynxScreenWithItsDataAndTheQueueGoesOnAfterIt() {
        foreground()
        // popup_type 3 carries an encoded lynx_schema. The test expects LuckyCatLynxActivity to
        // receive the decoded URL.
        sync(3, """{"popup_id":805,"popup_type":3,"title":"Lynx","button_text":"Take","lynx_schema":"sslocal://lynx_popup?url=https%3A%2F%2Fpage.example%2Flynx","ts_expire_ms":$later}""")
        LuckyDogSDK.tryShowDialog(false)
        assertTrue(until { shadowOf(app).peekNextStartedActivity() != null })
        val screen = Robolectric.buildActivity(LuckyCatLynxActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertEquals("https://page.example/lynx", screen.get().url)
        // initData is JSON, and the popup's own fields sit under popupData.
        assertEquals("Take", JSONObject(screen.get().initData!!).getJSONObject("popupData").getString("button_text"))
        // a popup queued while the Lynx screen is up waits; it shows once the screen is closed
        sync(3, """{"popup_id":806,"popup_type":1,"title":"Next","ts_expire_ms":$later}""")
        // 806 is queued. tryShowDialog and a second of looper time still leave it there while the
        // Lynx screen is up.
        assertTrue(until { DialogActivityManager.hasDialog(806) })
        LuckyDogSDK.tryShowDialog(false)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(DialogActivityManager.hasDialog(806))
        // Destroying the Lynx screen frees the slot, and the queued popup then starts as a
        // LuckyDogFlexibleDialog.
        screen.pause().stop().destroy()
        assertTrue(until { shadowOf(app).peekNextStartedActivity()?.component?.className == LuckyDogFlexibleDialog::class.java.name })
    }

    @Test
    fun h5PageBorrowsTheDialogSlot() {
        // A FragmentActivity supplies the lifecycle that registerBridgeV3 takes together with the
        // WebView.
        val page = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val web = android.webkit.WebView(page)
        LuckyDogSDK.registerBridgeV3(web, page.lifecycle)
        // The callback stores the bridge result. After the main looper is idled, the result is
        // null if no answer came.
        fun call(name: String, params: String = "{}"): com.bytedance.sdk.bridge.model.BridgeResult? {
            var answer: com.bytedance.sdk.bridge.model.BridgeResult? = null
            com.bytedance.sdk.bridge.js.JsBridgeManager.call(name, JSONObject(params), web) { answer = it }
            ShadowLooper.idleMainLooper()
            return answer
        }
        assertEquals(true, call("luckycatDialogQueueIsEmpty")!!.data.getBoolean("is_empty"))

        WindowHost.open = false
        // With the gate closed, the page's show request with key h5k waits in LuckyDog's queue.
        call("luckycatDialogAction", """{"type":"show","key":"h5k","priority":"High"}""")
        assertEquals(false, call("luckycatDialogQueueIsEmpty")!!.data.getBoolean("is_empty"))
        // check names the page's request while it waits in the queue
        assertEquals("h5k", call("luckycatDialogAction", """{"type":"check"}""")!!.data.optString("key"))
        // Reopening the gate and asking LuckyDog to show hands the queued request to the page.
        WindowHost.open = true
        LuckyDogSDK.tryShowDialog(false)
        // the page has the slot: native dialogs wait until it finishes
        assertTrue(until { !DialogActivityManager.isDialogEnabled() })
        // The page is told it may show through exactly one luckycatCanShowDialog event carrying
        // its key.
        assertEquals(listOf("""luckycatCanShowDialog {"key":"h5k"}"""), WindowHost.webEvents)
        // Nothing is waiting any more, so check answers with an empty key.
        assertEquals("", call("luckycatDialogAction", """{"type":"check"}""")!!.data.optString("key"))
        // The test expects code 1 for this type, and the slot stays held afterwards.
        assertEquals(1, call("luckycatDialogAction", """{"type":"renew_unknown","key":"h5k"}""")!!.code)
        assertTrue(!DialogActivityManager.isDialogEnabled())
        // finish with the page's key gives the slot back, so native dialogs are enabled again.
        call("luckycatDialogAction", """{"type":"finish","key":"h5k"}""")
        assertTrue(DialogActivityManager.isDialogEnabled())
    }
}
