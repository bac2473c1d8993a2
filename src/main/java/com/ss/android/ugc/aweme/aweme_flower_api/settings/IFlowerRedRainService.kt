/*
 * Contract of the plug-in sub-service for red rain data: getters, status and change subscriptions,
 * and a per-rain check.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.settings

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService
import com.ss.android.ugc.aweme.aweme_flower_api.settings.api.IRedRainStatusListener
import com.ss.android.ugc.aweme.aweme_flower_api.settings.bean.RedRainInfo

/**
 * The campaign's red rains. Each getter answers at once with what is known, and asyncRetrieve, when
 * given, gets the answer once it is loaded.
 */
interface IFlowerRedRainService : IFlowerPluginSubService {

    fun subscribeRainStatus(aheadTime: Long, subscriber: IRedRainStatusListener)

    /**
     * The async callback may receive null, and the direct return may also be null when no rain is
     * current.
     */
    fun getCurrentRedRain(asyncRetrieve: ((RedRainInfo?) -> Unit)?): RedRainInfo?

    fun getNextRedRain(asyncRetrieve: ((RedRainInfo?) -> Unit)?): RedRainInfo?

    fun hasInit(asyncInitCompleteCallback: ((Boolean) -> Unit)?): Boolean

    /**
     * Unlike the single-rain getters, both the list and the list passed to the callback are
     * non-null.
     */
    fun getAllRedRainList(asyncRetrieve: ((List<RedRainInfo>) -> Unit)?): List<RedRainInfo>

    fun addRedRainChangeListener(listener: () -> Unit): Boolean

    fun removeRedRainChangeListener(listener: () -> Unit): Boolean

    fun blockByFE(rid: String): Boolean
}
