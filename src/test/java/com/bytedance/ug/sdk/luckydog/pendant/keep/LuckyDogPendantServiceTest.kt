/*
 * Checks the life cycle of a page pendant in LuckyDogPendantService. initPendant takes a model
 * with a scene and a cross token. showPendant, or showPendantInFrameLayout, adds one view to the
 * target layout; hidePendant takes it off. releasePendant drops the pendant and clears its scene.
 * Show does nothing before init or after release. The tests tell these apart by counting the
 * target layout's children.
 */
package com.bytedance.ug.sdk.luckydog.pendant.keep

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckydog.api.pendant.PendantModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A page's pendant: initialised with a scene, shown on and hidden from an activity, released. */
@RunWith(RobolectricTestRunner::class)
class LuckyDogPendantServiceTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own service.
     */
    private val service = LuckyDogPendantService()

    /**
     * The scene id and cross token set here are the ones that getLocalTimeModel and isInit report
     * back below.
     */
    private fun model() = PendantModel().apply {
        sceneId = "scene-1"
        crossToken = "cross-1"
    }

    @Test
    fun pendantShowsOnActivityAndHides() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        val before = content.childCount
        service.initPendant(model())
        service.updatePendantAckedTime(30)

        // Showing twice on the same activity still adds only one view, as the count after the idle
        // shows.
        service.showPendant(activity, null, -1)
        service.showPendant(activity, null, -1)
        ShadowLooper.idleMainLooper()
        assertEquals(before + 1, content.childCount)
        // The local time model is the scene id plus the acked time from updatePendantAckedTime, as
        // a JSON string in this key order.
        assertEquals(JSONObject().put("scene_id", "scene-1").put("acked_time", 30).toString(), service.getLocalTimeModel())

        service.hidePendant(activity)
        ShadowLooper.idleMainLooper()
        assertEquals(before, content.childCount)
        service.releasePendant()
    }

    @Test
    fun nothingShowsBeforeInitOrAfterRelease() {
        // Releases first, so the service starts with no pendant and the show before init must add
        // nothing.
        service.releasePendant()
        val layout = FrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        service.showPendantInFrameLayout(layout, null, 0)
        ShadowLooper.idleMainLooper()
        assertEquals(0, layout.childCount)

        service.initPendant(model())
        // isInit is true only for the cross token the model was initialised with.
        assertTrue(service.isInit("cross-1"))
        assertFalse(service.isInit("cross-2"))
        service.showPendantInFrameLayout(layout, null, 0)
        ShadowLooper.idleMainLooper()
        assertEquals(1, layout.childCount)
        // Release takes the view off the layout and resets the scene id to an empty string.
        service.releasePendant()
        assertEquals(0, layout.childCount)
        assertEquals("", service.getPendantSceneId())
    }
}
