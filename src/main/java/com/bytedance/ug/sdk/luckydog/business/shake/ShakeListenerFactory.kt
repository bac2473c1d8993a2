/*
 * Builds a ShakeDetector for a listener and tunes it from the shake config that matches the
 * requested type. findConfig first searches ShakeManager's settings for an item with that
 * shakeType. If none is found, a type of 1 or more falls back to a built-in config, while a lower
 * type gets an untuned detector.
 */
package com.bytedance.ug.sdk.luckydog.business.shake

import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener

object ShakeListenerFactory {

    fun createDetector(businessId: String?, type: Int, shakeListener: IShakeListener): ShakeDetector {
        val shakeItem = findConfig(type)
        if (null != shakeItem) {
            val shakeDetector = ShakeDetector(shakeListener)
            shakeDetector.setThreshold(shakeItem.accThreshold)
            // The config holds window sizes as Int milliseconds, which are widened to Long; the
            // default config passes 250 and 500.
            shakeDetector.setTrackerTimes(shakeItem.minWindowSizeMs.toLong(), shakeItem.maxWindowSizeMs.toLong())
            shakeDetector.setMinInterval(shakeItem.sensorSampleIntervalMs.toLong())
            shakeDetector.setBusinessName(businessId)
            return shakeDetector
        } else {
            // No config means no threshold, windows, interval or business name are set, so only
            // ShakeDetector's own defaults apply.
            return ShakeDetector(shakeListener)
        }
    }

    /**
     * Returns the first settings item whose shakeType equals type. For example, type 3 with no
     * such item gets the default config, and type 0 gets null.
     */
    private fun findConfig(type: Int): ShakeSettings.AndroidConfig.ShakeConfig? {
        ShakeManager.getInstance().shakeSettings?.androidConfig?.shakeConfig?.forEach { item ->
            if (type == item.shakeType) {
                return item
            }
        }

        //兜底
        if (type >= 1) {
            // The fallback always has shakeType 1, whatever type was asked for, so every unmatched
            // positive type shares the same tuning.
            return buildDefaultConfig()
        }
        return null
    }

    private fun buildDefaultConfig(): ShakeSettings.AndroidConfig.ShakeConfig {
        // A new object is built on each call, so changes made by a caller never affect later
        // defaults.
        val configItem = ShakeSettings.AndroidConfig.ShakeConfig()
        configItem.shakeType = 1
        configItem.accThreshold = 11
        configItem.minWindowSizeMs = 250
        configItem.maxWindowSizeMs = 500
        configItem.sensorSampleIntervalMs = 1
        return configItem
    }

}
