/*
 * Keeps three numbered settings modes (1, 2, 3) as JSON responses in an in-memory cache, seeds
 * them from a local store, refreshes them through a SettingFetcher and serves values by dotted
 * key. Triggers attached to CommonSettingTriggerManager and messages from EventCenter2 call the
 * on...Settings callbacks, which all funnel into requestSettings, and that posts each fetch onto a
 * private worker thread. A response replaces its cached mode only when its version is not lower;
 * it is then persisted and announced to VersionCallback listeners registered per mode, and
 * listeners under key 0 hear every mode. Basic mode, teen mode and a host-driven switch decide
 * whether any request goes out at all. Mode 3 triggers exist only inside a polling window read
 * from mode 1 data, and init must run before any of this starts.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.ss.android.ugc.aweme.flowersdk.bullet.settings.BulletGlobalProps
import com.ss.android.ugc.aweme.flowersdk.bullet.settings.SettingsChangeNotifier
import com.ss.android.ugc.aweme.flowersdk.common.monitor.SettingsMonitor
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.MessageListener
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.BasicModeMessage
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.UpdateSettingsMessage
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingFetcher
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingStore
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.VersionCallback
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.ColdStartTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.ForegroundTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.LoginTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.NeedleTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.PollingTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.TeenModeTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.time.FlowerTimeManager
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ConfigStore
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.host.api.PreferenceStore
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import com.ss.android.ugc.aweme.flowersdk.util.JsonUtils.getIntOrNull
import com.ss.android.ugc.aweme.flowersdk.util.JsonUtils.getJSONObjectOrNull
import com.ss.android.ugc.aweme.flowersdk.util.JsonUtils.getLongOrNull
import com.ss.android.ugc.aweme.flowersdk.util.JsonUtils.getValueOrNull as getOrNull
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

/**
 * As an object, every field below is process-wide state; the class receives trigger callbacks by
 * implementing TriggerListener.
 */
object CommonSettingServiceImpl : CommonSettingTriggerManager.TriggerListener {
    /**
     * Maps a mode number to the last accepted full response. Mode 1 also carries
     * poll_settings_conf, which sets the mode 3 window and the mode 3 polling interval.
     */
    private val settingsCache = HashMap<Int, JSONObject>()
    private val logger = HostServiceCenter.getService(Logger2::class.java)
    /**
     * The local store is only built on first access to settingsApi through the delegate below.
     */
    private val settingsApiLazy = lazy { CommonSettingLocalCacheImpl() }
    private val settingsApi: SettingStore by settingsApiLazy
    private val requestImpl: SettingFetcher = BaseCommonSettingRequestImpl()
    private val triggerManager = CommonSettingTriggerManager()
    /**
     * Lets only the first init call do work. The basic-mode listener also reads it to choose
     * between init and a full refresh.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Key is the mode; listeners under key 0 are called for every mode's update (see
     * notifyListeners). Guarded by synchronizing on the map itself.
     */
    private val listenersMap = HashMap<Int, ArrayList<VersionCallback>>()
    /**
     * One in-flight flag per mode. requestSettings sets it, and the success, error and
     * teen-mode-rejection paths clear it. A mode outside 1..3 gets null, so no duplicate check
     * applies to it.
     */
    private val requestingMap = hashMapOf(
        1 to AtomicBoolean(false),
        2 to AtomicBoolean(false),
        3 to AtomicBoolean(false)
    )
    /**
     * Mirrors the last BasicModeMessage; while true, canRequestSettings returns false.
     */
    private val basicMode = AtomicBoolean(false)
    /**
     * Starts from the host's isTeenMode, or false without HostInfo. While true, requests are
     * refused and responses for modes 2 and 3 are dropped. The object also serves as the lock
     * around cache swaps.
     */
    private val teenMode = AtomicBoolean(HostServiceCenter.getService(HostInfo::class.java)?.isTeenMode ?: false)
    /**
     * Becomes true once onSuccess has handled a response for that mode, whether accepted or
     * rejected by version. addListener reads it to call a new listener at once.
     */
    private val initializedMap = hashMapOf(
        1 to AtomicBoolean(false),
        2 to AtomicBoolean(false),
        3 to AtomicBoolean(false)
    )
    /**
     * A single background thread. Fetches, needle and redirect clears and polling-window
     * scheduling all run on it in posting order.
     */
    private val workHandler =
        Handler(HandlerThread("CommonSetting_CommonSettingServiceImpl").apply {
            start()
        }.looper)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reads data.poll_settings_conf.start_time from mode 1 in seconds and returns milliseconds,
     * falling back to a fixed constant when mode 1 or the field is missing; for example,
     * start_time 100 gives 100000.
     */
    private val pollStartTime: Long
        get() {
            val settings = settingsCache[1]
            val pollSettings = settings?.let { getJSONObjectOrNull(it, "data") }
            val conf =
                pollSettings?.let { getJSONObjectOrNull(it, "poll_settings_conf") }
            return (conf?.let { getLongOrNull(it, "start_time") } ?: 1642608000L) * 1000
        }

