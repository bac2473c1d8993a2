package com.bytedance.ug.sdk.luckydog.window

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager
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
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/** The host's part for the window jobs: starts the plug-in once, and plays the host's dialog gate. */
internal object WindowHost : ILuckyDogDialogConfig {
    val dialogs = mutableListOf<IDialogRequest>()
    val notifications = mutableListOf<INotificationRequest>()
    var started = false
    private var app: Application? = null

    fun start(): Application {
        val current = RuntimeEnvironment.getApplication()
        ApplicationHolder.setApplication(current)
        if (app !== current) {
            current.registerActivityLifecycleCallbacks(LifecycleManager.getInstance())
            app = current
        }
        if (!started) {
            ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
            SpiPluginBinder().bindPluginSpi()
            ServiceManager.get().getService(IFlowerPluginService::class.java).init(IFlowerPluginService.InitConfig())
            ShadowLooper.idleMainLooper()
            started = true
        }
        // the host hands LuckyDog its dialog gate: it lets each dialog show at once
        LuckyDogSDKConfigManager.getInstance().init(current, LuckyDogConfig.Builder().setDialogConfig(this).build())
        // the server's time, as the settings answers' X-Bdn-Timestamp header gives it (the stand-in server sends none)
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        TimeManager.inst().setServerTime(System.currentTimeMillis(), SystemClock.elapsedRealtime() - 10)
        dialogs.clear()
        notifications.clear()
        return current
    }

    override fun showDialog(request: IDialogRequest): Boolean {
        dialogs += request
        request.show(null)
        return true
    }

    override fun showNotification(request: INotificationRequest): Boolean {
        notifications += request
        return false
    }

    override fun isDialogQueueEmpty() = true
}

@RunWith(RobolectricTestRunner::class)
class WindowJobsTest {
    private lateinit var app: Application
    private var server: StandInServer? = null

    @Before
    fun setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        app = WindowHost.start()
        server = StandInServer(File("src/test/resources/window")).also { System.setProperty("flower.network.host", it.baseUrl()) }
        DialogActivityManager.clearQueue()
    }

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty("flower.network.host")
    }

    private fun foreground(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Waits for the SDK's executor and the main looper until [done] holds. */
    private fun until(done: () -> Boolean): Boolean {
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
        val cold = Gson().fromJson("""{"cold_popups":[{"activity_url":"https://api.service.example/luckydog/popup/cold"}]}""", ColdPopupModel::class.java)
        LuckyDogWindowManager.processPopupDialog(cold, null, null, "cold_start")
        LuckyDogSDK.tryShowDialog(false)

        assertTrue(until { shadowOf(app).peekNextStartedActivity() != null })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LuckyDogFlexibleDialog::class.java.name, intent.component?.className)
        val dialog = Robolectric.buildActivity(LuckyDogFlexibleDialog::class.java, intent).setup().get()
        assertTrue(dialog.window.decorView.toString(), !dialog.isFinishing)
    }
}
