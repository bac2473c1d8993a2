/*
 * Keeps three JSON settings documents, keyed by modes 1, 2 and 3, in memory. It fills them from a
 * local cache at setup and replaces them with server responses fetched on a background handler
 * thread. Triggers registered with the trigger manager call onTriggerStart, onTriggerUpdate and
 * onTriggerPoll, which map to modes 1, 2 and 3 and all lead into requestSettings. A response is
 * kept only if its version is not older than the stored one; it is then cached and announced to
 * listeners. Two flags and time bounds read from mode-1 settings decide whether requests run at
 * all; clearDynamicSettings must run once to load the cache and register triggers before
 * trigger-driven refreshes start.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.bytedance.ies.xelement.isNotNullOrEmpty
import com.ss.android.ugc.aweme.flowersdk.common.monitor.SettingsMonitor
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventSubscriber
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.TeenModeMessage
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.UpdateSettingsMessage
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.UpdateSettingsMessage.Type
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.CommonSettingListener
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.CommonSettingLocalCache
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.CommonSettingRequest
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.AppStateTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.LifecycleTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.NetworkRequestTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.PollingEndTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.SettingTriggerListener
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger.StartupTrigger
import com.ss.android.ugc.aweme.flowersdk.feature.time_manager.TimeManager
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceLocator
import com.ss.android.ugc.aweme.flowersdk.host.log.HostLogger
import com.ss.android.ugc.aweme.flowersdk.host.api.HostConfigService
import com.ss.android.ugc.aweme.flowersdk.host.api.HostAppService
import com.ss.android.ugc.aweme.flowersdk.host.api.HostLogService
import com.ss.android.ugc.aweme.flowersdk.host.api.HostStorageService
import com.ss.android.ugc.aweme.flowersdk.util.JsonUtils
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONObject

private const val TAG = "CommonSetting_CommonSettingServiceImpl"

/**
 * Singleton that the trigger manager calls back. settingsMap is a plain HashMap that callers read
 * directly. It is written both inside worker tasks and straight from event and trigger callbacks.
 */
object CommonSettingProvider : CommonSettingTriggerManager.TriggerListener {

    /**
     * Settings per mode: 1 is refreshed by onTriggerStart, 2 by onTriggerUpdate and 3 by
     * onTriggerPoll. An empty JSONObject is what teen-mode and reset paths leave behind.
     */
    private val settingsMap: HashMap<Int, JSONObject?> = HashMap()
    /**
     * May be null when the host has no log service, so every use goes through a safe call.
     */
    private val logger = HostServiceLocator.getService(HostLogService::class.java)
    /**
     * Created on first use, which is the first load, save or clear of cached settings.
     */
    private val localCache: CommonSettingLocalCache by lazy {
        CommonSettingLocalCacheImpl()
    }
    private val requestImpl: CommonSettingRequest = BaseCommonSettingRequestImpl()
    /**
     * Set by the first clearDynamicSettings task so that later calls return early. The
     * teen-mode-off handler reads it to choose between forceUpdate(0) and first-time setup.
     */
    private var triggersRegistered = false
    private val triggerRegistry = CommonSettingTriggerManager()
    /**
     * Listeners per mode, guarded by synchronized(listeners). Key 0 is a valid bucket even though
     * no settings are stored under it.
     */
    private val listeners: HashMap<Int, ArrayList<CommonSettingListener>> = HashMap()
    /**
     * One in-flight flag per mode. requestSettings claims it before posting, and every response
     * outcome clears it, so a second request for a busy mode is dropped. Modes without an entry
     * get no duplicate check.
     */
    private val requestingFlags: HashMap<Int, AtomicBoolean> = hashMapOf(
        1 to AtomicBoolean(false),
        2 to AtomicBoolean(false),
        3 to AtomicBoolean(false)
    )