    /**
     * Same lookup and unit conversion as pollStartTime, for end_time, with its own fixed fallback.
     */
    private val pollEndTime: Long
        get() {
            val settings = settingsCache[1]
            val pollSettings = settings?.let { getJSONObjectOrNull(it, "data") }
            val conf =
                pollSettings?.let { getJSONObjectOrNull(it, "poll_settings_conf") }
            return (conf?.let { getLongOrNull(it, "end_time") } ?: 1643644800L) * 1000
        }

    /**
     * Converts the mode 1 end_time from seconds to milliseconds and caps it at a fixed ceiling;
     * for example, Int 1000 gives 1000000. A missing or non-numeric value returns the ceiling
     * itself.
     */
    private val activityEndTime: Long
        get() = getSettingByKey(1, "data.settings_info.flower.activity_info.end_time")
            .let {
                LogServiceImpl.info(LOG_TAG, "activity will end at $it")
                when (it) {
                    is Int -> minOf(it * 1000L, 1656518400000L)
                    is Long -> minOf(it * 1000L, 1656518400000L)
                    else -> 1656518400000L
                }
            }

    /**
     * Compared directly against the millisecond bounds above.
     */
    private fun getCurrentTime() = FlowerTimeManager.getCalculatedTime()

    /**
     * Both bounds are inclusive, so the exact start and end instants count as inside the window.
     */
    private fun isInPollingPeriod(): Boolean {
        val currentTime = this.getCurrentTime()
        return pollStartTime <= currentTime && pollEndTime >= currentTime
    }

    /**
     * Runs when the object is first touched, so basic-mode changes are heard even before init.
     */
    init {
        EventCenter2.register(object : MessageListener<BasicModeMessage> {
            override fun getMessageType(): Class<out BasicModeMessage> =
                BasicModeMessage::class.java

            override fun onMessage(message: BasicModeMessage) {
                basicMode.set(message.isBasicMode)
                // Entering basic mode empties modes 3 and 2 in memory. Leaving it refreshes all
                // modes if init already ran, or performs init for the first time.
                if (message.isBasicMode) {
                    clearSettings(3)
                    forceTrigger(3)
                    clearSettings(2)
                    forceTrigger(2)
                } else {
                    if (initialized.get()) {
                        notifySettingsUpdated(0)
                    } else {
                        init()
                    }
                }
            }

        })
    }

    /**
     * Returns the cached object itself rather than a copy, unlike getSettingByKey.
     */
    fun getSettingCache(version: Int): JSONObject? {
        return settingsCache[version]
    }

