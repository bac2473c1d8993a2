/*
 * Implements the token union service by passing both calls straight to LuckyDogSDK, with no
 * caching, checks or changes to the returned data.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.union

import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.ss.android.ugc.aweme.aweme_flower_api.union.IFlowerTokenUnionService

class FlowerTokenUnionServiceImpl : IFlowerTokenUnionService {

    override fun getAccountAllData(): Map<String, String> {
        return LuckyDogSDK.getAccountAllData()
    }

    override fun getActHash(activityId: String): String {
        return LuckyDogSDK.getActHash(activityId)
    }
}