    /**
     * Follows the enabled state of the last TeenModeMessage. While it is true, canRequestSettings
     * returns false.
     */
    private val clearLock = AtomicBoolean(false)
    /**
     * Starts from the host's isLowEndDevice, or false without a host app service. Reset paths set
     * it true, and any trigger callback with scene teen_mode sets it false. While it is true,
     * requests are refused and responses for modes 2 and 3 are discarded. It is also the lock
     * object that orders resets against response handling.
     */
    private val teenModeFlag = run {
        val hostG: HostAppService? = HostServiceLocator.getService(HostAppService::class.java)
        AtomicBoolean(hostG?.isLowEndDevice() ?: false)
    }
    /**
     * Set once the polling triggers are registered and never cleared, so polling setup succeeds at
     * most once per process.
     */
    private var pollingInitialized = false
    /**
     * Becomes true after the first successful response for a mode, whether the response was kept
     * or rejected by version. Loading from the cache does not set it.
     */
    private var initializedFlags: HashMap<Int, AtomicBoolean> = hashMapOf(
        1 to AtomicBoolean(false),
        2 to AtomicBoolean(false),
        3 to AtomicBoolean(false)
    )
    /**
     * Dedicated looper thread, started when the object is created. postTask work and the delayed
     * polling runnables run here one at a time, in posting order.
     */
    private val workerHandler = Handler(HandlerThread("CommonSetting_CommonSettingServiceImpl").apply {
        start()
    }.looper)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Subscribes to teen-mode messages when the object is first accessed. Enabling blanks modes 3
     * and 2 in memory and in the cache but leaves mode 1 alone. This runs on the event's thread,
     * not through postTask.
     */
    init {
        EventCenter2.register(object : EventSubscriber<TeenModeMessage> {
            override fun onEvent(message: TeenModeMessage) {
                clearLock.set(message.enabled)
                if (message.enabled) {
                    putEmptySettings(3)
                    saveLocalSettings(3)
                    putEmptySettings(2)
                    saveLocalSettings(2)
                } else {
                    if (triggersRegistered) {
                        // forceUpdate(0) runs all three trigger callbacks with scene cold_start,
                        // and each still passes through canRequestSettings.
                        forceUpdate(0)
                    } else {
                        clearDynamicSettings()
                    }
                }
            }

            override fun messageType(): Class<out TeenModeMessage> {
                return TeenModeMessage::class.java
            }
        })
    }


    /**
     * A dotted key walks nested objects: for data.settings_info.x it descends through data, then
     * settings_info, then reads x. Any missing level gives null. A key without a dot, or a dotted
     * key that reduces to one non-empty segment (.x. gives x), is read from the top level. Arrays
     * and objects come back as copies re-parsed from their string form, so changing the result
     * leaves settingsMap untouched.
     */
    fun getSettingByKey(mode: Int, key: String): Any? {
        fun handlePlainKV(mode: Int, key: String): Any? {
            val json = settingsMap[mode]
            return if (json != null) {
                JsonUtils.getValueOrNull(json = json, key = key)
            } else {
                null
            }
        }
        val value: Any? = if (key.contains(".")) {
            val firstLevelData = settingsMap[mode]
            val list = key.split(".").filter { isNotNullOrEmpty(it) }
            // This only logs. For a key like "." both segments are empty, so the else branch below
            // looks up the whole key "." at the top level.
            if (list.isEmpty()) {
                logger?.logError(
                    TAG,
                    "key error, check has correct key ${key}"
                )
            }
            when {
                list.size > 1 -> {
                    var temp = firstLevelData
                    // Visits every segment except the last: with three segments, indices 0 and 1.
                    // Once a level is missing, temp stays null for the rest of the loop.
                    for (index in 0..list.size - 2) {
                        temp = if (temp != null) {
                            JsonUtils.getJSONObjectOrNull(temp, list[index])
                        } else {
                            null
                        }
                    }
                    temp?.let {
                        JsonUtils.getValueOrNull(it, list[list.size - 1])
                    }
                }
                list.size == 1 -> {
                    val json = settingsMap[mode]
                    if (json != null) {
                        JsonUtils.getValueOrNull(json = json, key = list[0])
                    } else {
                        null
                    }
                }
                else -> {
                    handlePlainKV(mode = mode, key = key)
                }
            }
        } else {
            handlePlainKV(mode = mode, key = key)
        }
        // If re-parsing the copy fails, the monitor is told and the result becomes null.
        val returnValue = if (value is JSONArray) {
            try {
                JSONArray(value.toString())
            } catch (e: Exception) {
                logger?.logWarning(TAG, "Exception when parse json array in getSettingByKey")
                SettingsMonitor.onParseError(e.toString())
                null
            }
        } else if (value is JSONObject) {
            try {
                JSONObject(value.toString())
            } catch (e: Exception) {
                logger?.logWarning(TAG, "Exception when parse json object in getSettingByKey")
                SettingsMonitor.onParseError(e.toString())
                null
            }
        } else {
            value
        }
        // A null result is logged whether the mode never loaded or the key is simply absent. The
        // initialized flag in the message tells these apart.
        if (returnValue == null) {
            logger?.logError(
                TAG,
                "setting access error, has init: ${initializedFlags[mode]?.get()}, key : $key"
            )
        }
        return returnValue;
    }