    /**
     * Returns a fresh copy of any JSONObject or JSONArray it finds, so callers cannot change the
     * cache, and returns scalars as they are. It returns null when the mode is not cached, a path
     * segment is missing or not an object, or copying fails; for example, "data.settings_info.x"
     * walks data, then settings_info, then reads x.
     */
    fun getSettingByKey(version: Int, key: String): Any? {
        // Dotted keys walk nested objects segment by segment. Segments rejected by
        // BulletGlobalProps.isNonEmpty are dropped first, so "a..b" reads as "a.b". If no
        // segment survives, the whole key is looked up literally.
        val settings = if (key.contains(".")) {
            val parts =
                key.split(".").filter { BulletGlobalProps.isNonEmpty(it) }.toList()
            // An empty part list is only logged; the code then falls through to the literal lookup
            // below.
            if (parts.isEmpty()) {
                logger?.warn(LOG_TAG, "key error, check has correct key $key")
            }
            var settings = settingsCache[version]
            if (parts.size > 1) {
                // Walks every segment but the last; a missing or non-object intermediate turns
                // settings to null, and the chain then yields null.
                for (i in 0..parts.size - 2) {
                    settings = settings?.let { getJSONObjectOrNull(it, parts[i]) }
                }
                settings?.let { getOrNull(it, parts[parts.size - 1]) }
            } else if (parts.size == 1) {
                settingsCache[version]?.let { getOrNull(it, parts[0]) }
            } else {
                settingsCache[version]?.let { getOrNull(it, key) }
            }
        } else {
            settingsCache[version]?.let { getOrNull(it, key) }
        }
        // Copies by serialising and reparsing, so nested containers are detached from the cache
        // too.
        val returnValue = if (settings is JSONArray) {
            try {
                JSONArray(settings.toString())
            } catch (e: Exception) {
                logger?.debug(
                    LOG_TAG,
                    "Exception when parse json array in getSettingByKey"
                )
                SettingsMonitor.reportException(e.toString())
                null
            }
        } else if (settings is JSONObject) {
            try {
                JSONObject(settings.toString())
            } catch (e: Exception) {
                logger?.debug(
                    LOG_TAG,
                    "Exception when parse json object in getSettingByKey"
                )
                SettingsMonitor.reportException(e.toString())
                null
            }
        } else settings
        // A null result is logged with whether this mode has received a response yet, to help tell
        // "not loaded" from "wrong key".
        if (returnValue == null) {
            logger?.warn(
                LOG_TAG,
                "setting access error, has init: ${initializedMap[version]?.get()}, key : $key"
            )
        }
        return returnValue
    }

    /**
     * Reads data.settings_info.<campaignId> from the given mode. A present value that is not an
     * object returns null without the warning, because only a missing value is logged.
     */
    fun getSettingsInfo(
        version: Int,
        campaignId: String
    ): JSONObject? {
        val infoSettings =
            getSettingByKey(version, "data.settings_info.$campaignId")
        if (infoSettings == null) {
            logger?.warn(
                LOG_TAG,
                "settings access error, has init? : ${initialized.get()}, campaign id : $campaignId"
            )
        }
        return infoSettings as? JSONObject
    }

    /**
     * If the mode is already initialized, the listener is called at once, inside the lock, before
     * the duplicate check, so a rejected duplicate is still called back. Key 0 has no
     * initializedMap entry, so its listeners are not called here.
     */
    fun addListener(event: Int, listener: VersionCallback) : Boolean {
        synchronized(listenersMap) {
            if (initializedMap[event] == null || !initializedMap[event]!!.get()) {
                logger?.info(LOG_TAG, "$event settings has not init complete")
            } else {
                listener.onVersion(event)
                logger?.info(LOG_TAG, "settings has init, callback right now")
            }

            // Duplicates are found with contains, that is, by equals; the same listener may still
            // sit under several modes.
            if (listenersMap.containsKey(event)) {
                if (listenersMap[event]!!.contains(listener)) {
                    logger?.info(LOG_TAG, "add listener error, has contain the listener : $listener")
                    return false
                }
                listenersMap[event]!!.add(listener)
                logger?.info(LOG_TAG, "success add listener $listener")
                return true
            } else {
                listenersMap[event] = arrayListOf(listener)
                logger?.info(LOG_TAG, "success add listener with empty $listener")
                return true
            }
        }
    }

