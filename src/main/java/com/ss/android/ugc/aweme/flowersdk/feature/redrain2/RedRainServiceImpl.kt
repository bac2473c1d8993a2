/*
 * Keeps a startTime-ordered queue of red rain events loaded from a settings array, and moves
 * through it with a CountDownTimer: a start timer until the head rain begins, then an end timer
 * until it ends, after which the head is polled and the next one examined. Settings changes arrive
 * through onVersion, which rebuilds the queue only when the array's text differs from the last one
 * loaded, then tells change listeners. Until the first load, query methods return null or an empty
 * list and park their callbacks, which notifyInitCallbacks runs once. Subscribers are grouped by a
 * Long key: key 0 hears a rain start, other keys hear it when the start timer's time matches them,
 * and every key hears a rain end. The rainQueue lock guards loading and timer handling, each
 * callback list has its own lock, and checkRedRain separately reads a stored Boolean status per
 * rid.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.redrain2

import com.bytedance.ies.xbridge.storage.utils.NativeProviderFactory
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.RedRainService
import com.ss.android.ugc.aweme.flowersdk.expose.api.NumberProvider
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.VersionCallback
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.feature.redrain.RedRainConfigChecker
import com.ss.android.ugc.aweme.flowersdk.feature.redrain.RedRainMonitor
import com.ss.android.ugc.aweme.flowersdk.feature.redrain.data.RedRainData
import com.ss.android.ugc.aweme.flowersdk.feature.redrain.listener.RedRainConfig
import com.ss.android.ugc.aweme.flowersdk.feature.time.FlowerTimeManager
import com.ss.android.ugc.aweme.flowersdk.feature.time_manager.listener.TimeUpdateListener
import com.ss.android.ugc.aweme.flowersdk.feature.time_manager.timer.CountDownTimer
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.PriorityQueue

/**
 * 提供当前红包雨、下个雨的数据。<br/>
 * 当设置项更新的时候 通知 红包雨更新。<br/>
 */
class RedRainServiceImpl : RedRainService, VersionCallback {
    /**
     * Nullable host service; every log call below goes through ?. so logging is skipped when no
     * Logger2 is registered.
     */
    private val logger: Logger2? = HostServiceCenter
        .getService(
            Logger2::class.java
        )

    /**
     * 当前红包雨。
     */
    private var currentRain: RedRainData? = null


    /**
     * 是否初始化成功
     */
    @Volatile
    private var initialized = false

    /**
     * 定时器
     */
    private var rainTimer: TimeUpdateListener? = null

    /**
     * 倒计时秒数 : subscriber list
     */
    private val rainSubscribers: MutableMap<Long, ArrayList<RedRainConfig>> = HashMap()

    /**
     * 最后一次 setting json
     */
    private var lastRainConfig: String = ""


