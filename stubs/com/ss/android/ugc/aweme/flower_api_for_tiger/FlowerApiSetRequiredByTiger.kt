// Stand-in for the host's Tiger-facing Flower API (com.ss.android.ugc.aweme.flower_api_for_tiger): the calls the Tiger module makes into the Flower plug-in, registered through UgServiceMgr.
package com.ss.android.ugc.aweme.flower_api_for_tiger

import com.ss.android.ugc.aweme.flower_api_for_tiger.api_copy.IFlowerSettingsService
import com.ss.android.ugc.aweme.flower_api_for_tiger.api_copy.RedRainData

interface FlowerApiSetRequiredByTiger : com.bytedance.ug.sdk.service.IUgService {

    fun getSettingsByKey(channel: IFlowerSettingsService.Channel, key: String): Any?

    fun refreshSettings(channel: IFlowerSettingsService.Channel)

    fun addListener(
        channel: IFlowerSettingsService.Channel,
        listener: (IFlowerSettingsService.Channel) -> Unit
    ): Boolean

    fun removeListener(listener: (IFlowerSettingsService.Channel) -> Unit): Boolean

    fun getServerTime(): Long

    fun canOpen(schema: String): Boolean

    fun open(schema: String): Boolean

    fun getAllRedRainList(asyncRetrieve: (List<RedRainData>) -> Unit): List<RedRainData>

    fun addRedRainChangeListener(listener: () -> Unit): Boolean

    fun getBridgeList(): List<Class<out com.bytedance.ies.xbridge.XBridgeMethod>>

    fun getGlobalProps(): Map<String, Any>

    fun getSdkVersionName(): String

    fun name(): String
}
