/*
 * Holds the header names, JSON keys and gateway URLs shared by the network code, registers the
 * SDK's interceptors and hands out Retrofit service proxies. Services are created from a Retrofit
 * instance cached per base URL in a concurrent map, built on first use with
 * RetrofitConfigProvider's config. isApiSuccess gives the common success test for JSON responses.
 */
package com.bytedance.ug.sdk.luckydog.base.network;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.bytedance.ug.sdk.luckydog.tokenunion.keep.TokenUnionImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class NetUtil {
    /**
     * On responses, the interceptors compare these header names ignoring case.
     */
    public static final String SERVER_BDN_ENV = "X-Bdn-Env";
    public static final String SERVER_SIREN = "X-Siren";
    public static final String X_TT_LOGID = "X-Tt-Logid";

    public static final String X_ACT_SDK_VERSION = "luckydog_sdk_version";
    public static final String X_ACT_SETTINGS_VERSION = "luckydog_settings_version";

    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_SETTINGS_VERSION = "settings_version";
    public static final String KEY_ACT_BASE = "act_base";
    public static final String KEY_ACT_DATA = "act_data";
    public static final String KEY_ACT_TOKEN = "act_token";
    public static final String KEY_ACT_COMMON = "act_common";


    // luckydog schema behaviour
    public static final String LUCKYDOG_SCHEMA_HOST = "luckydog";


    public final static String AUTHORITY = "gateway.example";
    public final static String HTTPS = "https";
    public final static String BASE_URL = HTTPS + "://" + AUTHORITY + "/";
    public final static String LUCKYDOG_TASK_PREFIX = "/luckycat/crossover/v:version/";
    public final static String LUCKYDOG_TASK_HAS_ACTION = BASE_URL + LUCKYDOG_TASK_PREFIX.substring(1) + "has_action/";
    public final static String LUCKYDOG_TASK_ACK_TIME = BASE_URL + LUCKYDOG_TASK_PREFIX.substring(1) + "ack_time/";
    public final static String LUCKYDOG_TASK_ACK_ACTION = BASE_URL + LUCKYDOG_TASK_PREFIX.substring(1) + "ack_action/";
    public final static String LUCKYDOG_TASK_REACK_INSTALL = BASE_URL + LUCKYDOG_TASK_PREFIX.substring(1) + "reack_install/";
    public final static String LUCKYDOG_TASK_ACK_INSTALL = BASE_URL + LUCKYDOG_TASK_PREFIX.substring(1) + "ack_install/";
    public final static String ACTIVITY_URL_PREFIX = "/luckycat/activity";
    public final static String URL_SHAKE_INTERACTIVE = BASE_URL + ACTIVITY_URL_PREFIX.substring(1) + "/interactive/get_data/";

    /**
     * Holds one Retrofit instance per base URL; the concurrent map keeps lookups from several
     * threads consistent.
     */
    private static final Map<String, Retrofit> sRetrofitMap = new ConcurrentHashMap<>();

    private NetUtil() {
    }

    /**
     * Registers five interceptors with RetrofitUtils in this order, starting with the cookie and
     * time interceptors defined alongside this class.
     */
    public static void initInterceptor() {
        RetrofitUtils.addInterceptor(new LuckyDogCookieInterceptor());
        RetrofitUtils.addInterceptor(new LuckyDogTimeInterceptor());
        RetrofitUtils.addInterceptor(new NetworkFreqCheckInterceptor());
        RetrofitUtils.addInterceptor(new LuckyDogNeedleInterceptor());
        RetrofitUtils.addInterceptor(new TokenUnionImpl());
    }

    /**
     * Creates services for the default gateway; the method is synchronized, so the
     * lookup-then-create in getRetrofit runs for one caller at a time through this overload.
     */
    public static synchronized <S> S createService(Class<S> serviceClass) {
        return getRetrofit(BASE_URL).create(serviceClass);
    }

    /**
     * Returns the cached instance for baseUrl, or builds one with RetrofitConfigProvider's config
     * and stores it so later lookups find it.
     */
    private static Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = sRetrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = RetrofitUtils.createSsRetrofit(baseUrl, null, RetrofitConfigProvider.getConfig());
            sRetrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }


    /**
     * Works like the default overload but for any base URL, sharing the same cache; this overload
     * is not synchronized.
     */
    public static <S> S createService(String url, Class<S> serviceClass) {
        return getRetrofit(url).create(serviceClass);
    }


    /**
     * Success means a non-null object whose err_no is 0, and a missing err_no defaults to -1.
     * Example: {"err_no":0} gives true, while {"err_no":1} and {} give false.
     */
    public static boolean isApiSuccess(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.optInt("err_no", -1) == 0;
    }
}
