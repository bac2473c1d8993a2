/*
 * Watches version callbacks for setting codes 1 to 3. When the flower settings string for a code
 * differs from the last one seen, it enqueues a campaign.activitySettingsUpdated event that
 * carries a zero-based type. A per-code cache holds the last string, so repeated callbacks with
 * unchanged settings send nothing.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.settings

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.VersionCallback
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import org.json.JSONObject

/**
 * Notifies the front end when the flower settings for a setting code change.
 */
class SettingsChangeNotifier  : VersionCallback {
    /**
     * Seeded for codes 1 to 3 with the same value that a null setting maps to, so a null setting
     * never triggers an event.
     */
    private val settingsCache = hashMapOf<Int, String>(1 to "",
            2 to "",
            3 to "")

    override fun onVersion(code: Int) {
        // Maps each code to a zero-based type, so code 2 gives type 1. Any other code gives -1 and
        // is dropped below.
        val type = when (code) {
            1 -> 0
            2 -> 1
            3 -> 2
            else ->-1
        }
        val settingObjec = CommonSettingServiceImpl.getSettingByKey(code, FLOWER_SETTING_KEY)
        val settingsStr = settingObjec?.toString() ?: ""
        if (type==-1 || settingsCache[code]==settingsStr) {
            FlowerLogger.info(LOG_TAG, "unknown code -1 or settings not change for $code")
            return
        }
        val currentTime = System.currentTimeMillis()
        val payload = JSONObject()
        payload.put("type", type)
        val xMap: XReadableMap = DefaultXReadableMapImpl(payload)
        val event = Event("campaign.activitySettingsUpdated", currentTime, xMap)
        EventCenter.enqueueEvent(event)
        FlowerLogger.info(LOG_TAG, "$code settings has changed, success notify fe")
        // The cache is updated only after enqueueing, so an unknown code never adds an entry.
        settingsCache[code] = settingsStr
    }

    companion object {
        private const val FLOWER_SETTING_KEY = "data.settings_info.flower"
        private const val LOG_TAG = "SettingsChangeEventSend"
    }
}
