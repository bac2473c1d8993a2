/*
 * Declares the Retrofit-style endpoint that POSTs a JSON body to the settings fetch path and
 * returns a call yielding an ApiResponse wrapping a Gson JsonObject; callers also pass a
 * support64bit query value and extra headers.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ug.sdk.luckydog.base.network.ApiResponse;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface LuckyDogSettingApi {

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/luckycat/activity/settings/get_settings/")
    Call<ApiResponse<JsonObject>> getSettings(@Body Map<String, Object> postDataBuilder,
        @Query("support64bit") int support64bit, @HeaderList List<Header> header);
}
