/*
 * Contract to put, read (possibly null) and clear a cached string by interval.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api

interface CommonSettingLocalCache {

    fun putCache(data: String, interval: Int)

    fun getCache(interval: Int): String?

    fun clear()

}
