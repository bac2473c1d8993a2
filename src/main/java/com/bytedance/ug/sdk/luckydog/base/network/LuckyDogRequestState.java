/*
 * Shared request state in one process-wide instance. It holds the settings version learned from
 * responses, the time each path was last requested, and a builder for the common GET params.
 * onResponse takes the version from each body's act_common block, and getCommonParams sends it
 * back on the next request, closing a loop through the server. Request times come from
 * TimeManager, so they follow its clock.
 */
package com.bytedance.ug.sdk.luckydog.base.network;

import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogUtils;
import com.bytedance.ug.sdk.luckydog.tokenunion.manager.TokenUnionManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the LuckyDog requests share: the settings version the server last answered with, the
 * common params of GET requests and the time of the last request on each path.
 */
public class LuckyDogRequestState {

    private static final String TAG = "LuckyDogRequestState";

    private static final LuckyDogRequestState sInstance = new LuckyDogRequestState();

    /**
     * Concurrent, so requests on any thread can record their time. Paths are matched as exact
     * keys.
     */
    private final Map<String, Long> lastRequestTimes = new ConcurrentHashMap<>();

    /**
     * 0 until a response carries a version.
     */
    private volatile int settingsVersion = 0;

    private LuckyDogRequestState() {
    }

    public static LuckyDogRequestState getInstance() {
        return sInstance;
    }

    public int getSettingsVersion() {
        return settingsVersion;
    }

    /**
     * The act_common values as query params, for GET requests.
     */
    public Map<String, String> getCommonParams() {
        // Builds a fresh map on every call, with the token values read from TokenUnionManager at
        // that moment.
        Map<String, String> params = new HashMap<>();
        params.put(NetUtil.KEY_SDK_VERSION, LuckyDogUtils.getLuckyDogSdkVersionName());
        params.put(NetUtil.KEY_SETTINGS_VERSION, String.valueOf(settingsVersion));
        params.put(NetUtil.KEY_ACT_BASE, TokenUnionManager.getInstance().getActBase());
        params.put(NetUtil.KEY_ACT_DATA, TokenUnionManager.getInstance().getActData());
        params.put(NetUtil.KEY_ACT_TOKEN, TokenUnionManager.getInstance().getActToken());
        return params;
    }

    /**
     * 0 when the path was never requested.
     */
    public long getLastRequestTime(String path) {
        // A null path and an unknown path both give 0.
        Long time = path == null ? null : lastRequestTimes.get(path);
        return time == null ? 0 : time;
    }

    public void recordRequestTime(String path) {
        // A null or empty path is not recorded.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        lastRequestTimes.put(path, TimeManager.inst().getCurrentTimeStamp());
    }

    /**
     * Keeps the settings_version of the answer's act_common.
     */
    public void onResponse(String body, String url) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JSONObject actCommon = new JSONObject(body).optJSONObject(NetUtil.KEY_ACT_COMMON);
            // The has check keeps the old version when the key is absent. optInt falls back to the
            // old version when the value is not a number: the string "12" gives 12, while "abc"
            // keeps the old version.
            if (actCommon != null && actCommon.has(NetUtil.KEY_SETTINGS_VERSION)) {
                settingsVersion = actCommon.optInt(NetUtil.KEY_SETTINGS_VERSION, settingsVersion);
            }
        } catch (Throwable t) {
            // A body that is not JSON is logged and ignored, and the version stays as it was.
            LuckyDogLogger.i(TAG, "onResponse, not a json answer: " + url);
        }
    }
}
