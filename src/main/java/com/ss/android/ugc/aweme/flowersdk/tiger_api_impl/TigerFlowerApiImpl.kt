/*
 * Implements FlowerApiSetRequiredByTiger by looking up the matching backing service in
 * SdkServiceCenter on every call and forwarding the request to it. When a lookup returns null, the
 * method returns a neutral value instead: null, false, 0, an empty list or map, or an empty
 * string, and refreshSettings does nothing. Settings channels are converted in both directions
 * between the two IFlowerSettingsService Channel enums. The only state is listenerMap, which ties
 * each caller's listener to the wrapper registered with the settings service, so that
 * removeListener can find it later.
 */
package com.ss.android.ugc.aweme.flowersdk.tiger_api_impl

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgeMethod
import com.ss.android.ugc.aweme.flower_api_for_tiger.FlowerApiSetRequiredByTiger
import com.ss.android.ugc.aweme.flower_api_for_tiger.api_copy.IFlowerSettingsService
import com.ss.android.ugc.aweme.flower_api_for_tiger.api_copy.RedRainData
import com.ss.android.ugc.aweme.flowersdk.bullet.api.ICampaignAbility
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.BridgeListProvider
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService
import com.ss.android.ugc.aweme.flowersdk.expose.api.NumberProvider
import com.ss.android.ugc.aweme.flowersdk.expose.api.VersionProvider
import java.util.concurrent.ConcurrentHashMap
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService as ExposeFlowerSettingsService

/**
 * FlowerApiSetRequiredByTiger 实现
 * 通过 SdkServiceCenter 委托 IFlowerSettingsService/IFlowerRouterService/ICampaignAbility 等服务
 */
class TigerFlowerApiImpl : FlowerApiSetRequiredByTiger {

    /**
     * Maps the caller's listener to the wrapper passed to registerListener. An entry exists only
     * after a successful registration and is dropped only after a successful unregister. Keys are
     * matched by equality, which for lambdas normally means the same instance.
     */
    private val listenerMap = ConcurrentHashMap<Any, Any>()

    override fun getSettingsByKey(
        channel: IFlowerSettingsService.Channel,
        key: String
    ): Any? {
        val service = SdkServiceCenter.getServiceSafely(ExposeFlowerSettingsService::class.java)
        // Returns null when the settings service is absent; otherwise it returns whatever
        // getSetting gives for the converted channel and the key.
        return service?.getSetting(mapToApiChannel(channel), key)
    }

    override fun refreshSettings(channel: IFlowerSettingsService.Channel) {
        val service = SdkServiceCenter.getServiceSafely(ExposeFlowerSettingsService::class.java)
        // Does nothing when the service is absent, and the caller gets no signal that no refresh
        // happened.
        service?.refresh(mapToApiChannel(channel))
    }

    override fun addListener(
        channel: IFlowerSettingsService.Channel,
        listener: (IFlowerSettingsService.Channel) -> Unit
    ): Boolean {
        // The service calls back with its own Channel type, so the wrapper converts it back before
        // invoking the caller's listener.
        // A listener added again reuses its wrapper, so one removeListener unregisters every channel.
        val wrapper: (channel: ExposeFlowerSettingsService.Channel) -> Unit =
            listenerMap[listener] as? ((ExposeFlowerSettingsService.Channel) -> Unit) ?: { listener(toApiChannel(it)) }
        val service = SdkServiceCenter.getServiceSafely(ExposeFlowerSettingsService::class.java)
        // The `== true` check counts both a missing service and a false reply from
        // registerListener as failure.
        val success = service?.registerListener(mapToApiChannel(channel), wrapper) == true
        // The map is written only on success, so a listener whose first registration failed has no
        // entry, and removeListener returns false for it.
        if (success) {
            listenerMap[listener] = wrapper
        }
        return success
    }

