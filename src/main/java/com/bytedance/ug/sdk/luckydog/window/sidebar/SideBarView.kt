/*
 * Shows a draggable floating side bar whose label, text color, gradient colors and starting corner
 * shape come from a SidebarModel. The constructor inflates the layout, applies the background and
 * corner radii, and schedules a one-time label change after three seconds. Touches on the root
 * layout drive everything: a press records the start position, moves clamp the bar to the screen
 * and flip its rounded side, and release snaps it to the nearer horizontal edge, treating a
 * near-stationary release as a click. Clicking and detaching both call SidebarManager.hide().
 */
package com.bytedance.ug.sdk.luckydog.window.sidebar

import android.animation.TimeInterpolator
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.mt.protector.impl.CastProtectorUtils
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.window.dialog.FlexibleDialogManager
import com.bytedance.ug.sdk.luckydog.window.events.WindowEventHelper
import com.ss.android.ugc.aweme.flower_plugin.R

class SideBarView(context: Context, sideBarModel: SidebarModel) : FrameLayout(context) {

    companion object {
        /**
         * Filled once by the static init below; stays null if both reflective lookups fail.
         */
        private var cachedApplication: Application? = null

        // Resolve the application through AppGlobals, falling back to ActivityThread
        init {
            var application: Application? = null
            try {
                application = Class.forName("android.app.AppGlobals")
                        .getMethod("getInitialApplication")
                        .invoke(null) as? Application
                if (application == null) {
                    // Throwing inside the try sends a null result to the same ActivityThread
                    // fallback as a reflection failure.
                    throw IllegalStateException("Static initialization of Applications must be on main thread.")
                }
            } catch (e: Exception) {
                LuckyDogLogger.e("SideBarView", "err = $e")
                try {
                    application = Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication")
                            .invoke(null) as? Application
                } catch (ignored: Exception) {
                    LuckyDogLogger.e("SideBarView", "err = $e")
                }
            } finally {
                cachedApplication = application
            }
        }

        /**
         * Requires cachedApplication to be non-null, otherwise the !! throws; returns 0 when the
         * platform dimension is not found.
         */
        fun getStatusBarHeight(): Int {
            val resourceId = cachedApplication!!.resources.getIdentifier("status_bar_height", "dimen", "android")
            var result = 0
            if (resourceId > 0) {
                result = cachedApplication!!.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }
    }

    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    /**
     * Half the screen width, recomputed on every press; it decides which edge the bar snaps to and
     * which side gets rounded.
     */
    private var middleX: Float = 0.toFloat()
    /**
     * The touched view's on-screen left edge (rawX minus x), updated only when the bar flips
     * sides, so moveBar can tell which way the bar has moved since then.
     */
    private var lastTouchOffsetX: Float = 0.toFloat()
    private var touchDownRawX: Float = 0.toFloat()
    private var touchDownRawY: Float = 0.toFloat()
    /**
     * 0 before the first setRadius call, then 2 for the left-edge shape or 1 for the right-edge
     * shape.
     */
    private var radiusState = 0

    private lateinit var context: Context
    private lateinit var sideBarModel: SidebarModel

    private var rootLayout: RelativeLayout? = null
    private var titleView: TextView? = null

    private var backgroundDrawable: GradientDrawable? = null

    private val autoHideDelayMs = 3000L
    private var closeHintShown = false

    private var startX: Float = 0.toFloat()
    private var startY: Float = 0.toFloat()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs once on the main looper, three seconds after scheduleAutoHide.
     */
    private val hideRunnable = Runnable { showCloseHint() }

    /**
     * GradientDrawable reads these as x/y pairs for top-left, top-right, bottom-right and
     * bottom-left, so this set rounds the right side heavily for a bar docked on the left.
     */
    private val radiiLeft = floatArrayOf(
        30f, 30f, 300f, 300f, 300f, 300f,
        30f, 30f
    )

    /**
     * Mirror of radiiLeft: heavy rounding on the left side for a bar docked on the right.
     */
    private val radiiRight = floatArrayOf(
        300f, 300f, 30f, 30f, 30f, 30f,
        300f, 300f
    )

    init {
        this.bindModel(context, sideBarModel)
        this.initViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LuckyDogLogger.i("SideBarView", "onDetachedFromWindow hide bar")
        SidebarManager.hide()
    }

    private fun bindModel(context: Context, sideBarModel: SidebarModel) {
        this.context = context
        this.sideBarModel = sideBarModel
        backgroundDrawable = GradientDrawable()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.x34_h, this)

        titleView = findViewById<View>(R.id.x34_v) as? TextView

        if (TextUtils.isEmpty(sideBarModel.text)) {
            titleView?.text = context.getResources().getString(R.string.x34_c)
        } else {
            titleView?.text = sideBarModel.text
        }
        titleView?.setTextColor(CastProtectorUtils.parseColor(sideBarModel.textColor))

        rootLayout = findViewById<View>(R.id.x34_u) as RelativeLayout

        // Both steps change the same drawable, so the gradient colors survive when setRadius later
        // assigns corner radii.
        applyGradientBackground()
        updateRadiusFromConfig()

        rootLayout?.setOnTouchListener { v, event ->
            when (event.action) {

                MotionEvent.ACTION_DOWN -> {
                    // Screen size is read on each press so later clamping and snapping use the
                    // current display.
                    readScreenMetrics(context)
                    middleX = (screenWidth / 2).toFloat()
                    lastTouchOffsetX = event.rawX - event.x
                    touchDownRawX = event.rawX
                    touchDownRawY = event.rawY
                    startX = x
                    startY = y
                }

                MotionEvent.ACTION_MOVE -> {
                    moveBar(event)
                }

                MotionEvent.ACTION_UP -> {
                    // A release within 5 px of the press on both axes counts as a click, e.g. down
                    // at (100, 400) and up at (103, 402).
                    val moved = Math.abs(event.rawX - touchDownRawX) > 5 || Math.abs(event.rawY - touchDownRawY) > 5
                    // The snap animation starts even for a click, before the popup opens.
                    animateToEdge(event.rawX)
                    if (!moved) {
                        onBarClicked()
                    }
                }
            }
            true
        }

        if (!closeHintShown) {
            scheduleAutoHide()
        }
    }

