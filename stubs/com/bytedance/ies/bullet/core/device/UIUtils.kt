// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: pixel to dip conversion with an optional cached density.
package com.bytedance.ies.bullet.core.device

import android.content.Context

object UIUtils {
    @Volatile
    private var cacheScale = 0f

    @Volatile
    private var enableCacheScale = false

    @JvmStatic
    fun setCacheScale(scale: Float) {
        cacheScale = scale
        enableCacheScale = scale > 0f
    }

    @JvmStatic
    fun setEnableCacheScale(enable: Boolean) {
        enableCacheScale = enable
    }

    @JvmStatic
    fun px2dip(context: Context?, px: Int): Int = px2dip(context, px.toFloat())

    @JvmStatic
    fun px2dip(context: Context?, px: Float): Int {
        val scale = if (enableCacheScale && cacheScale > 0f) {
            cacheScale
        } else {
            context?.resources?.displayMetrics?.density ?: 1f
        }
        return (px / scale + 0.5f).toInt()
    }
}
