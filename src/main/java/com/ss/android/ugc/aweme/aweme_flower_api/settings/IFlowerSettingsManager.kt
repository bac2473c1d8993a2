/*
 * Contract of the plug-in sub-service that reads flower settings into typed objects by channel and
 * path, and tells listeners when a channel changes.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.settings

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService

/**
 * Typed flower settings and their change listeners.
 */
interface IFlowerSettingsManager : IFlowerPluginSubService {

    enum class Channel {
        STATIC,
        DYNAMIC,
        POLL
    }

    /**
     * Each getSettings overload may return null, so callers need their own fallback.
     */
    fun <T> getSettings(clazz: Class<T>): T?

    fun <T> getSettings(path: String, clazz: Class<T>): T?

    fun <T> getSettings(channel: Channel, path: String, clazz: Class<T>): T?

    /**
     * False when the listener is already added on that channel.
     */
    fun addSettingsChangeListener(channel: Channel, listener: () -> Unit): Boolean

    /**
     * False when the listener was not added on that channel.
     */
    fun removeSettingsChangeListener(channel: Channel, listener: () -> Unit): Boolean
}
