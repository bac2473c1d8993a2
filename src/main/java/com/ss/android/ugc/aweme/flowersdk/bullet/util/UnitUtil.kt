/*
 * Turns pixels into dp, rounded to the nearest whole number. The density is read once and cached.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util

import com.ss.android.ugc.aweme.flowersdk.FlowerSdk

object UnitUtil {

    /**
     * -1.0 means the density is not known yet, so the next call reads it again.
     */
    private var density = -1.0

    fun px2dp(pxValue: Double): Int {
        if (density == -1.0) {
            density = FlowerSdk.getContext()?.applicationContext?.resources?.displayMetrics?.density?.toDouble() ?: -1.0
        }

        if (density == -1.0) {
            FlowerLogger.w("UnitUtil", "px2dp failed! current scale: $density")
            return pxValue.toInt()
        }
        val dpValue = pxValue / density
        // At density 3.0, 10px becomes 3.33, plus 0.5 gives 3.83, which truncates to 3.
        return (dpValue + 0.5f).toInt()
    }
}
