/*
 * Contract of the plug-in sub-service for token-union data: all account values, and a hash for
 * each activity id.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.union

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService

interface IFlowerTokenUnionService : IFlowerPluginSubService {
    fun getAccountAllData(): Map<String, String>

    fun getActHash(activityId: String): String
}