    fun getSettingsJson(mode: Int): JSONObject? {
        return settingsMap[mode]
    }

    /**
     * Reads data.settings_info.<campaignId> from the given mode. A campaignId containing dots
     * nests further: "a.b" reads data.settings_info.a.b. A value that is not an object, such as a
     * string, also yields null because of the safe cast.
     */
    fun getCampaignSettings(mode: Int, campaignId: String): JSONObject? {
        val res = getSettingByKey(mode, "data.settings_info.${campaignId}")
        if (res == null) {
            logger?.logError(
                TAG,
                "settings access error, has init? : $triggersRegistered, campaign id : $campaignId"
            )
        }
        return res as? JSONObject
    }

    /**
     * If the mode already has a response, the listener is called synchronously while the lock is
     * held, before the duplicate check. A duplicate therefore still gets that callback but is not
     * stored again, and false is returned. A new listener is appended to the mode's list, or
     * starts a new list, and true is returned.
     */
    fun addListener(mode: Int, listener: CommonSettingListener): Boolean {
        synchronized(listeners) {
            if (initializedFlags[mode]?.get() == true) {
                listener.onSettingsChanged(mode)
                logger?.logDebug(TAG, "settings has init, callback right now")
            } else {
                logger?.logDebug(TAG, "${mode} settings has not init complete")
            }
            if (listeners.containsKey(mode)) {
                val list = listeners[mode]
                if (list != null && list.contains(listener)) {
                    logger?.logDebug(TAG, "add listener error, has contain the listener : $listener")
                    return false
                }
                listeners[mode]?.add(listener)
                logger?.logDebug(TAG, "success add listener $listener")
                return true
            }
            listeners[mode] = arrayListOf(listener)
            logger?.logDebug(TAG, "success add listener with empty $listener")
        }
        return true
    }

    /**
     * Removes the listener from the mode's list when it is present. The closing debug line is
     * written whatever happened.
     */
    fun removeListener(mode: Int, listener: CommonSettingListener): Boolean {
        synchronized(listeners) {
            if (listeners.containsKey(mode)) {
                if (listeners[mode]?.contains(listener) == true) {
                    if (listeners[mode]?.remove(listener) == true) {
                        logger?.logDebug(TAG, "success remove listener $listener")
                    } else {
                        logger?.logDebug(TAG, "fail remove listener $listener")
                    }
                }
            }
            logger?.logDebug(TAG, "current not contain listener $listener")
        }
        return false
    }

    /**
     * Does one-time setup on the worker thread: marks triggers as registered, loads modes 1 and 2
     * from the cache and, if requests are allowed, becomes the trigger listener, creates the
     * default triggers and tries to start polling. The flag is set before the canRequestSettings
     * check, so a refused first run is not retried by later calls.
     */
    fun clearDynamicSettings() {
        postTask {
            if (triggersRegistered) return@postTask
            triggersRegistered = true
            loadAllLocalSettings()
            if (canRequestSettings()) {
                triggerRegistry.setTriggerListener(this)
                initDefaultTriggers()
                startPolling()
            } else {
                HostLogger.logDebug(TAG, "now can't request settings, will not register trigger")
                SettingsMonitor.onRegisterSkipped()
            }
        }
    }

    /**
     * Mode 3's interval comes from mode 1's data.poll_settings_conf.polling_interval, with 30 as
     * the default. Other modes read data.settings_meta.polling_interval from their own settings,
     * with 3600 as the default. No unit conversion happens here.
     */
    fun getPollingInterval(mode: Int): Int {
        return when (mode) {
            3 -> {
                val json: JSONObject? = settingsMap[1]
                json?.let { JsonUtils.getJSONObjectOrNull(it, "data") }?.let {
                    JsonUtils.getJSONObjectOrNull(it, "poll_settings_conf")?.let {
                        JsonUtils.getIntOrNull(it, "polling_interval")
                    }
                } ?: 30
            }
            else -> {
                val json: JSONObject? = settingsMap[mode]
                json?.let { JsonUtils.getJSONObjectOrNull(it, "data") }?.let {
                    JsonUtils.getJSONObjectOrNull(it, "settings_meta")?.let {
                        JsonUtils.getIntOrNull(it, "polling_interval")
                    }
                } ?: 3600
            }
        }
    }

