/*
 * Declares channel-scoped settings access: read a value by key, trigger a refresh, and add or
 * remove a callback that receives a Channel.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.api

interface IFlowerSettingsService : FlowerApi {
    
    enum class Channel(value: Int) {
        ALL(0),
        STATIC(1),
        DYNAMIC(2),
        POLL(3);
    }
    
    fun getSetting(channel: Channel, key: String): Any?
    
    fun refresh(channel: Channel)
    
    fun registerListener(channel: Channel, listener: (Channel) -> Unit): Boolean
    
    fun unregisterListener(listener: (Channel) -> Unit): Boolean
    
}
