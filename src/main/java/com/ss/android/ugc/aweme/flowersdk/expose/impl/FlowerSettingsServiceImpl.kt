/*
 * Adapts IFlowerSettingsService onto CommonSettingServiceImpl and passes each Channel's ordinal as
 * the integer channel id. Keys get a fixed prefix unless they already start with "data.". Each
 * listener is wrapped in a ChannelListener that turns the integer version back into a Channel. The
 * wrappers are kept in listenerMap, so removal gets back the exact objects that were added, and
 * both calls are synchronized on the instance.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.impl

import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.VersionCallback
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2

class FlowerSettingsServiceImpl : IFlowerSettingsService {
    private val commonSettings = CommonSettingServiceImpl
    
    private val hostService = HostServiceCenter.getService(Logger2::class.java)
    
    companion object {}
    
    override fun getSetting(channel: IFlowerSettingsService.Channel, key: String): Any? {
        // For example, key "enable" is read as "data.settings_info.flower.enable", while "data.x"
        // is passed through as it is.
        return if (key.startsWith("data.")) {
            commonSettings?.getSettingByKey(
                channel.ordinal, key
            )
        } else {
            commonSettings?.getSettingByKey(
                channel.ordinal, "data.settings_info.flower.$key"
            )
        }
    }
    
    override fun refresh(channel: IFlowerSettingsService.Channel) {
        commonSettings?.notifySettingsUpdated(
            channel.ordinal,
        )
    }
    
    /**
     * mode keeps the channel ordinal so that unregisterListener can pass it back to
     * removeListener.
     */
    private class ChannelListener(
        val mode: Int,
        private val listener: (IFlowerSettingsService.Channel) -> Unit
    ) : VersionCallback {
        var next: ChannelListener? = null

        /**
         * Versions 1 to 3 map to STATIC, DYNAMIC and POLL; any other value, including 0, becomes
         * ALL.
         */
        override fun onVersion(version: Int) {
            listener(
                when(version) {
                    1 -> IFlowerSettingsService.Channel.STATIC
                    2 -> IFlowerSettingsService.Channel.DYNAMIC
                    3 -> IFlowerSettingsService.Channel.POLL
                    else -> IFlowerSettingsService.Channel.ALL
                }
            )
        }
    }
    
    /**
     * Maps each caller lambda to its wrapper so unregisterListener can remove the exact object
     * that was added. Registering the same lambda twice chains the earlier wrapper behind the new one.
     */
    private val listenerMap by lazy {
        HashMap<(IFlowerSettingsService.Channel) -> Unit, ChannelListener>()
    }
    
    @Synchronized
    override fun registerListener(channel: IFlowerSettingsService.Channel, listener: (IFlowerSettingsService.Channel) -> Unit): Boolean {
        val wrapper = ChannelListener(channel.ordinal, listener)
        val success = commonSettings.addListener(channel.ordinal, wrapper)
        // Only a wrapper the settings service accepted is recorded, so a failed add leaves
        // listenerMap untouched.
        if (success) {
            wrapper.next = listenerMap[listener]
            listenerMap[listener] = wrapper
        }
        return success
    }
    
    @Synchronized
    override fun unregisterListener(listener: (IFlowerSettingsService.Channel) -> Unit): Boolean {
        val wrapper = listenerMap.remove(listener)
        if (wrapper != null) {
            var success = true
            var current: ChannelListener? = wrapper
            // Every wrapper in the chain is removed even after one removal fails; the result is
            // true only if all removals returned true.
            while (current != null) {
                if (commonSettings?.removeListener(current.mode, current) != true) success = false
                current = current.next
            }
            if (success) {
                return true
            }
        }
        return false
    }
    
}