    /**
     * Version of the stored settings, or 0 when the mode has none.
     */
    fun getVersion(mode: Int): Int {
        return getSettingsVersion(mode, settingsMap[mode])
    }

    /**
     * Entry point for mode 1. A teen_mode scene clears teenModeFlag first, so the request that
     * follows is not refused because of it.
     */
    override fun onTriggerStart(scene: String) {
        if (scene == "teen_mode") {
            teenModeFlag.set(false)
        }
        requestSettings(1, scene)
    }

    /**
     * Entry point for mode 2. On login it first reloads mode 2 from the cache on the caller's
     * thread, then requests.
     */
    override fun onTriggerUpdate(scene: String) {
        if (scene == "teen_mode") {
            teenModeFlag.set(false)
        }
        if (scene == "login") {
            loadLocalSettings(2)
        }
        requestSettings(2, scene)
    }

    /**
     * Entry point for mode 3. The teen_mode reset happens before the window check, so it takes
     * effect even when the poll is then skipped for being outside the window.
     */
    override fun onTriggerPoll(scene: String) {
        if (scene == "teen_mode") {
            teenModeFlag.set(false)
        }
        if (!isInPollingWindow()) {
            logger?.logDebug(
                TAG,
                "current is no in polling setting request time, return"
            )
            SettingsMonitor.onPollingSkipped(
                scene
            )
            return
        }
        if (scene == "login") {
            loadLocalSettings(3)
        }
        requestSettings(3, scene)
    }

    /**
     * On the worker thread, sets teenModeFlag and blanks mode 2 in memory and in the cache.
     * Because this holds the same lock as the response handler, a response either lands before the
     * blanking or sees the flag and is discarded.
     */
    override fun resetDynamicSettings() {
        postTask {
            synchronized(teenModeFlag) {
                teenModeFlag.getAndSet(true)
                putEmptySettings(2)
                saveLocalSettings(2)
            }
            logger?.logDebug(
                TAG,
                "trigger clear dynamic setting"
            )
        }
    }

    /**
     * Same as resetDynamicSettings but blanks mode 3, with the same ordering against responses.
     */
    override fun resetPollSettings() {
        postTask {
            synchronized(teenModeFlag) {
                teenModeFlag.getAndSet(true)
                putEmptySettings(3)
                saveLocalSettings(3)
            }
            logger?.logDebug(
                TAG,
                "trigger clear poll setting"
            )
        }
    }

    /**
     * An empty object makes getVersion return 0, so a later response with version 0 or higher is
     * accepted.
     */
    private fun putEmptySettings(mode: Int) {
        settingsMap[mode] = JSONObject()
    }

    /**
     * Writes an empty payload, which loadLocalSettings skips on the next load, leaving the
     * in-memory value untouched.
     */
    private fun saveLocalSettings(mode: Int) {
        localCache.saveSettings("", mode)
    }

    /**
     * Mode 0 maps to all three trigger callbacks, and modes 1, 2 and 3 to one callback each,
     * always with scene cold_start. Any other value does nothing. Each path still passes
     * canRequestSettings and the per-mode in-flight flag.
     */
    fun forceUpdate(mode: Int) {
        logger?.logDebug(
            TAG,
            "force update settings for mode $mode"
        )
        when (mode) {
            0 -> {
                onTriggerStart(
                    "cold_start"
                )
                onTriggerUpdate(
                    "cold_start"
                )
                onTriggerPoll(
                    "cold_start"
                )
            }
            1 -> {
                onTriggerStart(
                    "cold_start"
                )
            }
            2 -> {
                onTriggerUpdate(
                    "cold_start"
                )
            }
            3 -> {
                onTriggerPoll(
                    "cold_start"
                )
            }
        }
    }

    /**
     * Only modes 1 and 2 are loaded here. Mode 3 is loaded by startPolling when the window opens,
     * or by a login poll trigger.
     */
    private fun loadAllLocalSettings() {
        loadLocalSettings(1)
        loadLocalSettings(2)
    }

    /**
     * Parses the cached string and replaces the mode's in-memory object. On a parse error the
     * previous in-memory value stays and the error goes to the monitor. Listeners are not notified
     * and initializedFlags is not touched.
     */
    private fun loadLocalSettings(mode: Int) {
        val str = localCache.loadSettings(mode)
        if (!str.isNullOrEmpty()) {
            try {
                settingsMap[mode] = JSONObject(str)
                logger?.logDebug(
                    TAG,
                    "success load $mode setting , version : ${getSettingsVersion(mode, settingsMap[mode])}"
                )
            } catch (e: Exception) {
                SettingsMonitor.onParseError(e.toString())
                logger?.logDebug(TAG, "error when parse json $e")
            }
        } else {
            logger?.logDebug(
                TAG,
                "$mode local cache string is null or empty"
            )
        }
    }

