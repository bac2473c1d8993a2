/*
 * Runs the back-to-page flow end to end in Robolectric. A venue schema is opened first, and then a
 * web page sends a campaign.open bridge call that names that venue as backToSchema with enterFrom
 * 4Tab. Given the activity id, the debug screen must then start a land_tab URI that carries the
 * tab, the id and the venue.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.ss.android.ugc.aweme.aweme_flower_impl.PluginStart
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.specact.common.IFlowerMemoryService
import com.ss.android.ugc.aweme.task.core.api.ITaskParser
import com.ss.android.ugc.aweme.task.core.api.ITaskService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.URLEncoder

/** Job 7: the debug screen, started as the system starts it, sends the user back to the campaign page. */
@RunWith(RobolectricTestRunner::class)
class BackToMainPageTestActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun typedActivityIdGoesBackToTheTabTheVenueWasOpenedFrom() {
        val plugin = PluginStart.plugin()
        // These bindings accept every task and never report low memory, so neither check stops the
        // open.
        ServiceManager.get().bindInstance(ITaskService::class.java, object : ITaskService {
            override fun getTaskParser() = ITaskParser { true }
        })
        ServiceManager.get().bindInstance(IFlowerMemoryService::class.java, object : IFlowerMemoryService {
            override fun isLowMemoryInJsCall(memoryLevel: String?) = false
            override fun monitorDowngradeInJsCall(memoryLevel: String?, enterFrom: String?) {}
        })
        // the venue (activity "flower") is open, and its page opened a task from the feed's tab
        val venue = "sslocal://flower/lynxview?url=https%3A%2F%2Ffiles.example%2Fpage&ug_activity_id=flower"
        var opened: Boolean? = null
        plugin.getRouterService()!!.openSchemaAsync(venue, 1000) { opened = it }
        val end = System.currentTimeMillis() + 5000
        // openSchemaAsync answers through a callback, so this loop runs the main looper for up to
        // 5 s; if opened is still null after that, the next line fails.
        while (opened == null && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper().also { Thread.sleep(20) }
        assertEquals(true, opened)
        // A real, set-up Activity is registered as the Context of the page that sends the bridge
        // call.
        val page = XContextProviderFactory().apply { registerHolder(Context::class.java, Robolectric.buildActivity(Activity::class.java).setup().get()) }
        XBridge.handle("campaign.open", DefaultXReadableMapImpl(JSONObject("""{"isRoot": true, "enterFrom": "4Tab", "backToSchema": "$venue", "schema": "sslocal://flower/task"}""")),
            object : XBridgeMethod.Callback { override fun invoke(data: Map<String, Any?>) {} }, XBridgePlatformType.WEB, page, "Flower")
        ShadowLooper.idleMainLooper()
        // Drains the intents started so far, so that the final check sees only the one the debug
        // screen starts.
        while (shadowOf(app).nextStartedActivity != null) Unit

        val screen = Robolectric.buildActivity(BackToMainPageTestActivity::class.java, Intent(app, BackToMainPageTestActivity::class.java)).setup().get()
        // The form's first child must be the text field and its second child the button, or these
        // casts fail.
        val form = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText("flower")
        (form.getChildAt(1) as Button).performClick()
        ShadowLooper.idleMainLooper()

        // The intent is looked for on the application first and then on the screen itself.
        val started = shadowOf(app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
        // The whole venue schema is percent-encoded once more inside url=, so its %3A becomes
        // %253A and its : becomes %3A.
        assertEquals("aweme://land_tab?tabid=activity&activityid=flower&url=" + URLEncoder.encode(venue, "UTF-8"), started.data.toString())
    }
}