    private fun onBarClicked() {
        LuckyDogLogger.i("SideBarView", "click")
        FlexibleDialogManager.openPopupSchema(sideBarModel.openSchema)
        SidebarManager.hide()
        WindowEventHelper.reportTaskSidebarClick(sideBarModel.sidebarKey)
    }

    private fun scheduleAutoHide() {
        // Removing first keeps at most one pending runnable.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, autoHideDelayMs)
    }

    private fun showCloseHint() {
        closeHintShown = true
        titleView!!.text = context.getResources().getString(R.string.x34_d)
    }

    private fun updateRadiusFromConfig() {
        val position = sideBarModel.position
        val parts: List<String>? = position?.split(",")
        // Only a four-part comma list is read: a value other than -1 in part 3 picks the left
        // shape, else one in part 1 picks the right shape, e.g. "-1,20,-1,-1" gives 1 and
        // "0,-1,0,8" gives 2.
        if (parts != null && parts.size == 4) {
            if (Integer.parseInt(parts[3]) != -1) {
                setRadius(2)
            } else if (Integer.parseInt(parts[1]) != -1) {
                setRadius(1)
            } else {
                setRadius(2)
            }
        } else {
            setRadius(2)
        }
    }

    private fun setRadius(change: Int) {
        // Skips redundant work during drags, where moveBar may request the same state on every
        // event.
        if (radiusState == change) return
        radiusState = change
        val drawable = backgroundDrawable
        if (drawable != null) {
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
            if (radiusState == 2) {
                drawable.cornerRadii = radiiLeft
            } else {
                drawable.cornerRadii = radiiRight
            }
        }
        rootLayout!!.background = backgroundDrawable
        LuckyDogLogger.i("SideBarView", "setRadius changeFlage =  $radiusState")
    }

    private fun applyGradientBackground() {
        // With a single color both gradient ends match, giving a solid fill; a parse failure or
        // empty array is caught and logged, leaving the background unchanged.
        val bgArray = sideBarModel.bgColor ?: return
        try {
            val colors = IntArray(2)
            colors[0] = Color.parseColor(bgArray[0])
            colors[1] = if (bgArray.size > 1) Color.parseColor(bgArray[1]) else colors[0]
            val backgroundDrawable = backgroundDrawable
            if (backgroundDrawable != null) {
                backgroundDrawable.shape = GradientDrawable.RECTANGLE
                backgroundDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                backgroundDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                backgroundDrawable.setColors(colors)
            }
            rootLayout!!.background = backgroundDrawable
        } catch (exception: Exception) {
            LuckyDogLogger.e("SideBarView", "setGradientBgDrawable(), ${exception.message}")
        }
    }

    private fun readScreenMetrics(context: Context?) {
        val manager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    private fun moveBar(event: MotionEvent) {
        // Horizontal range is [2, screenWidth - width - 2], e.g. 1080 px wide and 200 px bar gives
        // 2 to 878.
        val maxX = (screenWidth - width).toFloat() - 2f
        // Vertical range runs from 10 px below the status bar to three bar heights plus 10 px
        // above the screen bottom.
        val maxY = (screenHeight - height * 3).toFloat() - 10f
        var minY = getStatusBarHeight() + 10f
        // Position follows the finger's total travel since the press, so dragging 500 px right
        // from startX 500 asks for 1000 and clamps to 878.
        var targetX = startX + event.rawX - touchDownRawX
        if (targetX < 2f) {
            targetX = 2f
        }
        if (targetX > maxX) {
            targetX = maxX
        }
        setX(targetX)

        var targetY = startY + event.rawY - touchDownRawY
        if (targetY < minY) {
            targetY = minY
        }
        if (targetY > maxY) {
            targetY = maxY
        }
        setY(targetY)

        // A positive offset means the bar moved right since the last flip; it flips only when the
        // finger is also past the middle, and lastTouchOffsetX resets so the next flip is measured
        // from here.
        val offsetX = event.rawX - event.x - lastTouchOffsetX
        if (offsetX > 0 && event.rawX > middleX) {
            lastTouchOffsetX = event.rawX - event.x
            setRadius(1)
            LuckyDogLogger.d("SideBarView", "move to right")
        }
        if (offsetX < 0 && event.rawX < middleX) {
            lastTouchOffsetX = event.rawX - event.x
            setRadius(2)
            LuckyDogLogger.d("SideBarView", "move to left")
        }
    }

    private fun animateToEdge(rawX: Float) {
        val targetX: Float
        // A release exactly at the middle goes right; the left target is 0, while dragging stops
        // at 2.
        if (rawX >= middleX) {
            targetX = (screenWidth - width).toFloat() - 2f
        } else {
            targetX = 0f
        }
        // The overshoot interpolator briefly passes the edge before settling; only x is animated,
        // so y stays where the drag left it.
        animate()
                .setDuration(400)
                .setInterpolator(OvershootInterpolator() as TimeInterpolator)
                .x(targetX)
                .start()
    }
}
