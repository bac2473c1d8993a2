/*
 * Reads the upload retry time from the settings store. If the lookup throws, it falls back to the
 * default group's value of 0.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.settings.experiment

import com.bytedance.ies.abmock.SettingsManager
import com.bytedance.ies.abmock.annotations.Group
import com.bytedance.ies.abmock.settings.SettingsKey

@SettingsKey("upload_task_done_retry_time")
object UploadRetryConfig {

    @JvmField
    @Group(value = "对照组", isDefault = true)
    val controlGroup: Int = 0

    @JvmStatic
    fun getRetryTime(): Int {
        return try {
            // The default passed here is 0, the same value as controlGroup, so a thrown lookup and
            // a missing value give the same result.
            SettingsManager.getInstance().getIntValue("upload_task_done_retry_time", 0)
        } catch (t: Throwable) {
            controlGroup
        }
    }
}