    /**
     * Checks the gate and the duplicate flag on the caller's thread, then runs the request on the
     * worker thread. A refusal from canRequestSettings leaves the flag untouched.
     */
    private fun requestSettings(mode: Int, scene: String) {
        if (!canRequestSettings()) {
            HostLogger.logDebug(TAG, "current can't request settings, return")
            SettingsMonitor.onRequestRejected(
                mode, scene
            )
            return
        }
        // Null for a mode outside 1 to 3, in which case the duplicate check below never blocks.
        val flag = requestingFlags[mode]
        logger?.logDebug(
            TAG,
            "start a new request for $mode from $scene"
        )
        // getAndSet claims the flag even for act_data_update. That scene proceeds while another
        // request of the same mode may still be in flight, and whichever finishes first clears the
        // flag.
        if (flag?.getAndSet(true) == true && scene != "act_data_update") {
            logger?.logWarning(
                TAG,
                "has a $mode setting is requesting ,return"
            )
            SettingsMonitor.onRequestDuplicate(
                mode,
                scene
            )
            return
        }
        postTask {
            SettingsMonitor.onRequestStart(
                mode,
                getVersion(mode),
                scene
            )
            requestImpl.request(
                mode,
                scene,
                object : CommonSettingRequest.Callback {
                    // Under the teenModeFlag lock, a mode 2 or 3 response is dropped while the
                    // flag is set. Otherwise the response is stored, cached and announced when its
                    // version is at least the current one. With 5 stored, a response of 5 replaces
                    // the data but 4 keeps it. Listeners are notified while this lock is held.
                    override fun onSuccess(respJson: JSONObject) {
                        SettingsMonitor.onRequestResult(
                            mode,
                            scene,
                            1,
                            getSettingsVersion(
                                mode,
                                respJson
                            ),
                            respJson.length()
                        )
                        synchronized(teenModeFlag) {
                            if (mode != 1 && teenModeFlag.get()) {
                                logger?.logDebug(
                                    TAG,
                                    "is teen mode, reject the resp for $mode"
                                )
                                SettingsMonitor.onRequestRejected(
                                    mode, scene
                                )
                                flag?.set(false)
                                // The flag is cleared here because returning skips the clear
                                // below; the mode-2 and polling follow-ups are skipped too.
                                return
                            }
                            val oldVersion = getVersion(mode)
                            val newVersion = getSettingsVersion(mode, respJson)
                            if (oldVersion <= newVersion) {
                                settingsMap[mode] = respJson
                                localCache.saveSettings(respJson.toString(), mode)
                                initializedFlags[mode]?.set(true)
                                notifyListeners(mode)
                                logger?.logDebug(
                                    TAG,
                                    "success update setting for $mode from version $oldVersion to $newVersion"
                                )
                            } else {
                                // A rejected older response still counts as initialized, so
                                // addListener calls back at once from now on.
                                initializedFlags[mode]?.set(true)
                                logger?.logDebug(
                                    TAG,
                                    "current $mode version le larger than service, reject"
                                )
                            }
                        }
                        flag?.set(false)
                        // After a mode-2 success, if there is no storage service or is_first_start
                        // is not set, modes 1 and 2 are forced to refresh and polling is started.
                        // is_first_start is then written to storage. The in-flight flag was
                        // already cleared above, so the forced mode-2 request is not dropped as a
                        // duplicate.
                        if (mode == 2) {
                            val hostPService = HostServiceLocator.getService(HostStorageService::class.java)
                            if (hostPService == null || !hostPService.getBoolean("is_first_start")) {
                                forceUpdate(
                                    1
                                )
                                forceUpdate(
                                    2
                                )
                                startPolling()
                                HostServiceLocator.getService(HostStorageService::class.java)
                                    ?.setBoolean("is_first_start", true)
                            }
                        }
                        // Mode 1 data defines the polling window, so each mode 1 or 2 success
                        // tries again. startPolling returns early once it has set up.
                        if (mode == 1 || mode == 2) {
                            startPolling()
                        }
                    }

                    // Reports result code 0 and releases the flag. The stored data and initialized
                    // flag stay as they were.
                    override fun onError(error: Throwable) {
                        logger?.logDebugWithError(
                            TAG,
                            "request error $error", error
                        )
                        SettingsMonitor.onRequestResult(
                            mode, scene, 0, 0, 0
                        )
                        flag?.set(false)
                    }

                })
        }
    }


