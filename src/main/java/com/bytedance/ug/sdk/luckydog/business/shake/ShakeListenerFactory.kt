package com.bytedance.ug.sdk.luckydog.business.shake

import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener

object ShakeListenerFactory {

    /**
     * Configured settings are applied only when a config is found; otherwise the detector keeps
     * its own defaults and no business id is set.
     */
    fun createDetector(businessId: String?, type: Int, shakeListener: IShakeListener): ShakeDetector {
        val shakeItem = findConfig(type)
        if (null != shakeItem) {
            val shakeDetector = ShakeDetector(shakeListener)
            shakeDetector.setSensitivity(shakeItem.sensitivity)
            shakeDetector.setInterval(shakeItem.minInterval, shakeItem.maxInterval)
            shakeDetector.setDuration(shakeItem.duration.toLong())
            shakeDetector.setBusinessId(businessId)
            return shakeDetector
        } else {
            return ShakeDetector(shakeListener)
        }
    }

    /**
     * A config whose id matches the type wins; with no match, any type of 1 or more falls back to
     * the built-in defaults.
     */
    private fun findConfig(type: Int): ShakeModel.AndroidConfig.ShakeItem? {
        ShakeManager.getInstance().shakeModel.androidConfig?.items?.forEach { item ->
            if (type == item.id) {
                return item
            }
        }

        //兜底
        if (type >= 1) {
            return buildDefaultConfig()
        }
        return null
    }

    private fun buildDefaultConfig(): ShakeModel.AndroidConfig.ShakeItem {
        // Built-in fallback: sensitivity 11, interval 250 to 500, duration 1, all under id 1.
        val configItem = ShakeModel.AndroidConfig.ShakeItem()
        configItem.id = 1
        configItem.sensitivity = 11
        configItem.minInterval = 250
        configItem.maxInterval = 500
        configItem.duration = 1
        return configItem
    }

}