    /**
     * Builds rainQueue from the settings array under RED_RAIN_KEY and, on the first call that
     * finds a setting, marks the service initialized. A null setting returns at once without
     * initializing, while a non-array setting still initializes and leaves the queue as it was.
     */
    private fun loadSettings() {
        val setting = CommonSettingServiceImpl.getSettingByKey(
            3,
            RED_RAIN_KEY
        ) ?: return

        // onVersion already holds this lock when it calls in, which works because the monitor is
        // reentrant; timer callbacks take the same lock, so loading and timer handling never
        // interleave.
        synchronized(rainQueue) {
            if (setting is JSONArray) {
                // Stored before any filtering, so onVersion compares against the raw array text
                // and not against what survived the checks.
                lastRainConfig = setting.toString()
                // 先检验。
                val timeProvider =
                    SdkServiceCenter.getServiceSafely(NumberProvider::class.java)
                // Without a NumberProvider the time is 0, so every rain with a positive startTime
                // counts as not yet ended and is kept.
                val currentTime = timeProvider?.getNumber() ?: 0L
                val length = setting.length()
                for (i in 0 until length) {
                    val jsonObject = setting.getJSONObject(i)
                    // st and et are multiplied by 1000 before storing; a missing st or et becomes
                    // 0, a missing bk 0, a missing fp 1 and a missing rid an empty id.
                    val redRainData = RedRainData(
                        JsonUtils.getIntOrNull(jsonObject, "rid")?.toString() ?: "",
                        JsonUtils.getLongOrDefault(jsonObject, "st", 0) * 1000,
                        JsonUtils.getLongOrDefault(jsonObject, "et", 0) * 1000,
                        JsonUtils.getIntOrDefault(jsonObject, "bk", 0),
                        JsonUtils.getIntOrDefault(jsonObject, "fp", 1)
                    )
                    // The candidate is checked against the last element in the queue's iteration
                    // order, or against null when the queue is still empty.
                    val lastRedRain = rainQueue.lastOrNull()
                    // 准确性 第一 检查一下 id time 是否正确
                    if (RedRainConfigChecker.checkConfig(lastRedRain, redRainData)) {
                        // 只保留还未结束的红包雨。
                        if ((currentTime < redRainData.startTime
                                    || (currentTime >= redRainData.startTime && currentTime <= redRainData.endTime))
                        ) {
                            // When startTime <= endTime the test above reduces to currentTime <=
                            // endTime: at time 5000 a rain 6000..9000 or 4000..9000 is kept, while
                            // one 1000..4000 is dropped.
                            rainQueue.add(redRainData)
                        }
                    }
                }
                logger?.debug(TAG, "new red rain list size " + rainQueue.size)
            }
            // Runs once per instance; the parked callbacks are flushed while the rainQueue lock is
            // still held, so they see the freshly filled queue.
            if (!initialized) {
                initialized = true
                notifyInitCallbacks()
            }
            // 这儿算决策后的红包雨，
            updateCurrentRain()
            RedRainMonitor.reportSize(rainQueue.size)
        }
    }


    /**
     * Looks at the head of the queue and picks the next step: arm a start timer if it lies ahead,
     * drop it and recurse if it has already ended, or announce it and arm an end timer if it is
     * running. Each pass drops at most the head, so recursion stops when the queue empties or a
     * future or running rain is found. Example: at time 5000 with 1000..4000 then 6000..9000
     * queued, the first is dropped and a 1000 start timer is armed for the second.
     */
    private fun updateCurrentRain() {
        synchronized(rainQueue) {
            val currentTimeProvider =
                SdkServiceCenter.getServiceSafely(NumberProvider::class.java)
            val currentServiceTime = currentTimeProvider?.getNumber() ?: 0L
            val currentRain: RedRainData? = peekRain()
            logger?.debug(
                TAG,
                "current time is : $currentServiceTime, current rain is : $currentRain"
            )
            if (currentRain != null) {
                val startTime = currentRain.startTime
                val endTime = currentRain.endTime
                // Bounds are inclusive, so a rain is live when startTime <= time <= endTime.
                if (startTime > currentServiceTime || endTime < currentServiceTime) {
                    // 判断当前红包是否已经开始，如果当前时间小于开始时间，就设置一个开始定时器。
                    if (currentServiceTime < currentRain.startTime) {
                        // Called on the timer being replaced, before startTimer stores the new one
                        // in rainTimer.
                        rainTimer?.onTimeUpdated()
                        setStartTimer(currentRain.startTime - currentServiceTime, currentRain)
                    } else {
                        rainTimer?.onTimeUpdated()
                        logger?.debug(
                            TAG,
                            "current rain start time is : " +
                                    currentRain.startTime + ", endTime " + currentRain.endTime + ", currentServiceTime " + currentServiceTime
                        )
                        // end directly no rain
                        rainQueue.poll()
                        updateCurrentRain()
                    }
                } else {
                    // 否则就開起結束定時器。
                    // 回调给业务层。
                    if (this.currentRain?.id == currentRain.id) {
                        // The currentRain field holds the last rain announced, so a second pass
                        // over the same id, such as after a settings reload, does not notify key-0
                        // subscribers again.
                        logger?.debug(TAG, "has call back the rain $currentRain")
                    } else {
                        // Only subscribers registered under key 0 are told here.
                        notifyRainStart(currentRain, 0)
                        this.currentRain = currentRain
                    }
                    // When the time equals endTime the rain is dropped at once and the next one
                    // examined; unlike the end timer's onFinish, this path does not call
                    // notifyRainEnd.
                    if (currentServiceTime == currentRain.endTime) {
                        // 如果当前正好到了结束时间就出队，并且更新currentRain。
                        rainQueue.poll()
                        updateCurrentRain()
                    } else {
                        rainTimer?.onTimeUpdated()
                        setEndTimer(currentRain.endTime - currentServiceTime)
                    }
                }
            } else {
                rainTimer?.onTimeUpdated()
                logger?.debug(TAG, "don't has red rain now")
            }
        }
    }

