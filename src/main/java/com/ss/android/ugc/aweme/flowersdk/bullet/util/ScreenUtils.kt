/*
 * Reads screen metrics. When no context is given, it uses the SDK's global context. Any exception
 * is logged, and a fallback is returned: null for the size, 0 for the density and for the status
 * bar height.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk

object ScreenUtils {

    private const val TAG = "ScreenUtils"

    /**
     * return intArrayOf(widthPixels, heightPixels)
     */
    fun getScreenSize(context: Context? = null): IntArray? {
        val mContext = context ?: FlowerSdk.getContext()
        return kotlin.runCatching {
            val windowManager = mContext!!.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            windowManager?.defaultDisplay?.let {
                val pair = Point().apply {
                    // On API 17 and later, the real size includes the system decoration areas;
                    // earlier versions only give the usable size.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        it.getRealSize(this)
                    } else {
                        it.getSize(this)
                    }
                }
                // runCatching is inline, so this return leaves getScreenSize directly with the
                // display's size.
                return intArrayOf(pair.x, pair.y)
            }
            // This path is used only when there is no WindowManager or no default display, and it
            // falls back to the display metrics.
            return mContext.resources.displayMetrics.run {
                intArrayOf(widthPixels, heightPixels)
            }
        }.onFailure {
            FlowerLogger.e(TAG, "getScreenSize failed! reason: ${it.message}")
        }.getOrNull()
    }

    fun getDensity(context: Context? = null): Float {
        val mContext = context ?: FlowerSdk.getContext()
        return kotlin.runCatching {
            mContext!!.resources.displayMetrics.density
        }.onFailure {
            FlowerLogger.e(TAG, "getDensity failed! reason: ${it.message}")
        }.getOrElse { 0f }
    }

    fun getStatusBarHeight(context: Context? = null): Int {
        val mContext = context ?: FlowerSdk.getContext()
        return runCatching {
            val resources = mContext!!.applicationContext.resources
            // getIdentifier returns 0 when the resource is missing, so takeIf gives null and the
            // method returns 0.
            resources.getIdentifier("status_bar_height", "dimen", "android")
                .takeIf { it > 0 }
                ?.let { resources.getDimensionPixelSize(it) }
        }.onFailure {
            FlowerLogger.e(TAG, "getStatusBarHeight failed! reason: ${it.message}")
        }.getOrNull() ?: 0
    }
}
