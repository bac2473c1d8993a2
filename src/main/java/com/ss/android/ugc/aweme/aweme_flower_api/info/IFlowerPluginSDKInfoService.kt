/*
 * Contract of the plug-in sub-service that reports the flower sdk's bits version as a string.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.info

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService

interface IFlowerPluginSDKInfoService : IFlowerPluginSubService {
    fun getFlowerSDKBitsVersion(): String
}
