/*
 * Handles the popup part of an ILuckyCleanCacheService clean, named "popup" by modelName. onClean
 * first reads the cached popup strings, then empties the popup set and the cold popup string. It
 * uses the old entries' popup ids to cancel their delayed tasks on LuckyDogDialogManager's main
 * handler, then clears the task map, the dialog activity queue and the rain dialog data. The read
 * must come before the overwrite, or the ids of scheduled popups would be gone.
 */
package com.bytedance.ug.sdk.luckydog.window.keep

import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyCleanCacheService
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogSettingsManager
import com.bytedance.ug.sdk.luckydog.api.window.LuckyDogRainDialogUtils
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel
import com.bytedance.ug.sdk.luckydog.window.dialog.DialogActivityManager
import com.bytedance.ug.sdk.luckydog.window.dialog.LuckyDogDialogManager
import com.google.gson.Gson
import java.util.LinkedHashSet

class LuckyDialogCleanCacheImpl : ILuckyCleanCacheService {
    private val TAG = "LuckyDialogCleanCacheImpl"
    override fun onClean() {
        LuckyDogLogger.i(TAG, "onClean")
        try {
            val oldPopupSet = LuckyDogSettingsManager.getLocalSettings()
                ?.getPopupSet()
            LuckyDogSettingsManager.getLocalSettings()?.setPopupSet(LinkedHashSet())
            LuckyDogSettingsManager.getLocalSettings()?.setColdPopupSet("")
            oldPopupSet?.forEach {
                val popupModel = Gson().fromJson(it, PopupModel::class.java)
                // An entry that parses to null looks up key 0L.
                val dogRunnable = LuckyDogDialogManager.delayedTasks[popupModel?.popupId ?: 0L]
                if (dogRunnable != null) {
                    LuckyDogDialogManager.mainHandler?.removeCallbacks(dogRunnable)
                }
            }
            LuckyDogDialogManager.delayedTasks?.clear()
            DialogActivityManager.clearQueue()
            LuckyDogRainDialogUtils.clearData()
        } catch (e: Exception) {
            LuckyDogLogger.e(TAG, "onClean", e)
        }
        LuckyDogLogger.i(TAG, "onClean finished")
    }

    override fun modelName(): String {
        return "popup"
    }
}