    /**
     * Returns true only when the listener was registered for that mode and was removed.
     */
    fun removeListener(event: Int, listener: VersionCallback) : Boolean {
        synchronized(listenersMap) {
            if (listenersMap.containsKey(event)) {
                if (listenersMap[event]!!.contains(listener)) {
                    if (listenersMap[event]!!.remove(listener)) {
                        logger?.info(LOG_TAG, "success remove listener $listener")
                        return true
                    } else {
                        logger?.info(LOG_TAG, "fail remove listener $listener")
                    }
                }
            }
            logger?.info(LOG_TAG, "current not contain listener $listener")
            return false
        }
    }

    /**
     * Caches are loaded first so that the polling-window task posted by clearDynamicSettings reads
     * mode 1's cached poll_settings_conf instead of the defaults. SettingsChangeNotifier under key
     * 0 then hears updates for every mode.
     */
    fun init() {
        if (initialized.getAndSet(true)) {
            return
        }
        loadLocalCaches()
        triggerManager.setListener(this)
        initTriggers()
        clearDynamicSettings()
        addListener(0, SettingsChangeNotifier())
    }

    /**
     * get polling interval for request
     *
     * [type] settings mode; mode 3 reads the interval from the poll settings conf of mode 1
     *
     * return value -- value is polling interval setting
     */
    fun getPollingInterval(
        type: Int
    ) : Int {
        // Mode 3 takes its interval from mode 1's poll_settings_conf, defaulting to 30. Every
        // other mode reads its own data.settings_meta, defaulting to 3600.
        if (type == 3) {
            val settings = settingsCache[1]
            val pollSettings = settings?.let { getJSONObjectOrNull(it, "data") }
            val conf = pollSettings?.let { getJSONObjectOrNull(it, "poll_settings_conf") }
            return conf?.let { getIntOrNull(it, "polling_interval")} ?: 30
        } else {
            val settings = settingsCache[type]
            val dataSettings = settings?.let { getJSONObjectOrNull(it, "data") }
            val conf = dataSettings?.let { getJSONObjectOrNull(it, "settings_meta")}
            return conf?.let { getIntOrNull(it, "polling_interval")} ?: 3600
        }
    }

    /**
     * get settings version
     *
     * [version] settings mode
     *
     * return value -- version value is settings local version
     */
    fun getVersion(version: Int): Int {
        // Yields 0 when the mode has no cache or no version field.
        return getVersionValue(version, settingsCache[version])
    }

    /**
     * 0 requests all three modes; 1 to 3 request one mode; any other value does nothing. Every
     * request uses the scene "cold_start".
     */
    fun notifySettingsUpdated(
        type: Int
    ) {
        logger?.info(LOG_TAG, "force update settings for mode $type")
        when (type) {
            0 -> {
                onPushSettings("cold_start")
                onForceSettings("cold_start")
                onTeenModeSettings("cold_start")
            }
            1 -> onPushSettings("cold_start")
            2 -> onForceSettings("cold_start")
            3 -> onTeenModeSettings("cold_start")
        }
    }

    /**
     * Each mode's PollingTrigger is also registered as a version listener on that mode, so it
     * hears every accepted update for it.
     */
    private fun initTriggers() {
        /** 1. triggers for settings mode 1 */
        val pollingTrigger = PollingTrigger(1, mPreviousHandler = workHandler)
        addListener(1, pollingTrigger)
        val needleTrigger = NeedleTrigger(1)
        requestImpl.setNeedleListener(needleTrigger)
        triggerManager.attachTriggers(
            arrayListOf(
                ColdStartTrigger(1),
                needleTrigger,
                pollingTrigger
            )
        )

        /** 2. triggers for dynamic settings (mode 2) */
        val dyPollingTrigger = PollingTrigger(2, mPreviousHandler = workHandler)
        addListener(2, dyPollingTrigger)
        val dyNeedleTrigger = NeedleTrigger(2)
        requestImpl.setNeedleListener(dyNeedleTrigger)
        triggerManager.reattachTriggers(
            arrayListOf(
                ColdStartTrigger(2),
                dyNeedleTrigger,
                dyPollingTrigger
            )
        )

        /** 3. login trigger */
        triggerManager.reattachTriggers(
            arrayListOf(LoginTrigger())
        )

        /** 4. teen mode trigger */
        triggerManager.reattachTriggers(
            arrayListOf(TeenModeTrigger())
        )

        /** 5. listener for settings update messages */
        EventCenter2.register(UpdateSettingsListener())
    }