    /**
     * Arms the timer that closes the running rain once time has elapsed.
     */
    private fun setEndTimer(time: Long) {
        try {
            logger?.debug(TAG, "end timer duration: $time")
            startTimer(
                time,
                object : TimeUpdateListener.Callback {
                    override fun onReady() {
                    }

                    override fun onTimeChanged(serviceTime: Long) {
                    }

                    // The head is polled and notifyRainEnd receives the currentRain field, the
                    // rain last announced by updateCurrentRain, before the next rain is examined.
                    override fun onFinish() {
                        synchronized(rainQueue) {
                            rainQueue.poll()
                            notifyRainEnd(currentRain)
                            // 计时器结束后，触发开始定时器，检查下一个是否可以
                            updateCurrentRain()
                        }
                    }

                    override fun onStop() {
                    }
                })
        } catch (e: Exception) {
            logger?.error(TAG, "Exception when handle timer in setEndTimer $e")
        }
    }

    /**
     * Counts down to a future rain's start; while it ticks, subscribers whose key matches the tick
     * time are told about the coming rain early.
     */
    private fun setStartTimer(duration: Long, currentRain: RedRainData) {
        try {
            logger?.debug(TAG, "start timer duration: $duration")
            startTimer(
                duration,
                object : TimeUpdateListener.Callback {
                    override fun onReady() {
                    }

                    override fun onTimeChanged(serviceTime: Long) {
                        synchronized(rainSubscribers) {
                            for (key in rainSubscribers.keys) {
                                // serviceTime is divided by 1000 before comparing with each key,
                                // so serviceTime 5300 matches key 5; key 0 is skipped here because
                                // it is served when the rain really starts.
                                if (key != 0L && key == serviceTime / 1000) {
                                    logger?.debug(
                                        TAG,
                                        "has $key match, call back"
                                    )
                                    // The matched key is passed on as serviceRid, and
                                    // notifyRainStart serves only that key's list.
                                    notifyRainStart(currentRain, key)
                                }
                            }
                        }
                    }

                    // Nothing is polled here; updateCurrentRain re-reads the time and, finding the
                    // head running, announces it and arms the end timer.
                    override fun onFinish() {
                        // 开始定时器结束，去更新currentRain，并且会在更新成功后，设置end定时器。
                        updateCurrentRain()
                    }

                    override fun onStop() {
                    }
                })
        } catch (e: Exception) {
            logger?.error(TAG, "Exception when handle timer in setStartTimer $e")
        }
    }

    /**
     * Each new timer replaces rainTimer; updateCurrentRain calls onTimeUpdated on the previous one
     * before getting here.
     */
    private fun startTimer(time: Long, callback: TimeUpdateListener.Callback) {
        val timer = CountDownTimer(
            callback,
            time,
            1000
        )
        timer.start()
        rainTimer = timer
    }

    /**
     * 注册订阅者，如果当前正在红包雨中则立即回调开始。
     */
    override fun updateRedRain(rid: Long, subscriber: RedRainConfig) {
        synchronized(rainSubscribers) {
            // A subscriber is stored once per key but may sit under several keys, and registration
            // works even before initialization.
            if (rainSubscribers.containsKey(rid)) {
                val list: List<RedRainConfig>? = rainSubscribers[rid]
                if (true != list?.contains(subscriber)) {
                    rainSubscribers[rid]?.add(subscriber)
                }
            } else {
                rainSubscribers[rid] = arrayListOf(subscriber)
            }
            // 如果新注册的订阅者正好是 当前的red rain ，
            val currentRain = getCurrentRedRain(null)
            // If a rain is running now the new subscriber is told at once with key 0, whatever key
            // it registered under; before initialization getCurrentRedRain returns null, so no
            // call is made.
            if (currentRain != null) {
                val startTime = currentRain.startTime
                val endTime = currentRain.endTime
                val currentTime = currentServerTime()
                if (startTime <= currentTime && endTime >= currentTime) {
                    subscriber.onRainStart(currentRain, 0)
                }
            }
        }
    }

