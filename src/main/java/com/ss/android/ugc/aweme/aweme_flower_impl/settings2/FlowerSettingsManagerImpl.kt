/*
 * Adapts the flower settings API to the SDK settings service. Reads are resolved by channel and
 * path, and the result is parsed with Gson into a class annotated with FlowerSettingsKey. Callers'
 * no-argument change listeners are wrapped in lambdas that the service's channel callbacks can
 * accept. mListeners remembers, per channel, which wrapper belongs to which caller listener, so
 * removal can unregister that exact object. Both listener methods change this map only while
 * holding its lock.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.settings2

import com.google.gson.Gson
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.aweme_flower_api.settings.FlowerSettingsKey
import com.ss.android.ugc.aweme.aweme_flower_api.settings.IFlowerSettingsManager
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService

class FlowerSettingsManagerImpl : IFlowerSettingsManager {

    companion object {
        private const val TAG = "FlowerSettingsManagerImpl"
    }

    /**
     * Maps each channel to a second map from caller listener to registered wrapper. Each wrapper
     * is a new lambda, so this lookup is the only way to hand the service back the same object on
     * removal.
     */
    private val mListeners = hashMapOf<IFlowerSettingsManager.Channel, HashMap<Function0<Unit>, Function1<IFlowerSettingsService.Channel, Unit>>>()

    /**
     * Defaults to the path "client" on the static channel.
     */
    override fun <T> getSettings(clazz: Class<T>): T? {
        return getSettings("client", clazz)
    }

    override fun <T> getSettings(path: String, clazz: Class<T>): T? {
        return getSettings(IFlowerSettingsManager.Channel.STATIC, path, clazz)
    }

    /**
     * Appends the class's FlowerSettingsKey value to the path; for example, path client with key
     * foo reads client.foo. Without the annotation, the bare path is used. The setting's string
     * form is parsed into clazz. A missing service, a missing setting or any exception yields
     * null.
     */
    override fun <T> getSettings(channel: IFlowerSettingsManager.Channel, path: String, clazz: Class<T>): T? {
        var result: T? = null
        try {
            var appendPath: String = path
            val annotation = clazz.getAnnotation(FlowerSettingsKey::class.java)
            val key = annotation?.value
            if (key != null) {
                appendPath = appendPath.plus(".").plus(key)
            } else {
                ALog.e(TAG, "annotation is null, check has SettingsKey annotation")
            }
            val settingsService = SdkServiceCenter.getService(IFlowerSettingsService::class.java)
            val settings = settingsService?.getSetting(channelConvert(channel), appendPath)
            if (settings != null) {
                val gson = Gson()
                result = gson.fromJson(settings.toString(), clazz)
            } else {
                ALog.e(TAG, "the settings is null ,checkout has config correctly")
            }
        } catch (e: Exception) {
            ALog.e(TAG, "Exception when getSettings for class $clazz : $e")
        }
        return result
    }

    /**
     * Returns false if this exact listener is already recorded for the channel. Otherwise it wraps
     * the listener, records the wrapper and registers it with the service, then returns true. It
     * also returns true when the service lookup gives null.
     */
    override fun addSettingsChangeListener(channel: IFlowerSettingsManager.Channel, listener: Function0<Unit>): Boolean {
        synchronized(mListeners) {
            val channelListenerMap = mListeners[channel]
            if (channelListenerMap != null) {
                if (channelListenerMap.containsKey(listener)) {
                    return false
                }
                // The wrapper ignores the channel that the service passes in and simply calls the
                // caller's listener.
                val wrapper: Function1<IFlowerSettingsService.Channel, Unit> = {
                    listener.invoke()
                }
                channelListenerMap[listener] = wrapper
                val settingsService = SdkServiceCenter.getService(IFlowerSettingsService::class.java)
                settingsService?.registerListener(channelConvert(channel), wrapper)
            } else {
                // This is the first listener for this channel, so the per-channel map is created
                // and stored before the wrapper is registered.
                val wrapper: Function1<IFlowerSettingsService.Channel, Unit> = {
                    listener.invoke()
                }
                val channelListeners = hashMapOf<Function0<Unit>, Function1<IFlowerSettingsService.Channel, Unit>>()
                channelListeners[listener] = wrapper
                mListeners[channel] = channelListeners
                val settingsService = SdkServiceCenter.getService(IFlowerSettingsService::class.java)
                settingsService?.registerListener(channelConvert(channel), wrapper)
            }
        }
        return true
    }

    /**
     * Returns false when the listener was never added for this channel. Otherwise it removes the
     * entry and unregisters the stored wrapper, which is the same object that was passed to
     * registerListener.
     */
    override fun removeSettingsChangeListener(channel: IFlowerSettingsManager.Channel, listener: Function0<Unit>): Boolean {
        synchronized(mListeners) {
            val channelListeners = mListeners[channel]
            if (channelListeners == null || !channelListeners.containsKey(listener)) {
                return false
            }
            val wrapper = channelListeners.remove(listener)
            wrapper?.run {
                val settingsService = SdkServiceCenter.getService(IFlowerSettingsService::class.java)
                // Unregistering is done by wrapper object alone; no channel is passed.
                settingsService?.unregisterListener(this)
            }
        }
        return true
    }

    /**
     * Maps a manager channel to the matching settings service channel.
     */
    private fun channelConvert(originChannel: IFlowerSettingsManager.Channel): IFlowerSettingsService.Channel {
        // STATIC, DYNAMIC and POLL map to the same-named service channels. Any other value falls
        // back to the service's STATIC channel.
        return when (originChannel) {
            IFlowerSettingsManager.Channel.STATIC -> IFlowerSettingsService.Channel.STATIC
            IFlowerSettingsManager.Channel.DYNAMIC -> IFlowerSettingsService.Channel.DYNAMIC
            IFlowerSettingsManager.Channel.POLL -> IFlowerSettingsService.Channel.POLL
            else -> IFlowerSettingsService.Channel.STATIC
        }
    }
}
