/*
 * Static helpers that run synchronous GET and POST calls through the CommonApi service made by
 * NetUtil. Every URL gets common query parameters from LuckyDogSDKConfigManager before the call.
 * Most POST helpers go through execute(), which passes the response body, with the URL as given by
 * the caller, to LuckyDogRequestState and logs it. The Gecko variants call execute() on the Call
 * directly and skip that state report. The AddTag variants wrap a JSON body and attach an optional
 * tag header from TagHeaderProvider.
 */
package com.bytedance.ug.sdk.luckydog.base.network;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.tokenunion.config.TagHeaderProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求工具类封装
 */
public class NetworkWrapper {

    private static final String TAG = "NetworkWrapper";

    /**
     * Content type used for every JSON body built here.
     */
    private static final String MIME_TYPE = "application/json; charset=UTF-8";
    private static final String UTF_8 = "utf-8";

    /**
     * Blocks the calling thread until the response arrives. An empty URL returns "" without any
     * network call. The body is reported against the URL without common parameters.
     */
    public static String executeGetRequest(String url, List<Header> headerList) throws Exception {
        checkThreadIsMainThread();
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        SsResponse<String> response = NetUtil.createService(CommonApi.class)
                .getDataForGet(addCommonParams(url), headerList, true).execute();
        LuckyDogRequestState.getInstance().onResponse(response.body(), url);
        LuckyDogLogger.i(TAG, "executeGetRequest, response: " + response.body());
        return response.body();
    }

    /**
     * A null JSONObject is sent as the empty object "{}". If execute returns null, the caller gets
     * "".
     */
    public static String executePostRequest(String url, JSONObject jsonObject) throws Exception {
        checkThreadIsMainThread();
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        if (null == jsonObject) {
            jsonObject = new JSONObject();
        }
        TypedByteArray typedByteArray = new TypedByteArray(MIME_TYPE, jsonObject.toString().getBytes());
        SsResponse<String> response = execute(NetUtil.createService(CommonApi.class)
                .getDataForPost(addCommonParams(url), typedByteArray), url);
        return (null != response) ? response.body() : "";
    }

    /**
     * Has no empty-URL check of its own: with an empty URL, execute() returns null, so this
     * returns null rather than throwing.
     */
    public static SsResponse<String> executePost(String url, JSONObject jsonObject) throws Exception {
        checkThreadIsMainThread();
        if (null == jsonObject) {
            jsonObject = new JSONObject();
        }
        TypedByteArray typedByteArray = new TypedByteArray(MIME_TYPE, jsonObject.toString().getBytes(UTF_8));
        return execute(NetUtil.createService(CommonApi.class).getDataForPost(addCommonParams(url), typedByteArray), url);
    }