    /**
     * Returns at once on a null rain; otherwise serves only the subscribers stored under
     * serviceRid.
     */
    private fun notifyRainStart(currentRain: RedRainData?, serviceRid: Long) {
        // 这儿不会被调用，因为调用前，会判断。
        if (currentRain == null) {
            logger?.debug(TAG, "start: rain is null. return")
            return
        }
        synchronized(rainSubscribers) {
            val redRainConfigs: List<RedRainConfig>? = rainSubscribers[serviceRid]
            if (redRainConfigs != null) {
                for (redRainConfig in redRainConfigs) {
                    redRainConfig.onRainStart(currentRain, serviceRid)
                }
            }
            logger?.debug(
                TAG,
                "第 " + currentRain.id + " 场红包雨开始啦~~~~~~~~~~~~~~~~~~~~~~~~~~~~~"
            )
        }
    }

    private fun notifyRainEnd(rain: RedRainData?) {
        if (rain == null) {
            logger?.debug(TAG, "current rain is null, return")
            return
        }
        synchronized(rainSubscribers) {
            // End goes to every subscriber under every key, so one registered under several keys
            // hears onRainEnd once per key.
            for (redRainConfigs in rainSubscribers.values) {
                for (redRainConfig in redRainConfigs) {
                    redRainConfig.onRainEnd(rain)
                }
            }
        }
        logger?.debug(TAG, "第 " + rain.id + " 场红包雨结束啦~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~")
    }

    /**
     * Pending callbacks for getCurrentRedRain and getNextRedRain, filled only before
     * initialization and cleared once they have run.
     */
    private val currentRainCallbacks: MutableList<(RedRainData?)->Unit> = ArrayList()
    /**
     * Unlike the other lists, init callbacks are never cleared after being run.
     */
    private val initCallbacks: MutableList<(Boolean)->Unit> = ArrayList()
    private val nextRainCallbacks: MutableList<(RedRainData?)->Unit> = ArrayList()

    /**
     * 初始化成功时回调。
     */
    private fun notifyInitCallbacks() {
        synchronized(initCallbacks) {
            for (callback in initCallbacks) {
                callback.invoke(true)
            }
        }
        synchronized(currentRainCallbacks) {
            for (listener in currentRainCallbacks) {
                // initialized is already true here, so these getters answer with real data instead
                // of parking the callback again.
                listener.invoke(getCurrentRedRain(null))
            }
            currentRainCallbacks.clear()
        }
        synchronized(nextRainCallbacks) {
            for (listener in nextRainCallbacks) {
                listener.invoke(getNextRedRain(null))
            }
            nextRainCallbacks.clear()
        }
        synchronized(rainListCallbacks) {
            for (listener in rainListCallbacks) {
                // Receives the queue in iteration order via toList, whereas getRedRains returns a
                // startTime-sorted list.
                listener.invoke(rainQueue.toList())
            }
            rainListCallbacks.clear()
        }
    }

    /**
     * Returns true when already initialized, without storing the callback; otherwise parks it for
     * notifyInitCallbacks and returns false.
     */
    override fun observeRedRainState(callback: (Boolean)->Unit): Boolean {
        if (initialized) {
            return true
        }
        if (callback != null) {
            synchronized(initCallbacks) {
                if (!initCallbacks.contains(callback)) {
                    initCallbacks.add(callback)
                }
            }
        }
        return false
    }

    private val rainListCallbacks: MutableList<(List<RedRainData>)->Unit> = ArrayList()