    /**
     * Wraps every posted task so that an Exception is logged and reported through onParseError
     * instead of escaping the worker looper's thread. Errors that are not Exceptions are not
     * caught.
     */
    private class SafeRunnable(private val function: () -> Any?) : Runnable {
        override fun run() {
            try {
                function.invoke()
            } catch (e: Exception) {
                logger?.logDebugWithError(
                    TAG,
                    "Exception when run task $e", e
                )
                SettingsMonitor.onParseError(
                    e.toString()
                )
            }
        }
    }

    /**
     * Copies the listener map under the lock and then calls mode-specific listeners before mode-0
     * listeners, each with the changed mode.
     */
    private fun notifyListeners(mode: Int) {
        val listenersCopy = synchronized(listeners) {
            logger?.logDebug(
                TAG,
                "notify $mode settings change"
            )
            HashMap(listeners)
        }
        listenersCopy[mode]?.forEach {
            it.onSettingsChanged(mode)
        }
        // listeners registered for mode 0 receive changes of every mode
        listenersCopy[0]?.forEach {
            it.onSettingsChanged(mode)
        }
    }

    /**
     * Every task goes through SafeRunnable on the single worker thread, so posted tasks never
     * overlap one another.
     */
    private fun postTask(function: () -> Any?) {
        workerHandler.post(SafeRunnable(function))
    }

    /**
     * Mode 3 reads data.v and the other modes read data.settings_meta.settings_version. A null
     * object or any missing piece gives 0: {"data":{"v":7}} is version 7 for mode 3 but 0 for mode
     * 1.
     */
    private fun getSettingsVersion(mode: Int, jsonObject: JSONObject?): Int {
        return when (mode) {
            3 -> {
                jsonObject?.let { JsonUtils.getJSONObjectOrNull(it, "data") }?.let {
                    JsonUtils.getIntOrNull(it, "v")
                } ?: 0
            }
            else -> {
                jsonObject?.let { JsonUtils.getJSONObjectOrNull(it, "data") }?.let {
                    JsonUtils.getJSONObjectOrNull(it, "settings_meta")?.let {
                        JsonUtils.getIntOrNull(it, "settings_version")
                    }
                } ?: 0
            }
        }
    }

    /**
     * Reads data.poll_settings_conf.start_time from mode 1, or a built-in fallback, and multiplies
     * by 1000 before it is compared with TimeManager's current time.
     */
    private fun getPollStartTime(): Long {
        val json: JSONObject? = settingsMap[1]
        return (json?.let { JsonUtils.getJSONObjectOrNull(it, "data") }?.let {
            JsonUtils.getJSONObjectOrNull(it, "poll_settings_conf")?.let {
                JsonUtils.getLongOrNull(
                    it,
                    "start_time"
                )
            }
        } ?: 1642608000L) * 1000
    }

    /**
     * Same source and scaling as getPollStartTime, using end_time.
     */
    private fun getPollEndTime(): Long {
        val json: JSONObject? =
            settingsMap[1]
        return (json?.let { JsonUtils.getJSONObjectOrNull(it, "data") }?.let {
            JsonUtils.getJSONObjectOrNull(it, "poll_settings_conf")?.let {
                JsonUtils.getLongOrNull(
                    it,
                    "end_time"
                )
            }
        } ?: 1643644800L) * 1000
    }

    /**
     * Reads the activity end_time from mode 1, multiplies an Int or Long by 1000 and caps it at a
     * fixed ceiling; an end_time of 100 gives 100000. Any other type, including a missing value,
     * returns the ceiling itself.
     */
    private fun getActivityEndTime(): Long {
        val any = getSettingByKey(
            1,
            "data.settings_info.flower.activity_info.end_time"
        )
        HostLogger.logDebug(
            TAG,
            "activity will end at $any"
        )
        return when (any) {
            is Int -> {
                min(
                    (any.toLong() * 1000),
                    1656518400000L
                )
            }
            is Long -> {
                min((any * 1000), 1656518400000L)
            }
            else -> {
                1656518400000L
            }
        }
    }

    private fun currentTime(): Long {
        return TimeManager.getCurrentTime()
    }

    /**
     * Both bounds are inclusive, so a current time equal to the start or the end counts as inside.
     */
    private fun isInPollingWindow(): Boolean {
        val startTime = getPollStartTime()
        val endTime = getPollEndTime()
        val currentTime = currentTime()
        return startTime <= currentTime && endTime >= currentTime
    }