    /**
     * After this, getVersion returns 0 for the mode, so the next response with a version of 0 or
     * more is accepted.
     */
    private fun clearSettings(version: Int) {
        settingsCache[version] = JSONObject()
    }

    private fun forceTrigger(version: Int) {
        settingsApi.putInt("", version)
    }

    /**
     * Only modes 1 and 2 are read at init; mode 3 is read when the polling window opens or on a
     * login scene.
     */
    private fun loadLocalCaches() {
        loadLocalCache(1)
        loadLocalCache(2)
    }

    /**
     * A missing or empty string, or one that fails to parse, leaves the current cache entry as it
     * was; parse failures are reported to SettingsMonitor.
     */
    private fun loadLocalCache(version: Int) {
        val preString = settingsApi.getString(version)
        if (!preString.isNullOrEmpty()) {
            try {
                settingsCache[version] = JSONObject(preString)
                logger?.info(
                    LOG_TAG,
                    "success load $version setting , version : ${getVersionValue(version, settingsCache[version])}"
                )
            } catch (e: Exception) {
                SettingsMonitor.reportException(e.toString())
                logger?.info(LOG_TAG, "error when parse json " + e)
            }
        } else {
            logger?.info(LOG_TAG, "$version local cache string is null or empty")
        }
    }

    /**
     * The "teen_mode" scene first clears the teenMode flag so that canRequestSettings can pass.
     */
    override fun onPushSettings(scene: String) {
        if (scene == "teen_mode") {
            teenMode.set(false)
        }
        requestSettings(1, scene)
    }

    override fun onForceSettings(scene: String) {
        if (scene == "teen_mode") {
            teenMode.set(false)
        }
        // On login, mode 2 is reread from disk before the request, so getVersion compares against
        // the stored copy.
        if (scene == "login") {
            loadLocalCache(2)
        }
        requestSettings(2, scene)
    }

    /**
     * Runs on the worker thread. Setting teenMode blocks further requests and makes onSuccess drop
     * mode 2 and 3 responses. The shared lock keeps the flag change and the clear from
     * interleaving with a response being applied.
     */
    override fun onNeedleSettings() {
        postTask {
            synchronized(teenMode) {
                teenMode.getAndSet(true)
                clearSettings(3)
                forceTrigger(3)
            }
            logger?.info(LOG_TAG, "trigger clear poll setting")
        }
    }

    /**
     * Same as onNeedleSettings, but empties mode 2 instead of mode 3.
     */
    override fun onRedirectSettings() {
        postTask {
            synchronized(teenMode) {
                teenMode.getAndSet(true)
                clearSettings(2)
                forceTrigger(2)
            }
            logger?.info(LOG_TAG, "trigger clear dynamic setting")
        }
    }

    override fun onTeenModeSettings(scene: String) {
        if (scene == "teen_mode") {
            teenMode.set(false)
        }
        // Outside the polling window, mode 3 is not requested; the scene is reported as pending
        // instead.
        if (!isInPollingPeriod()) {
            logger?.info(LOG_TAG, "current is no in polling setting request time, return")
            SettingsMonitor.reportPending(scene)
            return
        }
        if (scene == "login") {
            loadLocalCache(3)
        }
        requestSettings(3, scene)
    }

    /**
     * Copies the map under the lock and calls listeners outside it, so callbacks may add or remove
     * listeners. The copy is shallow, and the per-mode lists are shared. Mode listeners run first,
     * then key 0 listeners, each given the updated mode number.
     */
    private fun notifyListeners(event: Int) {
        val callbackMap: HashMap<Int, ArrayList<VersionCallback>>
        synchronized(listenersMap) {
            logger?.info(LOG_TAG, "notify $event settings change")
            callbackMap = HashMap(listenersMap)
        }
        callbackMap[event]?.forEach {
            it.onVersion(event)
        }
        callbackMap[0]?.forEach {
            it.onVersion(event)
        }
    }