    override fun removeListener(listener: (IFlowerSettingsService.Channel) -> Unit): Boolean {
        // An unknown listener returns false without calling the service at all.
        val wrapper = listenerMap[listener] as? ((ExposeFlowerSettingsService.Channel) -> Unit) ?: return false
        val service = SdkServiceCenter.getServiceSafely(ExposeFlowerSettingsService::class.java)
        val success = service?.unregisterListener(wrapper) == true
        // If unregistering fails, the entry is kept, so a later removeListener call can try again
        // with the same wrapper.
        if (success) {
            listenerMap.remove(listener)
        }
        return success
    }

    override fun getServerTime(): Long {
        val provider = SdkServiceCenter.getServiceSafely(NumberProvider::class.java)
        // Returns 0L when no NumberProvider is registered, which callers cannot tell apart from a
        // reading of zero.
        return provider?.getNumber() ?: 0L
    }

    override fun canOpen(schema: String): Boolean {
        val service = SdkServiceCenter.getServiceSafely(IFlowerRouterService::class.java)
        // Returns false both when the router service is missing and when it rejects the schema.
        return service?.isSchemaAllowed(schema) == true
    }

    override fun open(schema: String): Boolean {
        val service = SdkServiceCenter.getServiceSafely(IFlowerRouterService::class.java)
        // The result is the router's isPopup answer for the schema, or false when the router
        // service is absent.
        return service?.isPopup(schema) == true
    }

    override fun getAllRedRainList(asyncRetrieve: (List<RedRainData>) -> Unit): List<RedRainData> {
        // 保持空实现，始终返回空列表
        return emptyList()
    }

    override fun addRedRainChangeListener(listener: () -> Unit): Boolean = false

    override fun getBridgeList(): List<Class<out XBridgeMethod>> {
        val provider = SdkServiceCenter.getServiceSafely(BridgeListProvider::class.java)
        // Returns an empty list when no BridgeListProvider is registered.
        return provider?.getBridgeList() ?: emptyList()
    }

    override fun getGlobalProps(): Map<String, Any> {
        val ability = SdkServiceCenter.getServiceSafely(ICampaignAbility::class.java)
        // Passes an empty provider factory (no container, as null would mean) and falls back to an
        // empty map when the ability is absent.
        @Suppress("UNCHECKED_CAST")
        return (ability?.getGlobalProps(ContextProviderFactory()) as Map<String, Any>?) ?: emptyMap()
    }

    override fun getSdkVersionName(): String {
        val provider = SdkServiceCenter.getServiceSafely(VersionProvider::class.java)
        // Returns an empty string when no VersionProvider is registered.
        return provider?.getVersion() ?: ""
    }

    /**
     * Maps each constant to the one with the same name. Because this is an exhaustive when over
     * the enum, adding a constant to the Tiger-side Channel stops compilation until it is mapped
     * here.
     */
    private fun mapToApiChannel(channel: IFlowerSettingsService.Channel): ExposeFlowerSettingsService.Channel = when (channel) {
        IFlowerSettingsService.Channel.ALL -> ExposeFlowerSettingsService.Channel.ALL
        IFlowerSettingsService.Channel.STATIC -> ExposeFlowerSettingsService.Channel.STATIC
        IFlowerSettingsService.Channel.DYNAMIC -> ExposeFlowerSettingsService.Channel.DYNAMIC
        IFlowerSettingsService.Channel.POLL -> ExposeFlowerSettingsService.Channel.POLL
    }

    /**
     * The inverse of mapToApiChannel, called from listener wrappers. The same exhaustiveness
     * applies to the exposed Channel enum.
     */
    private fun toApiChannel(channel: ExposeFlowerSettingsService.Channel): IFlowerSettingsService.Channel = when (channel) {
        ExposeFlowerSettingsService.Channel.ALL -> IFlowerSettingsService.Channel.ALL
        ExposeFlowerSettingsService.Channel.STATIC -> IFlowerSettingsService.Channel.STATIC
        ExposeFlowerSettingsService.Channel.DYNAMIC -> IFlowerSettingsService.Channel.DYNAMIC
        ExposeFlowerSettingsService.Channel.POLL -> IFlowerSettingsService.Channel.POLL
    }

    /**
     * Returns a fixed identifier that equals the simple name of the implemented interface.
     */
    override fun name(): String = "FlowerApiSetRequiredByTiger"
}
