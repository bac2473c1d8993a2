/*
 * Keeps the settings of each channel in memory and in SharedPreferences, refreshes them from the
 * server, and reads them by dotted key path. CommonSettings.init builds one ChannelSettings per
 * Channel value and starts a cold-start refresh of each; getChannelSettings hands them out and
 * release drops them. A ChannelSettings loads its cached JSON when built and runs refreshes on an
 * executor shared by all channels. Each successful answer replaces its whole tree, after which it
 * tells its registered handlers. Reads never wait for a refresh; they see the cached or
 * last-fetched tree.
 */
package com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.impl

import android.content.Context
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService.Channel
import com.bytedance.ug.sdk.luckydog.api.settings.IUpdateSettingFinishListener
import com.bytedance.ug.sdk.luckydog.base.network.NetUtil
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogSettingsManager
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogCommonSettingRequestApi
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The LuckyDog settings of the two channels: STATIC (get_static_settings) and DYNAMIC
 * (get_dynamic_settings). Each channel keeps the last answer, cached on SharedPreferences, and is
 * read by dotted key paths such as "data.common_info.cancel_data".
 */
object CommonSettings {

    private const val TAG = "CommonSettings"

    /**
     * Guarded by its own lock for put, get and clear.
     */
    private val channels = HashMap<Channel, ChannelSettings>()

    private val hasInit = AtomicBoolean(false)

    @JvmStatic
    fun init(context: Context) {
        // Only the first call builds the channels; later calls return until release resets the
        // flag.
        if (!hasInit.compareAndSet(false, true)) {
            return
        }
        LuckyDogLogger.i(TAG, "init")
        synchronized(channels) {
            Channel.values().forEach {
                // Uses the application context when there is one, so the stored context does not
                // hold on to an Activity.
                channels[it] = ChannelSettings(context.applicationContext ?: context, it)
            }
        }
        // Each channel's cold-start refresh goes to the shared single-thread executor, so the
        // STATIC and DYNAMIC requests run one after the other.
        channels.values.forEach { it.onChange(ChannelSettings.SCENE_COLD_START) }
    }

    @JvmStatic
    fun getChannelSettings(channel: Channel): ChannelSettings? {
        synchronized(channels) {
            return channels[channel]
        }
    }

    /**
     * Gives 0 before init, after release, and before any answer.
     */
    @JvmStatic
    fun staticVersion(): Int = getChannelSettings(Channel.STATIC)?.version() ?: 0

    @JvmStatic
    fun dynamicVersion(): Int = getChannelSettings(Channel.DYNAMIC)?.version() ?: 0

    /**
     * Drops every channel and its handlers; a later init starts again.
     */
    @JvmStatic
    fun release() {
        synchronized(channels) {
            channels.values.forEach { it.release() }
            channels.clear()
        }
        // Reset after clearing, so the next init builds fresh channels.
        hasInit.set(false)
    }
}

/**
 * The settings of one channel.
 */
class ChannelSettings(private val context: Context, private val channel: Channel) {

    companion object {
        private const val TAG = "ChannelSettings"
        private const val SP_NAME = "luckydog_common_settings"
        const val SCENE_COLD_START = "cold_start"

        /** The scene codes of the request body: a cold start, and any later update. */
        private const val SCENE_CODE_COLD_START = 1
        /**
         * The scene cold_start sends 1, and every other scene sends 2.
         */
        private const val SCENE_CODE_UPDATE = 2

        /**
         * One thread shared by every channel, so at most one settings request runs at a time, and
         * handlers are told in that same order.
         */
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    }

    private val gson = Gson()
    private val handlers = CopyOnWriteArrayList<IUpdateSettingFinishListener>()
    /**
     * Set while a refresh is queued or running, so a second onChange is dropped rather than
     * queued.
     */
    private val requesting = AtomicBoolean(false)

    @Volatile
    private var firstRequestBack = false

    /**
     * Loaded from the cache at construction, so reads work before the first answer. Each answer
     * replaces the whole object; it is never edited in place.
     */
    @Volatile
    private var settings: JsonObject = loadCache()

    /**
     * Gives settings_static or settings_dynamic.
     */
    private fun spKey(): String = "settings_" + channel.name.lowercase()

    private fun loadCache(): JsonObject {
        return try {
            val cached = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(spKey(), null)
            // A missing or empty cache gives an empty tree. A cache that is not a JSON object
            // throws, and the catch replaces it with an empty tree.
            if (cached.isNullOrEmpty()) JsonObject() else JsonParser.parseString(cached).asJsonObject
        } catch (e: Throwable) {
            LuckyDogLogger.e(TAG, "loadCache error: $e")
            JsonObject()
        }
    }

    /**
     * The element at a dotted path, or null when any part is missing.
     */
    private fun find(key: String): JsonElement? {
        // Reads the field once, so the whole walk uses one tree even if a refresh swaps it
        // meanwhile.
        var current: JsonElement = settings
        // data.common_info.cancel_data walks data, then common_info, then cancel_data. An array or
        // primitive partway along, a missing key or a JSON null all give null.
        for (part in key.split(".")) {
            if (!current.isJsonObject) return null
            current = current.asJsonObject.get(part) ?: return null
            if (current.isJsonNull) return null
        }
        return current
    }

