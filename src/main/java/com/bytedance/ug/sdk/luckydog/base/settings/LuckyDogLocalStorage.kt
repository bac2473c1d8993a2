/*
 * Static accessors over the local settings object from LuckyDogSettingsManager, plus a size-capped
 * record of shown lottie ids. Each setter does nothing when getLocalSettings() returns null. Each
 * getter then falls back to 0L, an empty string or false.
 */
package com.bytedance.ug.sdk.luckydog.base.settings

import java.util.LinkedHashSet

object LuckyDogLocalStorage {

    private const val TAG = "LuckyDogLocalStorage"

    @JvmStatic
    fun setTimeInterval(timeInterval: Long) {
        LuckyDogSettingsManager.getLocalSettings()?.let {
            it.timeInterval = timeInterval
        }
    }

    @JvmStatic
    fun getTimeInterval(): Long {
        return LuckyDogSettingsManager.getLocalSettings()?.timeInterval ?: 0L
    }

    @JvmStatic
    fun setLastServerTime(lastServerTime: Long) {
        LuckyDogSettingsManager.getLocalSettings()?.let {
            it.lastServerTime = lastServerTime
        }
    }

    @JvmStatic
    fun getLastServerTime(): Long {
        return LuckyDogSettingsManager.getLocalSettings()?.lastServerTime ?: 0L
    }

    @JvmStatic
    fun getBdnEnv(): String {
        return LuckyDogSettingsManager.getLocalSettings()?.bdnEnv ?: ""
    }

    @JvmStatic
    fun setBdnEnv(bdnEnv: String?) {
        LuckyDogSettingsManager.getLocalSettings()?.let {
            it.bdnEnv = bdnEnv
        }
    }

    @JvmStatic
    fun getIsLogin(): Boolean {
        return LuckyDogSettingsManager.getLocalSettings()?.isLogin ?: false
    }

    @JvmStatic
    fun setIsLogin(isLogin: Boolean) {
        LuckyDogSettingsManager.getLocalSettings()?.let {
            it.isLogin = isLogin
        }
    }

    @JvmStatic
    fun getActBase(): String {
        return LuckyDogSettingsManager.getLocalSettings()?.actBase ?: ""
    }

    @JvmStatic
    fun getActData(): String {
        return LuckyDogSettingsManager.getLocalSettings()?.actData ?: ""
    }

    @JvmStatic
    fun getActivityInfos(): String {
        return LuckyDogSettingsManager.getLocalSettings()?.activityInfos ?: ""
    }

    /**
     * 更新已经曝光的lottie动画的id，最多记录20个动画
     */
    @JvmStatic
    fun setShownLottieId(lottieResId: Long) {
        // Starts from the stored set, or a new empty one if nothing is stored yet, keeping
        // insertion order.
        val list: LinkedHashSet<Long> = getShownLottieIdSet() ?: LinkedHashSet()

        // Makes room when the set already holds 20 ids, so after the add it holds at most 20.
        if (list.size >= 20) {
            // The predicate removes the first element it sees, which is the oldest insertion, and
            // returns true, so first stops after that single removal.
            list.first { list.remove(it) }
        }
        list.add(lottieResId)

        // Writes the set back as a whole; without local settings the update is lost.
        LuckyDogSettingsManager.getLocalSettings()?.let {
            it.shownLottieIdSet = list
        }
    }

    @JvmStatic
    fun hasShownLottie(lottieResId: Long): Boolean {
        val list = getShownLottieIdSet()
        // A null or empty stored set means no lottie has been recorded, so the answer is false.
        if (!list.isNullOrEmpty()) {
            return list.contains(lottieResId)
        }
        return false
    }

    @JvmStatic
    fun getShownLottieIdSet(): LinkedHashSet<Long>? {
        return LuckyDogSettingsManager.getLocalSettings()?.shownLottieIdSet
    }
}