    /**
     * Every posted task is wrapped so that an exception is logged and reported instead of escaping
     * into the worker thread.
     */
    private fun postTask(task: () -> Unit) {
        workHandler.post(SafeRunnable(task))
    }

    private class SafeRunnable(val task: () -> Unit) : Runnable {
        override fun run() {
            try {
                task()
            } catch (e: Exception) {
                logger?.warn(LOG_TAG, "Exception when run task $e", e)
                SettingsMonitor.reportException(e.toString())
            }
        }
    }

    /**
     * Mode 3 reads data.v; other modes read data.settings_meta.settings_version; any missing level
     * gives 0. For example, {"data":{"v":4}} is 4 for mode 3 and 0 for mode 1.
     */
    private fun getVersionValue(version: Int, source: JSONObject?): Int {
        return if (version == 3) {
            source?.let { getJSONObjectOrNull(it, "data")}?.let {getIntOrNull(it, "v") } ?: 0
        } else source?.let { getJSONObjectOrNull(it, "data")}?.let { getJSONObjectOrNull(it, "settings_meta")}?.let { getIntOrNull(it, "settings_version")} ?: 0
    }

    /**
     * Turns each UpdateSettingsMessage type into requests for one or more modes, each tagged with
     * a scene string.
     */
    class UpdateSettingsListener : MessageListener<UpdateSettingsMessage> {
        override fun getMessageType(): Class<out UpdateSettingsMessage> =
            UpdateSettingsMessage::class.java

        override fun onMessage(message: UpdateSettingsMessage) {
            when (message.type) {
                UpdateSettingsMessage.Type.PUSH -> message.params?.let {
                    // A settings_type outside 1..3 requests all three modes.
                    when (it.getInt("settings_type")) {
                        1 -> onPushSettings("push")
                        2 -> onForceSettings("push")
                        3 -> onTeenModeSettings("push")
                        else -> {
                            onPushSettings("push")
                            onForceSettings("push")
                            onTeenModeSettings("push")
                        }
                    }
                }
                UpdateSettingsMessage.Type.FORCE -> {
                    /** type : 0 for all modes */
                    val type = message.params?.getInt("settings_type") ?: 0
                    notifySettingsUpdated(type)
                    logger?.info(LOG_TAG, "forceUpdateSettings")
                }
                UpdateSettingsMessage.Type.TEEN_MODE -> {
                    onPushSettings("teen_mode")
                    onForceSettings("teen_mode")
                    onTeenModeSettings("teen_mode")
                }
                UpdateSettingsMessage.Type.NEEDLE -> {
                    message.params?.let {
                        // A request is made only when the advertised version is higher than the
                        // cached one; for example, cached 5 and needle 6 requests, while needle 5
                        // does nothing. Types other than 1 and 2 are ignored.
                        val versionFromNeedle = it.getInt("settings_version")
                        val type = it.getInt("settings_type")
                        if (type == 1) {
                            if (versionFromNeedle > getVersion(1)) {
                                onPushSettings("needle")
                            }
                        } else if (type == 2) {
                            if (versionFromNeedle > getVersion(2)) {
                                onForceSettings("needle")
                            }
                        }
                    }
                }
                UpdateSettingsMessage.Type.REDIRECT -> {
                    onPushSettings("router")
                    onForceSettings("router")
                    onTeenModeSettings("router")
                }
                UpdateSettingsMessage.Type.UNION_TOKEN -> {
                    // Mode 1 is skipped here. The "act_data_update" scene passes the in-flight
                    // check in requestSettings even while a request for that mode is running.
                    onForceSettings("act_data_update")
                    onTeenModeSettings("act_data_update")
                }
                else -> {
                    logger?.debug(LOG_TAG, "unknown type ${message.type}")
                }
            }
        }
    }