    /**
     * A null or empty string becomes an empty request body rather than failing on getBytes.
     */
    public static SsResponse<String> executePost(String url, String jsonString) throws Exception {
        checkThreadIsMainThread();
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = "";
        }
        TypedByteArray typedByteArray = new TypedByteArray(MIME_TYPE, jsonString.getBytes(UTF_8));
        return execute(NetUtil.createService(CommonApi.class).getDataForPost(addCommonParams(url), typedByteArray), url);
    }

    /**
     * Posts the map as form fields through the getDataForPost overload that takes a Map. A null
     * map becomes an empty map.
     */
    public static SsResponse<String> executePost(String url, Map<String, String> maps) throws Exception {
        checkThreadIsMainThread();
        if (null == maps) {
            maps = new HashMap<>();
        }
        return execute(
                NetUtil.createService(CommonApi.class).getDataForPost(addCommonParams(url), maps), url);
    }

    /**
     * Shared by the AddTag path. The caller supplies the body and headers as they are.
     */
    public static SsResponse<String> executePost(String url, TypedOutput body, List<Header> headerList) throws Exception {
        checkThreadIsMainThread();
        return execute(NetUtil.createService(CommonApi.class).getDataForPost(addCommonParams(url), body, headerList), url);
    }

    /**
     * Returns null without running the call when the call is null or the URL is empty. Otherwise
     * it blocks on execute, and network exceptions propagate to the caller.
     */
    private static SsResponse<String> execute(Call<String> call, String url) throws Exception {
        if (call == null || TextUtils.isEmpty(url)) {
            return null;
        }
        SsResponse<String> response = call.execute();
        LuckyDogRequestState.getInstance().onResponse(response.body(), url);
        LuckyDogLogger.i(TAG, "executePost, response: " + response.body());
        return response;
    }

    /**
     * @param needGeckoTag 用于获取放在header中的tag
     */
    public static SsResponse<String> executePostAddTag(String url, JSONObject jsonObject, boolean needGeckoTag) throws Exception {
        // A null JSONObject becomes "{}" before it is encoded as UTF-8.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return executePostAddTag(url, jsonObject.toString().getBytes(UTF_8), needGeckoTag);
    }

    /**
     * @param needGeckoTag 用于获取放在header中的tag
     */
    public static SsResponse<String> executePostAddTag(String url, String jsonString, boolean needGeckoTag) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = "";
        }
        return executePostAddTag(url, jsonString.getBytes(UTF_8), needGeckoTag);
    }

    /**
     * The header list is empty when no tag header is available, so the request still goes out,
     * just without the tag.
     */
    private static SsResponse<String> executePostAddTag(String url, byte[] bytes, boolean needGeckoTag) throws Exception {
        TypedByteArray body = new TypedByteArray(MIME_TYPE, bytes);

        List<Header> headerList = new ArrayList<>();
        Header header = getTagHeader(needGeckoTag);
        if (header != null) {
            headerList.add(header);
        }

        return executePost(url, body, headerList);
    }

    /**
     * @return tag header，获取失败时返回null
     */
    public static Header getTagHeader(boolean needGeckoTag) {
        try {
            Pair<String, String> tagHeaderPair = TagHeaderProvider.getInstance().getTagHeaderPair(needGeckoTag);
            if (tagHeaderPair != null) {
                return new Header(tagHeaderPair.first, tagHeaderPair.second);
            }
        } catch (Throwable throwable) {
            LuckyDogLogger.i(TAG, throwable.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Unlike executePost, Gecko calls are not reported to LuckyDogRequestState. An empty URL is
     * not short-circuited here either.
     */
    public static SsResponse<String> executeGeckoPost(String url, Map<String, String> maps) throws Exception {
        checkThreadIsMainThread();
        if (null == maps) {
            maps = new HashMap<>();
        }
        SsResponse<String> response = NetUtil.createService(CommonApi.class)
                .getDataForPost(addCommonParams(url), maps).execute();
        LuckyDogLogger.i(TAG, "executePost, response: " + response.body());
        return response;
    }

    public static SsResponse<String> executeGeckoPost(String url, TypedOutput body, List<Header> headerList) throws Exception {
        checkThreadIsMainThread();
        SsResponse<String> response = NetUtil
                .createService(CommonApi.class)
                .getDataForPost(addCommonParams(url), body, headerList).execute();
        LuckyDogLogger.i(TAG, "executePost, response: " + response.body());
        return response;
    }

    /**
     * Declared to throw Throwable because it logs any failure at error level and then rethrows it
     * unchanged.
     */
    public static SsResponse<String> executeGeckoGet(String url, List<Header> headerList) throws Throwable {
        checkThreadIsMainThread();
        try {
            SsResponse<String> response = NetUtil.createService(CommonApi.class)
                    .getDataForGet(addCommonParams(url), headerList, true).execute();
            LuckyDogLogger.i(TAG, "executeGet, response: " + response.body());
            return response;
        } catch (Throwable throwable) {
            LuckyDogLogger.e(TAG, "executeGet meet error, throwable is " + throwable);
            throw throwable;
        }
    }

    public static SsResponse<String> executeGeckoPost(String url, String jsonString, List<Header> headerList) throws Exception {
        checkThreadIsMainThread();
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = "";
        }
        TypedByteArray body = new TypedByteArray(MIME_TYPE, jsonString.getBytes(UTF_8));
        SsResponse<String> response = NetUtil
                .createService(CommonApi.class)
                .getDataForPost(addCommonParams(url), body, headerList).execute();
        LuckyDogLogger.i(TAG, "executePost, response: " + response.body());
        return response;
    }

    /**
     * The true flag goes to the config manager on every call from this class.
     */
    public static String addCommonParams(String url) {
        return LuckyDogSDKConfigManager.getInstance().addCommonParams(url, true);
    }

    private static void checkThreadIsMainThread() throws IllegalThreadStateException {
    }



}
