/*
 * Keeps the local-settings caches that drive in-app popups and notifications: pending payloads
 * stored as raw JSON strings in ordered sets, short lists of ids already shown, and one cold-start
 * popup string. Each method reads a set from LuckyDogSettingsManager's local settings, changes it
 * in memory and writes the whole set back through the matching setter, so nothing is saved when
 * local settings are null. Adding checks the shown-id list first, so a payload whose id was
 * recorded as shown is not cached again. Lookups and removals parse every stored string with Gson
 * and compare ids.
 */
package com.bytedance.ug.sdk.luckydog.window.events

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogSettingsManager
import com.bytedance.ug.sdk.luckydog.api.window.ColdPopupModel
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel
import com.bytedance.ug.sdk.luckydog.window.notification.InAppNotificationModel
import com.google.gson.Gson
import org.json.JSONObject
import java.util.LinkedHashSet

object WindowLocalStorage {
    private const val TAG = "WindowLocalStorage"

    /**
     * Cap for each shown-id list: once 20 ids are held, the first in iteration order is dropped
     * before a new one is added, so the 21st recorded id pushes out the first.
     */
    private const val MAX_ID_COUNT = 20

    @JvmStatic
    fun recordShownPopupId(id: Long) {
        // A missing set starts from an empty LinkedHashSet; if local settings are null, the write
        // below is skipped as well.
        val shownSet = LuckyDogSettingsManager.getLocalSettings()?.getShownPopupIdSet() ?: LinkedHashSet<Long>()
        if (shownSet.size >= MAX_ID_COUNT) {
            // 移除最早记录的id
            shownSet.first { shownSet.remove(it) }
        }
        shownSet.add(id)
        LuckyDogSettingsManager.getLocalSettings()
            ?.setShownPopupIdSet(shownSet)
    }

    /**
     * 从本地缓存的POPUP SET中移除POPUP
     */
    @JvmStatic
    fun removePopup(id: Long) {
        // Parses each cached popup string and removes only the first entry whose popupId matches,
        // then saves the set; an empty cache, no match or a parse error is only logged.
        try {
            val set = LuckyDogSettingsManager.getLocalSettings()
                ?.getPopupSet()
            if (set.isNullOrEmpty()) {
                LuckyDogLogger.i(TAG, "removePopupFromSet --> remove failed")
                return
            }
            // The label is never used as a return target; the bare return in the lambda leaves
            // removePopup itself, which is why the failure log after the block runs only when
            // nothing matched.
            run remove@{
                set.forEach {
                    val popupModel = Gson().fromJson(it, PopupModel::class.java)
                    //从本地缓存移除对应的pop
                    if (popupModel.popupId == id) {
                        set.remove(it)
                        LuckyDogLogger.i(TAG, "removePopupFromSet --> $id has remove")
                        LuckyDogSettingsManager.getLocalSettings()
                            ?.setPopupSet(set)
                        return
                    }
                }
            }
            LuckyDogLogger.i(TAG, "removePopupFromSet --> remove failed")
        } catch (e: Throwable) {
            LuckyDogLogger.i(
                TAG,
                "removePopupFromSet meet throwable, $e"
            )
        }
    }

    /**
     * Checks the id only against the capped shown list, so an id pushed out by 20 newer records
     * counts as not shown again.
     */
    @JvmStatic
    fun hasShownPopup(id: Long): Boolean {
        val shownSet = LuckyDogSettingsManager.getLocalSettings()?.getShownPopupIdSet()
        // With no shown set, every popup counts as not shown.
        if (shownSet.isNullOrEmpty()) {
            return false
        }
        return shownSet.contains(id)
    }

    /**
     * 新增popup缓存
     */
    @JvmStatic
    fun addPopup2Set(popup: String) {
        try {
            // optLong gives 0 when popup_id is absent. Malformed JSON throws and is logged by the
            // catch. The raw string, not a parsed model, is what gets stored.
            val id = JSONObject(popup).optLong("popup_id")
            if (hasShownPopup(id)) {
                LuckyDogLogger.i(TAG, "hasShownPopup, popup id = $id")
                return
            }
            val set = LuckyDogSettingsManager.getLocalSettings()?.getPopupSet() ?: LinkedHashSet<String>()
            // The bare return exits addPopup2Set, so a payload whose id is already cached is
            // dropped even if its other fields differ.
            run add@{
                set.forEach {
                    val popupModel = Gson().fromJson(it, PopupModel::class.java)
                    if (popupModel?.popupId == id) {
                        LuckyDogLogger.i(TAG, "addPopup2Set --> $id has exist")
                        return
                    }
                }
            }
            set.add(popup)
            LuckyDogLogger.i(TAG, "addPopup2Set --> add success")
            // With null local settings the add stays in memory only and is lost.
            LuckyDogSettingsManager.getLocalSettings()?.setPopupSet(set)
        } catch (e: Exception) {
            LuckyDogLogger.i(TAG, "addPopup2Set meet throwable, $e")
        }
    }

    @JvmStatic
    fun getColdPopup(): ColdPopupModel? {
        // Returns null when no cold popup string is stored or when Gson throws; the error is only
        // logged.
        val coldPopupString = LuckyDogSettingsManager.getLocalSettings()
            ?.getColdPopupSet()
        var coldPopup: ColdPopupModel? = null
        if (coldPopupString != null) {
            try {
                coldPopup = Gson().fromJson(coldPopupString, ColdPopupModel::class.java)
            } catch (e: Throwable) {
                LuckyDogLogger.i(
                    TAG,
                    "getColdPopup meet throwable, $e"
                )
            }
        }
        return coldPopup
    }