    fun getSettingsByKey(key: String): Any? {
        val element = find(key) ?: return null
        // Primitives come back as a Boolean, a Number or a String. Objects and arrays come back as
        // their JSON text, not as parsed objects.
        return when {
            element.isJsonPrimitive -> {
                val primitive = element.asJsonPrimitive
                when {
                    primitive.isBoolean -> primitive.asBoolean
                    // Returns a general Number rather than a specific boxed type, so callers pick
                    // intValue or longValue.
                    primitive.isNumber -> primitive.asNumber
                    else -> primitive.asString
                }
            }
            else -> element.toString()
        }
    }

    fun <T> getSettingsByKey(key: String, clazz: Class<T>): T? {
        val element = find(key) ?: return null
        return try {
            // Any parse failure is logged and returns null, the same as a missing key.
            gson.fromJson(element, clazz)
        } catch (e: Throwable) {
            LuckyDogLogger.e(TAG, "getSettingsByKey $key error: $e")
            null
        }
    }

    /**
     * The Type variant serves generic targets such as List<ColdTimeItem>, which a Class cannot
     * express.
     */
    fun <T> getSettingsByKey(key: String, type: Type): T? {
        val element = find(key) ?: return null
        return try {
            gson.fromJson<T>(element, type)
        } catch (e: Throwable) {
            LuckyDogLogger.e(TAG, "getSettingsByKey $key error: $e")
            null
        }
    }

    /**
     * The settings_version of the last answer, 0 before any.
     */
    fun version(): Int {
        val element = find("data.settings_version") ?: return 0
        // A numeric string such as "5" gives 5; an object, an array or non-numeric text gives 0
        // through the catch.
        return try {
            element.asInt
        } catch (e: Throwable) {
            0
        }
    }

    /**
     * Requests the channel again for a scene; a request already under way is not doubled.
     */
    fun onChange(scene: String) {
        // At most one refresh per channel is in flight: an update scene that arrives during the
        // cold-start request is skipped, not run afterwards.
        if (!requesting.compareAndSet(false, true)) {
            LuckyDogLogger.i(TAG, "$channel is requesting, skip scene $scene")
            return
        }
        executor.execute {
            var success = false
            try {
                success = request(scene)
            } catch (e: Throwable) {
                LuckyDogLogger.e(TAG, "$channel request error: $e")
            } finally {
                // Cleared in finally before the handlers run, so a handler may start a new
                // refresh. firstRequestBack turns true even when the request failed or threw.
                requesting.set(false)
                firstRequestBack = true
            }
            // Handlers run on the executor thread. A handler that throws is logged, and the rest
            // still run.
            handlers.forEach {
                try {
                    it.onUpdateSettingFinish(channel, success)
                } catch (e: Throwable) {
                    LuckyDogLogger.e(TAG, "onUpdateSettingFinish error: $e")
                }
            }
        }
    }

    private fun request(scene: String): Boolean {
        val body = mapOf("scene" to if (scene == SCENE_COLD_START) SCENE_CODE_COLD_START else SCENE_CODE_UPDATE)
        // The service is built against the settings base URL from LuckyDogSettingsManager on every
        // request.
        val api = NetUtil.createService(
            LuckyDogSettingsManager.getDogSettingsBaseUrlConfByServer(),
            ILuckyDogCommonSettingRequestApi::class.java
        )
        val call = if (channel == Channel.STATIC) api.getStaticSettings(body) else api.getDynamicSettings(body)
        // A blocking call on the executor thread; a null response or body counts as failure.
        val response = call.execute()?.body()
        LuckyDogLogger.i(TAG, "$channel scene $scene errNo ${response?.errNo}")
        // On failure the old tree and cache stay untouched.
        if (response == null || !response.isSuccess || response.data == null) {
            return false
        }
        // Wraps the answer's data under a data key, so key paths start with data, as in
        // data.settings_version.
        val newSettings = JsonObject()
        newSettings.add("data", response.data)
        // Memory is swapped before the cache is written, and apply writes the cache in the
        // background.
        settings = newSettings
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
            .putString(spKey(), newSettings.toString()).apply()
        return true
    }

    fun registerUpdateSettingFinishHandler(handler: IUpdateSettingFinishListener): Boolean {
        // Registering the same handler again returns false and keeps a single copy.
        if (handlers.contains(handler)) return false
        return handlers.add(handler)
    }

    fun unRegisterUpdateSettingFinishHandler(handler: IUpdateSettingFinishListener): Boolean {
        return handlers.remove(handler)
    }

    fun firstSettingHasRequestBack(): Boolean = firstRequestBack

    fun release() {
        // Only drops the handlers; the settings tree and its cache are kept.
        handlers.clear()
    }
}
