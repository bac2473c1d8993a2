/*
 * Single shared store of the act_common JSON taken from responses. It is read lazily from
 * SharePrefHelper on first use and kept in memory after that. ActCommonHandler feeds it through
 * update and then notifyUpdate, while UrlParamsAppender and the getters below pull single fields
 * out of it, each defaulting to "". Listeners registered here hear about every update, and the
 * token can also be copied to the clipboard.
 */
package com.bytedance.ug.sdk.luckydog.tokenunion.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.api.callback.IDogTokenListener;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.api.util.SharePrefHelper;
import com.bytedance.ug.sdk.luckydog.tokenunion.log.TokenUnionLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据联盟的公参：act_base、act_data、act_token 与各活动的 act_hash，存储后随请求带上
 */
public class TokenUnionManager {

    private static final String TAG = "TokenUnionManager";
    private static final String KEY_ACT_COMMON = "key_token_union_act_common";
    private static final TokenUnionManager sInstance = new TokenUnionManager();

    /**
     * Copy-on-write, so notifyUpdate walks a snapshot and a listener may add or remove listeners
     * during a callback without errors.
     */
    private final CopyOnWriteArrayList<IDogTokenListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until first read; volatile, so an object set by update on one thread is seen by readers
     * on other threads.
     */
    private volatile JSONObject mActCommon;

    private TokenUnionManager() {
    }

    public static TokenUnionManager getInstance() {
        return sInstance;
    }

    private JSONObject getActCommon() {
        // Lazy load: a missing pref gives {} and unparsable text is replaced by {}, so callers
        // never get null and every getter falls back to its default.
        if (mActCommon == null) {
            String content = SharePrefHelper.getInstance().getPref(KEY_ACT_COMMON, "");
            try {
                mActCommon = TextUtils.isEmpty(content) ? new JSONObject() : new JSONObject(content);
            } catch (Exception e) {
                mActCommon = new JSONObject();
            }
        }
        return mActCommon;
    }

    public String getActBase() {
        return getActCommon().optString("act_base", "");
    }

    public String getActData() {
        return getActCommon().optString("act_data", "");
    }

    public String getActToken() {
        return getActCommon().optString("act_token", "");
    }

    /**
     * 活动的 act_hash，未知为 ""
     */
    public String getActHash(String activityId) {
        JSONArray infos = getActCommon().optJSONArray("activity_infos");
        if (infos == null || TextUtils.isEmpty(activityId)) {
            return "";
        }
        // The first entry whose activity_id matches wins; for example, infos
        // [{activity_id:"7",act_hash:"h"}] with id "7" gives "h", and any other id gives "".
        for (int i = 0; i < infos.length(); i++) {
            JSONObject info = infos.optJSONObject(i);
            if (info != null && activityId.equals(info.optString("activity_id"))) {
                return info.optString("act_hash", "");
            }
        }
        return "";
    }

    /**
     * act_token 与整个 act_common(JSON 字符串)
     */
    public Map<String, String> getAccountAllData() {
        Map<String, String> map = new HashMap<>();
        map.put("act_token", getActToken());
        // An empty store yields the text "{}".
        map.put("act_common", getActCommon().toString());
        return map;
    }

    /**
     * 保存新的 act_common；返回是否是首次
     */
    synchronized boolean update(JSONObject actCommon) {
        // "First" means nothing was held before this call, either in memory or in the stored pref;
        // the new object then replaces both memory and pref.
        boolean first = getActCommon().length() == 0;
        mActCommon = actCommon;
        SharePrefHelper.getInstance().setPref(KEY_ACT_COMMON, actCommon.toString());
        TokenUnionLogger.i(TAG, "update act_common, first = " + first);
        return first;
    }

    public void addTokenListener(IDogTokenListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeTokenListener(IDogTokenListener listener) {
        mListeners.remove(listener);
    }

    void notifyUpdate(boolean first) {
        // For each listener the order is fixed: onCommonPramsFirstSuccess (only on the first
        // update), then onUpdateCommonPrams, then onTokenSuccess(first). A listener that throws
        // stops the listeners after it.
        for (IDogTokenListener listener : mListeners) {
            if (first) {
                listener.onCommonPramsFirstSuccess();
            }
            listener.onUpdateCommonPrams();
            listener.onTokenSuccess(first);
        }
    }

    public void syncTokenToClipboard() {
        String token = getActToken();
        Context context = LuckyDogApiConfigManager.getAppContext();
        // With no app context or an empty token, nothing is copied.
        if (context == null || TextUtils.isEmpty(token)) {
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("act_token", token));
            }
        } catch (Throwable t) {
            TokenUnionLogger.e(TAG, "syncTokenToClipboard failed: " + t.getLocalizedMessage());
        }
    }
}