    @JvmStatic
    fun clearColdPopup() {
        // Stores null; getColdPopup then reports no cold popup.
        LuckyDogSettingsManager.getLocalSettings()?.setColdPopupSet(null)
    }

    @JvmStatic
    fun getPopupSet(): LinkedHashSet<PopupModel>? {
        // Turns the cached strings into PopupModel objects in stored order. A missing or empty
        // cache returns null rather than an empty set, and any exception also ends in null.
        try {
            val set = LuckyDogSettingsManager.getLocalSettings()
                ?.getPopupSet()
            if (set.isNullOrEmpty()) {
                return null
            }
            val popupSet = LinkedHashSet<PopupModel>()
            set.forEach {
                val popupModel = Gson().fromJson<PopupModel>(it, PopupModel::class.java)
                // Entries Gson turns into null are left out of the result and taken out of the
                // in-memory set, which is not written back here.
                if (popupModel != null) {
                    popupSet.add(popupModel)
                } else {
                    set.remove(it)
                }
            }
            return popupSet
        } catch (e: Throwable) {
            LuckyDogLogger.i(
                TAG,
                "getPopupSet meet throwable, $e"
            )
        }
        return null
    }

    @JvmStatic
    fun recordShownNotificationId(id: Long) {
        // Same eviction as recordShownPopupId, but on the notification list, so popups and
        // notifications each keep their own 20 ids.
        val shownSet = LuckyDogSettingsManager.getLocalSettings()?.getShownNotificationIdSet() ?: LinkedHashSet<Long>()
        if (shownSet.size >= MAX_ID_COUNT) {
            // 移除最早记录的id
            shownSet.first { shownSet.remove(it) }
        }
        shownSet.add(id)
        LuckyDogSettingsManager.getLocalSettings()?.setShownNotificationIdSet(shownSet)
    }

    @JvmStatic
    fun hasShownNotification(id: Long): Boolean {
        // Returns false for a missing or empty list, otherwise membership among the recorded ids.
        val shownSet = getShownNotificationIdSet()
        if (shownSet.isNullOrEmpty()) {
            return false
        }

        return shownSet!!.contains(id)
    }

    @JvmStatic
    fun getShownNotificationIdSet(): LinkedHashSet<Long>? {
        return LuckyDogSettingsManager.getLocalSettings()?.getShownNotificationIdSet()
    }

    /**
     * 新增notification缓存
     */
    @JvmStatic
    fun addNotification(notification: String) {
        try {
            // The id comes from letter_id with optLong, giving 0 when absent; it is compared with
            // the shown list and with notificationId of cached entries.
            val id = JSONObject(notification).optLong("letter_id")
            if (hasShownNotification(id)) {
                LuckyDogLogger.i(TAG, "hasShownNotification, letter id = $id")
                return
            }

            val set = LuckyDogSettingsManager.getLocalSettings()?.getNotificationSet() ?: LinkedHashSet<String>()
            // The emptiness check skips parsing for a new set; the bare return inside forEach
            // leaves addNotification when an entry with the same notificationId is already cached.
            if (set.isNotEmpty()) {
                run remove@{
                    set.forEach {
                        val notificationModel = Gson().fromJson(it, InAppNotificationModel::class.java)
                        if (notificationModel.notificationId == id) {
                            LuckyDogLogger.i(TAG, "addNotification2Set --> $id has exist")
                            return
                        }
                    }
                }
            }
            set.add(notification)
            LuckyDogLogger.i(TAG, "addNotification2Set --> add success")
            LuckyDogSettingsManager.getLocalSettings()?.setNotificationSet(set)
        } catch (e: Exception) {
            LuckyDogLogger.i(TAG, "addNotification2Set meet throwable, $e")
        }
    }

    @JvmStatic
    fun removeNotification(id: Long) {
        // Same flow as removePopup: the first entry whose notificationId matches is removed and
        // the set saved, else a failure is logged. Only Exception is caught here, not Throwable.
        try {
            val set = LuckyDogSettingsManager.getLocalSettings()
                ?.getNotificationSet()
            if (set.isNullOrEmpty()) {
                LuckyDogLogger.i(TAG, "removeNotificationFromSet --> remove failed")
                return
            }
            run remove@{
                set.forEach {
                    val notificationModel = Gson().fromJson(it, InAppNotificationModel::class.java)
                    //从本地缓存移除对应的notification
                    if (notificationModel.notificationId == id) {
                        set.remove(it)
                        LuckyDogLogger.i(TAG, "removeNotificationFromSet --> $id has remove")
                        LuckyDogSettingsManager.getLocalSettings()
                            ?.setNotificationSet(set)
                        return
                    }
                }
            }
            LuckyDogLogger.i(TAG, "removeNotificationFromSet --> remove failed")
        } catch (e: Exception) {
            LuckyDogLogger.i(TAG, "removeNotificationFromSet meet throwable, $e")
        }
    }

    @JvmStatic
    fun getNotificationSet(): LinkedHashSet<InAppNotificationModel>? {
        // Parses every cached string into InAppNotificationModel in stored order; one failing
        // entry discards the whole result and returns null.
        try {
            val set = LuckyDogSettingsManager.getLocalSettings()
                ?.getNotificationSet()
            if (set.isNullOrEmpty()) {
                return null
            }
            val notificationSet = LinkedHashSet<InAppNotificationModel>()
            set.forEach {
                notificationSet.add(Gson().fromJson(it, InAppNotificationModel::class.java))
            }

            return notificationSet
        } catch (e: Throwable) {
            LuckyDogLogger.i(TAG, "getNotificationSet meet throwable, $e")
        }
        return null
    }
}
