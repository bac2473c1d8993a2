/*
 * Contract for fetching settings by type and key. The result comes back as a JSONObject or a
 * Throwable through FetchCallback, and a NeedleListener can be attached for pushed values.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api

import org.json.JSONObject

interface SettingFetcher {
    interface FetchCallback {
        fun onSuccess(json: JSONObject)

        fun onError(error: Throwable)
    }

    fun fetch(type: Int, key: String, fetchCallback: FetchCallback)

    fun setNeedleListener(needleListener: NeedleListener)
}
