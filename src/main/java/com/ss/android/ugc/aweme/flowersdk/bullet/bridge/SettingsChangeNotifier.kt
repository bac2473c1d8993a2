/*
 * Listens for common-setting changes and tells the front end when a settings group really changed.
 * For each type it compares the setting's current string with the last one sent. Only a difference
 * enqueues a "campaign.activitySettingsUpdated" event carrying a zero-based type index.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.bridge

import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.CommonSettingListener
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import org.json.JSONObject

class SettingsChangeNotifier : CommonSettingListener {
    /**
     * Starts empty for each type, so a null setting, which is read as "", sends nothing until a
     * real value appears.
     */
    private var lastValue: HashMap<Int, String> = hashMapOf(
        1 to "",
        2 to "",
        3 to ""
    )

    override fun onSettingChanged(i: Int) {
        // Settings type index sent to the front end
        val eventType = when (i) {
            1 -> 0
            2 -> 1
            3 -> 2
            else -> -1
        }
        val setting = CommonSettingServiceImpl.getSettingByKey(i, "data.settings_info.flower")
        val settingStr = if (setting != null) setting.toString() else ""
        val lastStr = lastValue[i]
        // Unknown types and unchanged strings return before sending. lastValue is updated only
        // after the event is enqueued.
        if (eventType == -1 || lastStr == settingStr) {
            FlowerLogger.log("SettingsChangeEventSend", "unknown code -1 or settings not change for $i")
            return
        }
        EventCenter.enqueueEvent(
            Event(
                "campaign.activitySettingsUpdated", System.currentTimeMillis(), DefaultXReadableMapImpl(
                    JSONObject().put("type", eventType)
                )
            )
        )
        FlowerLogger.log("SettingsChangeEventSend", "$i settings has changed, success notify fe")
        lastValue[i] = settingStr
    }

    companion object
}