    /**
     * After initialization this returns a sorted copy; before it, an empty list plus a parked
     * callback that later receives the queue.
     */
    override fun getRedRains(callback: (List<RedRainData>)->Unit): List<RedRainData> {
        if (initialized) {
            return rainQueue.sortedWith(rainComparator)
        }
        if (callback != null) {
            synchronized(rainListCallbacks) {
                if (!rainListCallbacks.contains(callback)) {
                    rainListCallbacks.add(callback)
                }
            }
        }
        return ArrayList()
    }


    /**
     * 按开始时间排序的比较器。
     */
    class RainComparator : Comparator<RedRainData?> {
        /**
         * Orders by startTime ascending with nulls last; equal start times compare as 0, so their
         * relative order in the queue is not fixed.
         */
        override fun compare(o1: RedRainData?, o2: RedRainData?): Int {
            if (o1 == null && o2 == null) {
                return 0
            }
            if (o1 == null && o2 != null) {
                return 1
            }
            if (o1 != null && o2 == null) {
                return -1
            }

            return if (o1!!.startTime == o2!!.startTime) {
                0
            } else {
                if (o1.startTime > o2.startTime) {
                    1
                } else {
                    -1
                }
            }
        }

    }

    /**
     * 比较器
     */
    private val rainComparator = RainComparator()

    /**
     * 取消前请先 remove
     */
    private val changeListeners: MutableList<() -> Unit> = ArrayList()
    /**
     * Returns false for a listener already present, so each listener runs at most once per change.
     */
    override fun addRedRainCallback(listener: () -> Unit): Boolean {
        return synchronized(changeListeners) {
            if (changeListeners.contains(listener)) {
                return@synchronized false
            } else {
                return@synchronized changeListeners.add(listener)
            }
        }
    }

    /**
     * Returns false when the listener is not registered.
     */
    override fun removeRedRainCallback(listener: () -> Unit): Boolean {
        return synchronized(changeListeners) {
            if (!changeListeners.contains(listener)) {
                return@synchronized false
            } else {
                return@synchronized changeListeners.remove(listener)
            }
        }
    }

    /**
     * 默认创建初始容量为10 的队列。
     */
    private val rainQueue = PriorityQueue<RedRainData>(10, rainComparator)

    /**
     * Runs after every property initializer above, so rainComparator and rainQueue exist before
     * this service registers for settings updates; the registration result is only reported.
     */
    init {
        val registerListener = CommonSettingServiceImpl.addListener(3, this)
        RedRainMonitor.reportEnabled(registerListener)
    }

    private fun peekRain(): RedRainData? {
        return rainQueue.peek()
    }

    /**
     * 获取当前正在红包雨中的rain。
     * 未初始化时返回null，初始化后回调。
     */
    override fun getCurrentRedRain(callback: ((RedRainData?)->Unit)?): RedRainData? {
        // The park-or-answer decision and the initialized check both happen under the callback
        // list's lock, not rainQueue's.
        synchronized(currentRainCallbacks) {
            if (!initialized) {
                if (callback != null) {
                    if (!currentRainCallbacks.contains(callback)) {
                        currentRainCallbacks.add(callback)
                    }
                }
                return null
            }
            val currentRain = rainQueue.peek()
            if (currentRain != null) {
                val startTime = currentRain.startTime
                val endTime = currentRain.endTime
                val currentTime = currentServerTime()
                // The bounds are inclusive at both ends, the same as in updateCurrentRain. The
                // time here comes from FlowerTimeManager rather than NumberProvider.
                if (startTime <= currentTime && endTime >= currentTime) {
                    return currentRain
                }
            }
        }
        return null
    }

    private fun currentServerTime(): Long {
        return FlowerTimeManager.getServerTime()
    }