    /**
     * Read and written only inside tasks posted to workHandler, so the checks are serialised on
     * that thread.
     */
    private var pollSettingInited = false

    /**
     * Sets up mode 3 at most once per process, when the current time falls inside the window. It
     * runs again after every mode 1 or 2 success, because an updated mode 1 may move the window.
     * Before the window it retries at the start time; for example, start 10000 and current 4000
     * retries after 6000 ms.
     */
    private fun clearDynamicSettings() {
        postTask {
            /** the polling setup runs only once */
            if (pollSettingInited) {
                logger?.info(LOG_TAG, "poll setting has init, return")
                return@postTask
            }

            val startTime = pollStartTime
            val endTime = pollEndTime
            val currentTime = getCurrentTime()
            logger?.info(
                LOG_TAG,
                "polling setting will start at $startTime, end at $endTime, current time is $currentTime"
            )

            /** Outside the polling period: retry at start time if it is still ahead */
            if (startTime > currentTime || endTime < currentTime) {
                // After the window, triggerTime is negative and no retry is scheduled; only a
                // later mode 1 or 2 success calls this again.
                val triggerTime = startTime - currentTime
                if (triggerTime > 0) {
                    workHandler.postDelayed({ clearDynamicSettings() }, triggerTime)
                }
            } else {
                /** load local cache of poll settings (mode 3) */
                pollSettingInited = true
                loadLocalCache(3)

                val teenModePolling = PollingTrigger(3, mPreviousHandler = workHandler)
                val teenModeColdStart = ColdStartTrigger(3)
                val teenModeForeground = ForegroundTrigger(3)

                /** 1. attach mode 3 triggers, polling trigger listens to mode 1 updates */
                addListener(1, teenModePolling)
                triggerManager.refreshTriggers(
                    arrayListOf(
                        teenModeColdStart,
                        teenModeForeground,
                        teenModePolling
                    )
                )

                /** 2. remove mode 3 triggers when polling period ends */
                val triggerRunnable = Runnable {
                    removeListener(1, teenModePolling)
                    triggerManager.detachTrigger(teenModePolling)
                    triggerManager.detachTrigger(teenModeColdStart)
                    triggerManager.detachTrigger(teenModeForeground)
                    logger?.info(LOG_TAG, "reach polling settings end time")
                }

                /** Run now if the end time is reached, else schedule it at the end time */
                if (currentTime == endTime) {
                    triggerRunnable.run()
                } else {
                    workHandler.postDelayed(triggerRunnable, endTime - currentTime)
                }
            }
        }
    }

