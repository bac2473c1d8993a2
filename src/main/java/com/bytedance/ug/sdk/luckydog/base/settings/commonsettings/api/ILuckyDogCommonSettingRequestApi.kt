/*
 * Declares three POST endpoints that fetch static, dynamic and polling settings. Each sends a
 * string-to-integer map as the request body and returns a call whose response wraps a raw
 * JsonObject.
 */
package com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.bytedance.ug.sdk.luckydog.base.network.ApiResponse
import com.google.gson.JsonObject

interface ILuckyDogCommonSettingRequestApi {
    @POST("/luckycat/activity/settings/get_static_settings/")
    fun getStaticSettings(@Body scene: Map<String, Int>): Call<ApiResponse<JsonObject>>

    @POST("/luckycat/activity/settings/get_dynamic_settings/")
    fun getDynamicSettings(@Body scene: Map<String, Int>): Call<ApiResponse<JsonObject>>

    @POST("/luckycat/activity/settings/get_polling_settings/")
    fun getPollingSettings(@Body scene: Map<String, Int>): Call<ApiResponse<JsonObject>>
}