    /**
     * Requests are allowed when the host app name equals a fixed string or the current time is not
     * past the activity end. Otherwise they need the wake_up_flower_settings switch, from host
     * config first and then host storage. Even an allowed result is vetoed while teenModeFlag or
     * clearLock is set.
     */
    private fun canRequestSettings(): Boolean {
        val hostG = HostServiceLocator.getService(HostAppService::class.java)
        val result = if (hostG?.getAppName() == 1128.toString() || currentTime() <= getActivityEndTime()) {
            true
        } else {
            val hostEService = HostServiceLocator.getService(
                HostConfigService::class.java
            )
            var re = hostEService?.getBoolean("wake_up_flower_settings", false) ?: false
            HostLogger.logDebug(
                TAG,
                "current will ${if (re) "" else " not "} request settings"
            )

            if (!re) {
                val hostPService = HostServiceLocator.getService(HostStorageService::class.java)
                re = hostPService?.getBoolean("wake_up_flower_settings") ?: false
            }
            // The local cache is cleared as a side effect of this check, again on every refused
            // check, so later loads find nothing.
            if (!re) {
                localCache.clearCache()
            }
            re
        }
        logger?.logDebug(
            TAG,
            "switch $result is teen mode $teenModeFlag is basic mode: $clearLock"
        )
        return result && !(this.teenModeFlag.get()) && !(this.clearLock.get())
    }

