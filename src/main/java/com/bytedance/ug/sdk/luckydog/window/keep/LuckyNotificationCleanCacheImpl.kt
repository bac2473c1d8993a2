/*
 * Handles the notification part of an ILuckyCleanCacheService clean, named "notification" by
 * modelName. onClean reads the cached notification strings before replacing the set with an empty
 * one. It uses their notificationId values to remove pending runnables from
 * LuckyDogNotificationManager's main handler, then clears the pending map and the notification
 * activity queue. Errors are logged and the finish log still runs. Reading first keeps the ids
 * needed to cancel scheduled notifications.
 */
package com.bytedance.ug.sdk.luckydog.window.keep

import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyCleanCacheService
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogSettingsManager
import com.bytedance.ug.sdk.luckydog.window.notification.InAppNotificationModel
import com.bytedance.ug.sdk.luckydog.window.notification.LuckyDogNotificationManager
import com.bytedance.ug.sdk.luckydog.window.notification.NotificationActivityManager
import com.google.gson.Gson
import java.util.LinkedHashSet

class LuckyNotificationCleanCacheImpl : ILuckyCleanCacheService {
    private val TAG = "LuckyNotificationCleanCacheImpl"
    override fun onClean() {
        LuckyDogLogger.i(TAG, "onClean")
        try {
            val oldNotificationSet = LuckyDogSettingsManager.getLocalSettings()
                ?.getNotificationSet()
            LuckyDogSettingsManager.getLocalSettings()?.setNotificationSet(LinkedHashSet())
            oldNotificationSet?.forEach {
                val notificationModel = Gson().fromJson(it, InAppNotificationModel::class.java)
                // An entry that parses to null looks up key 0L.
                val dogRunnable =
                    LuckyDogNotificationManager.pendingRunnables[notificationModel?.notificationId
                        ?: 0L]
                if (dogRunnable != null) {
                    LuckyDogNotificationManager.mainHandler?.removeCallbacks(dogRunnable)
                }
            }
            LuckyDogNotificationManager.pendingRunnables?.clear()
            NotificationActivityManager.cleanQueue()
        } catch (e: Exception) {
            LuckyDogLogger.e(TAG, "onClean", e)
        }
        LuckyDogLogger.i(TAG, "onClean finished")
    }

    override fun modelName(): String {
        return "notification"
    }
}
