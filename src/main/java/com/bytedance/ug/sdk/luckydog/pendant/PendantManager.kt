/*
 * Holds the pendant's state in one process-wide object: the model set by initPendant, and the
 * acked time, which the volatile fields publish across threads. showLayout and hideLayout keep at
 * most one pendant view per FrameLayout, and only while a model is set. releasePendant detaches
 * every view and clears the state.
 */
package com.bytedance.ug.sdk.luckydog.pendant

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckydog.api.pendant.PendantModel
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Keeps the pendant's model and acked time, and puts one pendant view per FrameLayout.
 */
object PendantManager {

    private const val TAG = "PendantManager"

    @Volatile
    private var model: PendantModel? = null

    @Volatile
    private var ackedTime: Int = 0

    /**
     * Keys are weak and values are WeakReferences, so a layout or view that nothing else holds
     * drops out without a hide.
     */
    private val pendantViews = WeakHashMap<FrameLayout, WeakReference<View>>()

    @JvmStatic
    fun initPendant(model: PendantModel) {
        LuckyDogLogger.i(TAG, "initPendant sceneId = ${model.sceneId}")
        this.model = model
        // A new model starts with no acked time; views already shown stay attached.
        ackedTime = 0
    }

    @JvmStatic
    fun isInit(): Boolean = model != null

    /**
     * Initialised for this cross token only.
     */
    @JvmStatic
    fun isInit(crossToken: String): Boolean = model?.crossToken == crossToken

    /**
     * The activity's content layout, or null when it has none.
     */
    @JvmStatic
    fun getLayout(activity: Activity): FrameLayout? {
        return activity.findViewById<View>(android.R.id.content) as? FrameLayout
    }

    @JvmStatic
    fun showLayout(layout: FrameLayout, params: FrameLayout.LayoutParams?, viewIndex: Int) {
        if (!isInit()) {
            LuckyDogLogger.i(TAG, "showLayout, pendant is not init")
            return
        }
        // Reuses the view recorded for this layout while it is alive, else creates and records
        // one, so repeated calls keep one pendant per layout.
        val view = pendantViews[layout]?.get() ?: View(layout.context).also { pendantViews[layout] = WeakReference(it) }
        if (view.parent == null) {
            val lp = params ?: FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // An out-of-range index becomes -1, which addView treats as the end; e.g. with 3
            // children, index 5 appends and index 2 inserts before the third child.
            val index = if (viewIndex < 0 || viewIndex > layout.childCount) -1 else viewIndex
            layout.addView(view, index, lp)
        }
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideLayout(layout: FrameLayout) {
        // Removing the entry means the next show creates a fresh view; a layout never shown
        // returns at once.
        val view = pendantViews.remove(layout)?.get() ?: return
        layout.removeView(view)
    }

    @JvmStatic
    fun releasePendant() {
        LuckyDogLogger.i(TAG, "releasePendant")
        // Views already collected are skipped; afterwards the model is cleared, so isInit turns
        // false until the next initPendant.
        pendantViews.forEach { (layout, view) -> view.get()?.let { layout.removeView(it) } }
        pendantViews.clear()
        model = null
        ackedTime = 0
    }

    @JvmStatic
    fun updateAckedTime(ackedTime: Int) {
        this.ackedTime = ackedTime
    }

    @JvmStatic
    fun getAckedTime(): Int = ackedTime

    @JvmStatic
    fun getSceneId(): String = model?.sceneId ?: ""

    /**
     * The local time state as JSON: scene id and acked time.
     */
    @JvmStatic
    fun getLocalTimeModel(): String {
        // With no model the scene id is empty, e.g. {"scene_id":"","acked_time":0} after release.
        return JSONObject().apply {
            put("scene_id", getSceneId())
            put("acked_time", ackedTime)
        }.toString()
    }
}