    /**
     * Runs on the worker thread. Inside the window it sets up mode-3 polling once and schedules
     * the end-of-window work. Before the window it posts itself again after the remaining gap:
     * with start 1000 and now 400, it retries after 600. After the window it does nothing, and
     * pollingInitialized stays false.
     */
    private fun startPolling() {
        postTask {
            if (pollingInitialized) {
                logger?.logDebug(
                    TAG,
                    "poll setting has init, return"
                )
                return@postTask
            }
            val startTime: Long = getPollStartTime()
            val endTime: Long = getPollEndTime()
            val currentTime: Long = currentTime()
            logger?.logDebug(
                TAG,
                "polling setting will start at $startTime, end at $endTime, current time is $currentTime"
            )
            return@postTask when {
                currentTime in startTime..endTime -> {
                    // Set before registration, so a retry posted meanwhile returns at the check
                    // above.
                    pollingInitialized = true
                    loadLocalSettings(3)
                    val pollListener =
                        SettingTriggerListener(
                            3,
                            handler = workerHandler
                        )
                    val pollStartTrigger =
                        StartupTrigger(
                            3
                        )
                    val pollEndTrigger =
                        PollingEndTrigger(
                            3
                        )
                    // The polling listener is attached to mode-1 changes, not mode 3, so it fires
                    // when the mode-1 settings that hold the window are updated.
                    addListener(1, pollListener)
                    val pollingTriggers =
                        arrayListOf<SettingTrigger>(pollStartTrigger, pollEndTrigger, pollListener)
                    triggerRegistry.registerPollingTriggers(pollingTriggers)
                    // At the end of the window, detaches the polling listener from mode 1 and
                    // passes the three polling triggers to registerTrigger one by one.
                    val runnable = Runnable {
                        removeListener(
                            1,
                            pollListener
                        )
                        triggerRegistry.registerTrigger(
                            pollListener
                        )
                        triggerRegistry.registerTrigger(
                            pollStartTrigger
                        )
                        triggerRegistry.registerTrigger(
                            pollEndTrigger
                        )
                        logger?.logDebug(
                            TAG,
                            "reach polling settings end time"
                        )
                    }
                    // If now equals the end time, the end-of-window work runs inline on the worker
                    // thread; otherwise it is delayed by the gap, e.g. 500 when the end is 1500
                    // and now is 1000.
                    if (currentTime == endTime) {
                        runnable.run()
                    } else {
                        workerHandler.postDelayed(
                            runnable, (endTime - currentTime)
                        )
                    }
                }
                else -> {
                    val delay = (startTime - currentTime)
                    if (delay > 0) {
                        workerHandler.postDelayed(
                            {
                                startPolling()
                            },
                            delay
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the mode 1 and mode 2 trigger sets: a listener on that mode's own changes, a startup
     * trigger, and a network trigger that is also added as a request hook. Mode 1 goes through
     * initTriggers; the other triggers go through registerTriggers. Lifecycle and app-state
     * triggers take no mode. clearDynamicSettings runs this at most once, so the update-settings
     * subscriber is registered at most once.
     */
    private fun initDefaultTriggers() {
        // mode 1 settings triggers
        val configSettingListener = SettingTriggerListener(
            1,
            handler = workerHandler
        )
        addListener(1, configSettingListener)
        val startTrigger1 = StartupTrigger(1)
        val networkTrigger1 = NetworkRequestTrigger(1)
        requestImpl.addHook(networkTrigger1)
        val list1 = arrayListOf<SettingTrigger>(
            startTrigger1, networkTrigger1, configSettingListener
        )
        triggerRegistry.initTriggers(list1)

        // trigger dynamic setting
        val dynamicListener = SettingTriggerListener(2, handler = workerHandler)
        addListener(2, dynamicListener)
        val startTrigger2 = StartupTrigger(2)
        val networkTrigger2 = NetworkRequestTrigger(2)
        requestImpl.addHook(networkTrigger2)
        val list2 =
            arrayListOf<SettingTrigger>(startTrigger2, networkTrigger2, dynamicListener)
        triggerRegistry.registerTriggers(list2)

        // lifecycle and app state triggers
        val lifecycleTrigger = LifecycleTrigger()
        val list4 = arrayListOf<SettingTrigger>(lifecycleTrigger)
        triggerRegistry.registerTriggers(list4)

        val appStateTrigger = AppStateTrigger()
        triggerRegistry.registerTriggers(arrayListOf(appStateTrigger))


        // settings update events
        EventCenter2.register(UpdateSettingsListener())
    }

    /**
     * Turns update events into trigger callbacks. PUSH and NEEDLE act only when a bundle is
     * present. TEEN_MODE and REDIRECT refresh all three modes with their own scene, and
     * UNION_TOKEN refreshes modes 2 and 3 with act_data_update, the scene that skips the in-flight
     * drop.
     */
    class UpdateSettingsListener : EventSubscriber<UpdateSettingsMessage> {

        override fun onEvent(message: UpdateSettingsMessage) {
            when (message.type) {
                Type.PUSH -> {
                    message.bundle?.let {
                        // A missing settings_type reads as 0, which falls to the else branch and
                        // refreshes all three modes.
                        val type = it.getInt("settings_type")
                        when (type) {
                            1 -> {
                                onTriggerStart("push")
                            }
                            2 -> {
                                onTriggerUpdate("push")
                            }
                            3 -> {
                                onTriggerPoll("push")
                            }
                            else -> {
                                onTriggerStart("push")
                                onTriggerUpdate("push")
                                onTriggerPoll("push")
                            }
                        }
                    }
                }
                Type.FORCE -> {
                    // A null bundle or missing type gives 0, which forceUpdate treats as all
                    // modes.
                    val type: Int = message.bundle?.getInt("settings_type") ?: 0
                    forceUpdate(type)
                    logger?.logDebug(TAG, "forceUpdateSettings")
                }
                Type.TEEN_MODE -> {
                    // Each callback with scene teen_mode clears teenModeFlag before it requests.
                    onTriggerStart("teen_mode")
                    onTriggerUpdate("teen_mode")
                    onTriggerPoll("teen_mode")
                }
                Type.NEEDLE -> {
                    message.bundle?.let {
                        // Only a strictly newer version requests: with 3 stored, a message
                        // carrying 3 does nothing and one carrying 4 refreshes. Mode 3 and other
                        // types are ignored.
                        val version: Int = it.getInt("settings_version")
                        when (it.getInt("settings_type")) {
                            1 -> {
                                if (version > getVersion(
                                        1
                                    )
                                ) {
                                    onTriggerStart(
                                        "needle"
                                    )
                                }
                            }
                            2 -> {
                                if (version > getVersion(
                                        2
                                    )
                                ) {
                                    onTriggerUpdate(
                                        "needle"
                                    )
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
                Type.REDIRECT -> {
                    onTriggerStart(
                        "router"
                    )
                    onTriggerUpdate(
                        "router"
                    )
                    onTriggerPoll(
                        "router"
                    )
                }
                Type.UNION_TOKEN -> {
                    onTriggerUpdate(
                        "act_data_update"
                    )
                    onTriggerPoll(
                        "act_data_update"
                    )
                }
                else -> {
                    logger?.logWarning(
                        TAG,
                        "unknown type ${message.type}"
                    )
                }
            }
        }

        override fun messageType(): Class<out UpdateSettingsMessage> {
            return UpdateSettingsMessage::class.java
        }
    }
}
