/*
 * Declares a Retrofit-style service whose methods take the target URL at call time instead of a
 * fixed path. Responses come back as a String Call, or as a raw TypedInput for streamed downloads.
 * Query parameters, form fields, request bodies and header lists are all supplied per call, so one
 * instance can serve any endpoint.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.prefetch

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.DELETE
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.PUT
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput

interface CampaignCommonApi {

    /**
     * Here the query map may be null but the header list may not, unlike the header parameters of
     * the other methods.
     */
    @GET
    fun doGet(
        @Url url: String,
        @QueryMap queryParams: MutableMap<String, String>?,
        @HeaderList list: MutableList<Header>
    ): Call<String>

    @DELETE
    fun doDelete(@Url apiUrl: String, @HeaderList headers: MutableList<Header>?): Call<String>

    @FormUrlEncoded
    @POST
    fun doPost(
        @Url relativePath: String,
        @FieldMap fieldParams: MutableMap<String, String>?,
        @HeaderList headers: MutableList<Header>?
    ): Call<String>

    @FormUrlEncoded
    @POST
    fun doPost(
        @Url relativePath: String,
        @MaxLength maxParamLen: Int,
        @FieldMap fieldParams: Map<String, String>?
    ): Call<String>

    @POST
    fun postBody(
        @Url relativePath: String,
        @Body body: TypedOutput?,
        @HeaderList headers: MutableList<Header>?
    ): Call<String>

    @PUT
    fun putBody(
        @Url relativePath: String,
        @Body body: TypedOutput?,
        @HeaderList headers: MutableList<Header>?
    ): Call<String>

    @Streaming
    @GET
    fun downloadFile(
        @Url requestUrl: String,
        @HeaderList headers: MutableList<Header>?,
        @ExtraInfo extraInfo: Any?
    ): Call<TypedInput>

}
