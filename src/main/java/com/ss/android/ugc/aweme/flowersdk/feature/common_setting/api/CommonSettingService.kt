/*
 * Setting service contract: a request's result arrives through Callback as a JSON object or a
 * nullable error, and observers register to hear of changes by key.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api

import org.json.JSONObject

/**
 * 配置服务
 */
interface CommonSettingService {

    fun request(sourceType: Int, source: String, listener: Callback)

    fun observe(settingObserver: SettingObserver)

    interface Callback {

        fun onSuccess(json: JSONObject)

        fun onError(throwable: Throwable?)
    }

}
