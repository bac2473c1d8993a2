/*
 * Retrofit-style interface for GET and POST on a full URL given at call time, each answering with
 * the raw body as a string. The three POST overloads differ in how the body is given: a typed
 * body, form-encoded fields, or a typed body with extra headers.
 */
package com.bytedance.ug.sdk.luckydog.base.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.List;
import java.util.Map;

/**
 * Plain GET and POST on a full url, answered as a string; used by NetworkWrapper.
 */
public interface CommonApi {

    /**
     * addCommonParams tells whether the network layer adds its common params; the url already has
     * LuckyDog's.
     */
    @GET
    Call<String> getDataForGet(@Url String url, @HeaderList List<Header> headers, @AddCommonParam boolean addCommonParams);

    /**
     * Shares its name with the two overloads below; the parameter types choose which one is
     * called.
     */
    @POST
    Call<String> getDataForPost(@Url String url, @Body TypedOutput body);

    /**
     * Each map entry is sent as one form-encoded field.
     */
    @FormUrlEncoded
    @POST
    Call<String> getDataForPost(@Url String url, @FieldMap Map<String, String> fields);

    @POST
    Call<String> getDataForPost(@Url String url, @Body TypedOutput body, @HeaderList List<Header> headers);
}