    override fun getNextRedRain(callback: ((RedRainData?)->Unit)?): RedRainData? {
        var nextRain: RedRainData? = null
        synchronized(nextRainCallbacks) {
            if (!initialized) {
                if (callback != null) {
                    if (!nextRainCallbacks.contains(callback)) {
                        nextRainCallbacks.add(callback)
                    }
                }
                return null
            }
            // With a rain running, that rain is the head, so the next one is second by startTime;
            // otherwise the head itself is next and may be null. Example: running 1000..4000 with
            // 6000..9000 queued returns 6000..9000.
            if (getCurrentRedRain(null) != null) {
                if (rainQueue.size > 1) {
                    nextRain = rainQueue.sortedWith(rainComparator)[1]
                }
            } else {
                nextRain = rainQueue.peek()
            }
        }
        return nextRain
    }

    /**
     * Listeners run inside the changeListeners lock, so one that calls addRedRainCallback or
     * removeRedRainCallback from here would change the list mid-iteration.
     */
    private fun notifyChanged() {
        synchronized(changeListeners) {
            for (changeListener in changeListeners) {
                changeListener.invoke()
            }
        }
    }

    /**
     * The version number is not used; only the setting's text is compared. A null setting prints
     * as "null", which never equals a stored array text, so the queue is cleared and loadSettings
     * then returns early, leaving it empty.
     */
    override fun onVersion(version: Int) {
        synchronized(rainQueue) {
            val newSetting = CommonSettingServiceImpl.getSettingByKey(
                3,
                RED_RAIN_KEY
            )
            if (newSetting.toString() != lastRainConfig) {
                // 仅发生变化后才能刷新队列。
                rainQueue.clear()
                loadSettings()
                notifyChanged()
            } else {
                logger?.debug(TAG, "settings doesn't change, continue")
            }
        }
    }

    /**
     * Reads a per-rid status flag from native storage under a key prefixed with the activity's
     * act_hash; returns false without a context, or when the stored value is absent or not a
     * Boolean.
     */
    override fun checkRedRain(rid: String): Boolean {
        val context = FlowerSdk.getContext()
        if (context != null) {
            // 存储key以活动的act_hash为前缀。
            val activityId =
                CommonSettingServiceImpl.getSettingByKey(
                    1,
                    "data.settings_info.flower.fe.account_activity_id.activity_id"
                )?.toString() ?: ""
            // An empty activity id from settings is replaced by a fixed literal id before the hash
            // lookup.
            val actHash = getActHash(if (activityId.isEmpty()) "11282133" else activityId)
            val activityPrefix = actHash
            val provider = NativeProviderFactory.providerNativeStorage(context)
            // Example: act_hash h and rid 7 give the key h_flower_rain_game_status_7.
            val key = activityPrefix + "_flower_rain_game_status_" + rid
            val value = provider.getStorageItem(key)
            if (value is Boolean) {
                return value
            }
        }
        return false
    }

    /**
     * Finds the entry in act_common.activity_infos, taken from host extras, whose activity_id
     * equals the argument and returns its act_hash. Returns an empty string when there is no host
     * info, no extras or no match, and when parsing throws, as on a missing act_common or
     * activity_infos.
     */
    private fun getActHash(activityId: String): String {
        try {
            val hostInfo: HostInfo? = HostServiceCenter.getService(HostInfo::class.java)
            if (hostInfo != null) {
                val params: Map<String, String>? = hostInfo.extras
                if (params != null) {
                    val actCommon = JSONObject(params["act_common"])
                    val jsonArray: JSONArray = actCommon.optJSONArray("activity_infos")
                    for (i in 0 until jsonArray.length()) {
                        val activityObj = jsonArray.getJSONObject(i)
                        if (activityId == activityObj.optString("activity_id")) {
                            // act_hash的位置在activity_id的同级
                            return activityObj.optString("act_hash")
                        }
                    }
                    return ""
                }
                return ""
            }
            return ""
        } catch (e: Exception) {
            e.printStackTrace()
            FlowerLogger.logError("SchemaRouterManager", "act_hash解析失败，exception：$e")
            return ""
        }
    }

    /**
     * RED_RAIN_KEY is the settings path read with first argument 3 in both loadSettings and
     * onVersion.
     */
    companion object {
        /**
         * 设置项key
         */
        private const val RED_RAIN_KEY = "data.settings_info.flower.cl.rain_cf.r_l"

        private const val TAG = "RedRainServiceImpl"
    }
}