    /**
     * The switch, teen and basic gates are checked first, then the per-mode in-flight flag.
     * getAndSet raises the flag even for "act_data_update", so that request goes ahead and the
     * flag stays up until one of the callbacks clears it. A duplicate is reported as a failure and
     * dropped.
     */
    private fun requestSettings(type: Int, scene: String) {
        if (!canRequestSettings()) {
            LogServiceImpl.info(LOG_TAG, "current can't request settings, return")
            SettingsMonitor.reportCancel(type, scene)
            return
        }
        val requesting = requestingMap[type]
        logger?.info(LOG_TAG, "start a new request for $type from $scene")
        if (requesting?.getAndSet(true) == true && scene != "act_data_update") {
            logger?.debug(LOG_TAG, "has a $type setting is requesting ,return")
            SettingsMonitor.reportFailure(type, scene)
            return
        }

        postTask {
            // Reports the version held before this fetch.
            SettingsMonitor.reportCurrentVersion(type, getVersion(type), scene)

            requestImpl.fetch(
                type,
                scene,
                object : SettingFetcher.FetchCallback {
                    override fun onSuccess(respJson: JSONObject) {
                        SettingsMonitor.reportSuccess(
                            type,
                            scene,
                            1,
                            getVersionValue(type, respJson),
                            respJson.length()
                        )
                        synchronized(teenMode) {
                            // Mode 1 responses are still accepted in teen mode; only modes 2 and 3
                            // are dropped.
                            if (type != 1 && teenMode.get()) {
                                logger?.info(
                                    LOG_TAG,
                                    "is teen mode, reject the resp for $type"
                                )
                                SettingsMonitor.reportCancel(type, scene)
                                requesting?.set(false)
                                return
                            }

                            val currentVersion = getVersion(type)
                            val newVersion = getVersionValue(type, respJson)
                            // An equal version replaces the cache and notifies listeners; a lower
                            // one is dropped but still marks the mode initialized. For example,
                            // cached 7 takes a response with 7 but not one with 6.
                            if (currentVersion <= newVersion) {
                                settingsCache[type] = respJson
                                // Stored as the full response string, the form loadLocalCache
                                // parses back.
                                settingsApi.putInt(respJson.toString(), type)
                                initializedMap[type]?.set(true)
                                // Listeners are called while the teenMode lock is held.
                                notifyListeners(type)
                                logger?.info(
                                    LOG_TAG,
                                    "success update setting for $type from version $currentVersion to $newVersion"
                                )
                            } else {
                                initializedMap[type]?.set(true)
                                logger?.info(
                                    LOG_TAG,
                                    "current $type version le larger than service, reject"
                                )
                            }
                        }
                        // Cleared before the follow-ups below, so the mode 2 re-request is not
                        // dropped as a duplicate.
                        requesting?.set(false)
                        if (type == 2) {
                            val firstStart =
                                HostServiceCenter.getService(PreferenceStore::class.java)
                            // Without a PreferenceStore the flag is never written, so this branch
                            // runs on every mode 2 success.
                            if (firstStart == null || firstStart.getBoolean("is_first_start") == false) {
                                notifySettingsUpdated(1)
                                notifySettingsUpdated(2)
                                clearDynamicSettings()
                                HostServiceCenter.getService(PreferenceStore::class.java)
                                    ?.putBoolean("is_first_start", true)
                            }
                        }
                        // Retries the polling setup, since mode 1 may now carry new window bounds.
                        if (type == 1 || type == 2) {
                            clearDynamicSettings()
                        }
                    }

                    override fun onError(error: Throwable) {
                        logger?.warn(
                            LOG_TAG,
                            "request error $error",
                            error
                        )
                        SettingsMonitor.reportFailure(
                            type,
                            scene
                        )
                        // Clearing the flag lets the next trigger retry; the cache is left as it
                        // was.
                        requesting?.set(false)
                    }
                }
            )
        }
    }

    /**
     * Gates requests behind three checks in order. One specific host version forces the switch on.
     * Otherwise, once the time is past activityEndTime on any host except one other specific
     * version, the remote or local switch must be on, and when both are off the local store is
     * cleared. Teen mode and basic mode must both be off.
     */
    private fun canRequestSettings(): Boolean {
        /** after the activity end time, requests need the remote or local switch */
        val launch = if (HostServiceCenter.getService(HostInfo::class.java)?.version == 1128.toString()) {
            true
        } else if (HostServiceCenter.getService(HostInfo::class.java)?.version != 2329.toString()
            && getCurrentTime() > activityEndTime) {
            // The host config value is the remote switch; when ConfigStore is missing, the
            // local preference alone decides.
            val configStore = HostServiceCenter.getService(ConfigStore::class.java)
            // A missing or non-Boolean remote value counts as false.
            val fromRemote = configStore?.getValue("wake_up_flower_settings") as? Boolean ?: false
            LogServiceImpl.info(LOG_TAG, "current will ${if (fromRemote) ""  else " not "} request settings")
            val switchOn = fromRemote || (HostServiceCenter.getService(PreferenceStore::class.java)?.getBoolean("wake_up_flower_settings") == true)
            if (!switchOn) {
                // switch is off, clear cache
                settingsApi.clear()
            }
            switchOn
        } else true

        logger?.info(LOG_TAG, "switch $launch is teen mode $teenMode is basic mode: $basicMode")
        return launch
                && teenMode.get() == false
                && basicMode.get() == false
    }

    /**
     * The same text also names the worker thread.
     */
    private const val LOG_TAG = "CommonSetting_CommonSettingServiceImpl"
}
