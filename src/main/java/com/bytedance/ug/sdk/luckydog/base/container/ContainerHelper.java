/*
 * Reads settings for the old-dog scheme and serves them through the settings-service interface.
 * getSettingsData walks a scene, task, key path inside the JSON that getKeyContent returns.
 * getKeyContent picks its raw source by which implementation ABServiceManager holds for the
 * settings service, then reads the key at top level or from the activity_data entry matching the
 * activity id, falling back to stored activity data and finally to an empty JSONObject. The
 * instance methods read server settings, or the local cache when none have arrived, split them by
 * channel, and wrap update listeners, keeping a map from caller listeners to wrappers so they can
 * be unregistered.
 */
package com.bytedance.ug.sdk.luckydog.base.container;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.news.common.settings.SettingsUpdateListener;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService;
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService.Channel;
import com.bytedance.ug.sdk.luckydog.api.settings.IUpdateSettingFinishListener;
import com.bytedance.ug.sdk.luckydog.base.ab.ABScheme;
import com.bytedance.ug.sdk.luckydog.base.ab.ABSchemeType;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager;
import com.bytedance.ug.sdk.luckydog.base.ab.IABService;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalSettings;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogServerStorage;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogSettingsManager;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.key.SceneSettingsKeyBuilder;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.impl.LuckyDogCommonSettingServiceImpl;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.utils.ChannelSettingsParser;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.utils.SettingsValueReader;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@ABScheme(schemeType = ABSchemeType.OLD_DOG)
public class ContainerHelper implements ILuckyDogSettingsService {
    private static final String TAG = "ContainerHelper";
    /**
     * Shared by the typed getSettingsByKey overloads, which parse the raw value's string form into
     * the requested class or type.
     */
    private final Gson mGson  = new Gson();
    /**
     * Maps each caller listener to the wrapper registered with LuckyDogSettingsManager;
     * registering the same listener again replaces the entry, so only the latest wrapper can be
     * unregistered.
     */
    private final HashMap<IUpdateSettingFinishListener, SettingsUpdateListener> mListenerMap = new HashMap<>();

