/*
 * Places a floating sidebar view over an activity's content frame and can hide every sidebar it
 * tracks. show checks the activity, then addView builds layout params from the model's position
 * string and creates a new SideBarView. addView posts a ShowTask to a main-looper handler, so the
 * view is attached on the main thread. ShowTask adds the new view, removes any view already
 * recorded for the same content frame, and records the new one in the shared map, which hide later
 * empties. Each show outcome, success or failure with a reason, is passed to WindowEventHelper.
 */
package com.bytedance.ug.sdk.luckydog.window.sidebar

import android.app.Activity
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.window.events.WindowEventHelper
import java.util.concurrent.ConcurrentHashMap

object SidebarManager : WeakHandler.IHandler {

    private const val TAG = "LuckyDogSidebarManager"
    
    /**
     * Maps each content frame to the sidebar last shown in it; ShowTask replaces the entry, so
     * each frame keeps at most one tracked view.
     */
    private val sidebarViews = ConcurrentHashMap<FrameLayout, SideBarView>()
    
    /**
     * Only used for post; the posted ShowTask runs on the main looper whichever thread called
     * addView.
     */
    private val handler = WeakHandler(Looper.getMainLooper(), this)

    fun show(activity: Activity?, sideBarModel: SidebarModel) {
        LuckyDogLogger.i(TAG, "showSidebar")
        // A null activity returns without any report, unlike the finishing case below.
        if (activity == null) return
        if (activity.isFinishing) {
            WindowEventHelper.reportTaskSidebarShow(sideBarModel.sidebarKey, false, "topActivity is finished")
            LuckyDogLogger.i(TAG, "topActivity is finished")
            return
        }
        addView(activity, sideBarModel)
    }

    /**
     * The try covers building params, the content-frame lookup (the !! throws if it is absent) and
     * view construction; errors inside ShowTask happen later on the main thread, outside this
     * catch.
     */
    fun addView(topActivity: Activity, sideBarModel: SidebarModel) {
        try {
            LuckyDogLogger.i(TAG, "addView topActivity = $topActivity")
            val params: FrameLayout.LayoutParams = createLayoutParams(topActivity, sideBarModel)
            val rootView = topActivity.window.decorView.findViewById<FrameLayout>(android.R.id.content)!!
            val sideBarView = SideBarView(topActivity, sideBarModel)
            handler.post(ShowTask(sideBarView, rootView, params, sideBarModel))
        } catch (e: Exception) {
            WindowEventHelper.reportTaskSidebarShow(sideBarModel.sidebarKey, false, "exception e = ${e.message}")
            LuckyDogLogger.e(TAG, e.message)
        }
    }

    /**
     * Only sets visibility to GONE, and the views stay in their parents; after the clear, a later
     * ShowTask finds no old view to remove for those frames.
     */
    fun hide(){
        LuckyDogLogger.i(TAG, "hideBar")
        for (entry in sidebarViews.entries) {
            val view = sidebarViews[entry.key]
            if (view != null) {
                view.visibility = View.GONE
            }
        }
        sidebarViews.clear()
    }

    /**
     * Position is "top,right,bottom,left" in dp, where -1 means unset. Top beats bottom and left
     * beats right. "10,-1,-1,20" gives TOP|LEFT with top 10 and left 20; "-1,8,30,-1" gives
     * BOTTOM|RIGHT with bottom 30 and right 8.
     */
    private fun createLayoutParams(activity: Activity, model: SidebarModel?): FrameLayout.LayoutParams {
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val position = model?.position ?: ""
        // A non-numeric field becomes null and then 0, a set edge with zero margin rather than
        // unset; a null model gives "", which splits into one part and returns the default params.
        val parts = position.split(",").map { it.toIntOrNull() }
        
        if (parts.size != 4) {
            return layoutParams  // Return default params if invalid format
        }

        val top = parts[0] ?: 0
        val right = parts[1] ?: 0
        val bottom = parts[2] ?: 0
        val landleft = parts[3] ?: 0

        // 初始化边距
        var topMargin = 0
        var rightMargin = 0
        var bottomMargin = 0
        var leftMargin = 0

        // 设置垂直方向的位置
        when {
            top != -1 -> {
                layoutParams.gravity = Gravity.TOP
                topMargin = top
            }
            bottom != -1 -> {
                layoutParams.gravity = Gravity.BOTTOM
                bottomMargin = bottom
            }
            else -> {
                layoutParams.gravity = Gravity.TOP
            }
        }

        // 设置水平方向的位置
        when {
            landleft != -1 -> {
                layoutParams.gravity = layoutParams.gravity or Gravity.LEFT
                leftMargin = landleft
            }
            right != -1 -> {
                layoutParams.gravity = layoutParams.gravity or Gravity.RIGHT
                rightMargin = right
            }
            else -> {
                layoutParams.gravity = layoutParams.gravity or Gravity.LEFT
            }
        }

        // 确保顶部边距不小于侧边栏的最小顶部边距
        if (topMargin < SideBarView.getStatusBarHeight()) {
            topMargin = SideBarView.getStatusBarHeight()
        }

        // 设置所有边距
        layoutParams.setMargins(
            UIUtils.dip2Px(activity, leftMargin.toFloat()).toInt(),
            UIUtils.dip2Px(activity, topMargin.toFloat()).toInt(),
            UIUtils.dip2Px(activity, rightMargin.toFloat()).toInt(),
            UIUtils.dip2Px(activity, bottomMargin.toFloat()).toInt()
        )

        return layoutParams
    }

    /**
     * Adds the new view before removing the old one from the same frame, and replaces the map
     * entry only after both steps.
     */
    private class ShowTask(
        private val sideBarView: SideBarView,
        private val rootView: FrameLayout,
        private val params: FrameLayout.LayoutParams,
        private val sideBarModel: SidebarModel
    ) : Runnable {
        override fun run() {
            sideBarView.visibility = View.VISIBLE
            rootView.addView(sideBarView, params)
            sidebarViews[rootView]?.let { oldView ->
                LuckyDogLogger.i(TAG, "remove view")
                rootView.removeView(oldView)
            }
            sidebarViews[rootView] = sideBarView
            WindowEventHelper.reportTaskSidebarShow(sideBarModel.sidebarKey, true, "success")
        }
    }

    /**
     * Only logs; nothing in this object sends messages to the handler.
     */
    override fun handleMsg(msg: Message) {
        LuckyDogLogger.i(TAG, "handleMsg")
    }
}