    /**
     * Returns the scene node when task is empty, the task child when key is empty, otherwise the
     * key inside the task object. For scene "popup", task "a", key "b" it returns popup.a.b, or
     * null when popup.a is not an object; any exception also yields null.
     */
    public static Object getSettingsData(String activityId, String scene, String task, String key) {
        if (TextUtils.isEmpty(scene)) {
            return null;
        }
        try {
            Object keyObject = getKeyContent(activityId, scene);
            LuckyDogLogger.d(TAG, "keyObject is " + keyObject);
            if (TextUtils.isEmpty(task)) {
                LuckyDogLogger.i(TAG, "return key content");
                return keyObject;
            } else {
                // If getKeyContent returned null, for example a matching activity without this
                // key, toString throws and the catch below returns null.
                if (TextUtils.isEmpty(keyObject.toString())) {
                    return null;
                }
                // Throws ClassCastException when the scene node is an array or primitive, which
                // the catch turns into null.
                JSONObject sceneSetting = (JSONObject) keyObject;
                if (TextUtils.isEmpty(key)) {
                    LuckyDogLogger.i(TAG, "return subKey content");
                    return sceneSetting.opt(task);
                } else {
                    JSONObject taskSetting = sceneSetting.optJSONObject(task);
                    if (taskSetting == null) {
                        return null;
                    }
                    LuckyDogLogger.i(TAG, "return subSubKey content");
                    return taskSetting.opt(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Object getKeyContent(String activityId, String keyArg) {
        LuckyDogLogger.i(TAG, "getKeyContent is called, activityId is " + activityId + ", key is " + keyArg);

        JSONObject originSettings = null;
        // The registered implementation decides the raw source: full server settings when it is
        // this class, or the "old_dog" object under the static channel's "data.extra" for the
        // common-settings implementation, accepted as a parsed object or a JSON string. Any other
        // implementation leaves originSettings null and the method returns an empty object.
        IABService impl = ABServiceManager.get(ILuckyDogSettingsService.class);
        if (impl instanceof ContainerHelper) {
            originSettings = LuckyDogSettingsManager.getAllServerSettings();
        } else if (impl instanceof LuckyDogCommonSettingServiceImpl) {
            LuckyDogCommonSettingServiceImpl settingsService = (LuckyDogCommonSettingServiceImpl) impl;
            Object oldDogSettings = settingsService.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC,
                "data.extra");
            if (oldDogSettings instanceof JSONObject) {
                originSettings = ((JSONObject) oldDogSettings).optJSONObject("old_dog");
            } else if (oldDogSettings instanceof String) {
                try {
                    originSettings = new JSONObject(oldDogSettings.toString()).optJSONObject("old_dog");
                } catch (Exception e) {
                    LuckyDogLogger.e(TAG, "Exception when fetch old_dog settings " + e);
                }
            }
        }
        if (originSettings != null) {
            if (TextUtils.isEmpty(activityId)) {
                // Without an activity id, a top-level object under the key is returned directly,
                // except for "time_table", which getContentFromCache always sends to the disk
                // path.
                if (originSettings.optJSONObject(keyArg) != null && getContentFromCache(keyArg)) {
                    LuckyDogLogger.i(TAG, "getKeyContent from cache");
                    return originSettings.optJSONObject(keyArg);
                }
                LuckyDogLogger.i(TAG, "getKeyContent from disk");
                //按key选择从静态或动态池子中取
                try {
                    // Only "popup" reads the dynamic channel and only "passport_data" and
                    // "cooling" read the static channel; every other key, "time_table" included,
                    // yields an empty object.
                    switch (keyArg) {
                        case "popup":
                            return getCommonInfoNode(ILuckyDogCommonSettingsService.Channel.DYNAMIC, keyArg);
                        case "passport_data":
                        case "cooling":
                            return getCommonInfoNode(ILuckyDogCommonSettingsService.Channel.STATIC, keyArg);
                        default:
                            return new JSONObject();
                    }
                } catch (Exception e) {
                    LuckyDogLogger.e(TAG, "getKeyContent meet exception, " + e);
                }
            } else {
                try {
                    // With an activity id, the first entry whose activity_id matches supplies the
                    // value; opt returns null when that entry lacks the key.
                    JSONArray jsonArray = originSettings.optJSONArray("activity_data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (activityId.equals(jsonArray.getJSONObject(i).optString("activity_id"))) {
                                LuckyDogLogger.i(TAG, "getKeyContent from cache");
                                return jsonArray.getJSONObject(i).opt(keyArg);
                            }
                        }
                    }
                    LuckyDogLogger.i(TAG, "getKeyContent from disk");
                    // Serializes the stored activity list with Gson and reparses it so the same
                    // JSON lookup applies; a null list becomes "null", which JSONArray rejects,
                    // and the catch logs it.
                    JSONArray activityDataArray = new JSONArray(new Gson().toJson(LuckyDogServerStorage.getActivityDataSettingsList()));
                    for (int j = 0; j < activityDataArray.length(); j++) {
                        if (activityId.equals(activityDataArray.getJSONObject(j).optString("activity_id"))) {
                            LuckyDogLogger.i(TAG, "getKeyContent from cache");
                            return activityDataArray.getJSONObject(j).opt(keyArg);
                        }
                    }
                } catch (Exception e) {
                    LuckyDogLogger.e(TAG, "getKeyContent meet exception, " + e);
                }
            }
        }

        //兜底策略
        return new JSONObject();
    }

    /**
     * 从settings的common_info节点中获取指定key的配置项，取不到时返回空对象
     */
    private static JSONObject getCommonInfoNode(Channel source, String key) {
        // Calls whichever service is registered, so when it is this class the lookup goes through
        // getSettingsByKey below with the dotted path "data.common_info.<key>". Values that are
        // not a JSONObject, such as a JSON string, count as absent.
        ILuckyDogSettingsService dynamicSettingsService = (ILuckyDogSettingsService) ABServiceManager.get(ILuckyDogSettingsService.class);
        JSONObject popupNode = null;
        if(dynamicSettingsService != null){
            Object popupNodeString = dynamicSettingsService.getSettingsByKey(source,
                "data.common_info." + key);
            if (popupNodeString instanceof JSONObject) {
                popupNode = (JSONObject) popupNodeString;
            }
        }
        return popupNode != null ? popupNode : new JSONObject();
    }

    /**
     * False only for "time_table", compared without case.
     */
    private static boolean getContentFromCache(String key) {
        return !"time_table".equalsIgnoreCase(key);
    }

    @Override
    public void init(Context context) {
        LuckyDogLogger.d(TAG, "ContainerHelper init");
        // Uses the application context from the SDK config, not the context argument.
        LuckyDogSettingsManager.init(LuckyDogSDKConfigManager.getInstance().getAppContext());
    }

    @Override
    public Object getSettingsByKey(Channel source, String key) {
        // Returns null only when neither server settings nor a parsable local cache exist.
        JSONObject originSettings = LuckyDogSettingsManager.getAllServerSettings();
        // 如果服务端配置没有下发到，再取本地配置的
        if (originSettings == null) {
            LuckyDogLocalSettings localSettings = LuckyDogSettingsManager.getLocalSettings();
            if (localSettings != null) {
                try {
                    originSettings = new JSONObject(localSettings.getCache());
                } catch (Exception e) {
                    LuckyDogLogger.e(TAG, "exception when get origin settings cache " + e);
                }
            }
            if (originSettings == null) {
                LuckyDogLogger.d(TAG, "origin data is null");
                return null;
            }
        }

        // Any channel other than STATIC, including null, reads the dynamic subset.
        JSONObject settingData = source == Channel.STATIC
                ? ChannelSettingsParser.getStaticSettings(originSettings)
                : ChannelSettingsParser.getDynamicSettings(originSettings);
        return SettingsValueReader.getValue(settingData, key);
    }

    @Override
    public <T> T getSettingsByKey(Channel source, String key, Class<T> clazz) {
        Object value = getSettingsByKey(source, key);
        if (value == null) {
            return null;
        }
        // A JSONObject value's toString is JSON text, so Gson can map its fields onto clazz.
        return mGson.fromJson(value.toString(), clazz);
    }

    public <T> T getSettingsByKey(Channel source, String key, Type type) {
        Object value = getSettingsByKey(source, key);
        if (value == null) {
            return null;
        }
        return mGson.fromJson(value.toString(), type);
    }

    @Override
    public void updateSettingIfNeededFromScene(Channel source, String sceneKey) {
        // The scene key is combined with the channel before the activity settings update is
        // requested.
        LuckyDogSettingsManager.updateActivitySettings(SceneSettingsKeyBuilder.build(source, sceneKey));
    }

    @Override
    public boolean registerUpdateSettingFinishHandler(Channel source, IUpdateSettingFinishListener listener) {
        // The wrapper ignores the delivered settings and always reports success for the channel
        // captured at registration.
        SettingsUpdateListener settingsUpdateListener = new SettingsUpdateListener() {
            @Override
            public void onSettingsUpdate(SettingsData settings) {
                listener.onUpdateSettingFinish(source, true);
            }
        };

        mListenerMap.put(listener, settingsUpdateListener);
        LuckyDogSettingsManager.registerListener(settingsUpdateListener, false);
        // Always returns true; a repeated listener is registered again with a new wrapper.
        return true;
    }

    public boolean unRegisterUpdateSettingFinishHandlerWithKey(Channel source, IUpdateSettingFinishListener listener) {
        // For a listener never registered, the map yields null and null is passed on.
        LuckyDogSettingsManager.unregisterListener(mListenerMap.get(listener));
        mListenerMap.remove(listener);
        return true;
    }

    @Override
    public boolean firstSettingHasRequestBack(Channel source) {
        // The channel is ignored; one flag answers for both channels.
        return LuckyDogSettingsManager.firstSettingHasRequestBack();
    }

    /**
     * Holds nothing to free; registered listeners stay until unregistered one by one.
     */
    public void release() {
    }


}
