/*
 * Holds the activity server settings, keeps them in a key-value Storage, and turns stored JSON
 * strings into model objects only when they are first read. updateSettings is the only writer. It
 * takes a SettingsData, or loads the local copy when given null, writes each key found in its
 * app-settings JSON into mStorage, and removes any cached model for a key it rewrites. Each getter
 * first reports the read through ExposedManager and IEnsure when reporting is switched on for that
 * key. The int getters then read mStorage directly, while the object getters check mCachedSettings
 * first and only then parse the stored string, with a dedicated parser or with Gson.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.Storage;
import com.bytedance.news.common.settings.api.exposed.ExposedManager;
import com.bytedance.news.common.settings.internal.GlobalConfig;
import com.bytedance.news.common.settings.internal.InstanceCache;
import com.bytedance.news.common.settings.internal.InstanceCreator;
import com.bytedance.news.common.settings.internal.LocalCache;
import com.bytedance.news.common.settings.internal.MetaInfo;
import com.bytedance.services.apm.api.IEnsure;
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel;
import com.bytedance.ug.sdk.luckydog.service.SchemaProxyModel;
import com.bytedance.ug.sdk.luckydog.tokenunion.d.DeviceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LuckyDogServerSettings$$Impl implements LuckyDogServerSettings {
  /**
   * Compared with the settings version that MetaInfo has stored for this class's meta key, and
   * then written back, when updateSettings is called with null data; a mismatch forces the local
   * settings data to be loaded.
   */
  private static final int VERSION = -1434180827;

  /**
   * One Gson instance shared by every getter whose model has no dedicated parser.
   */
  private static final Gson GSON = new Gson();

  private Storage mStorage;

  private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap();

  private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap();

  /**
   * Parsed models keyed by their storage key, so each stored string is parsed once per update.
   * Only non-null values are put here, because ConcurrentHashMap rejects null values. The
   * poll_interval and version keys are never cached.
   */
  private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap();

  /**
   * Factory for the three parser classes, passed to InstanceCache.obtain by the parser-based
   * getters; for any other class it returns null.
   */
  private final InstanceCreator mInstanceCreator;

  private ExposedManager mExposedManager;

  /**
   * Taken from ServiceManager and may be null, so every report and ensure call checks it first.
   */
  private IEnsure iEnsure;

  /**
   * The storage may be null; in that case every getter falls back to its default or null, and
   * updateSettings writes nothing.
   */
  public  LuckyDogServerSettings$$Impl(Storage storage) {
    mInstanceCreator = new InstanceCreator() {
      @Override
      public  <T> T create(Class<T> clazz) {
        if(clazz == ActivityDataParser.class) {
          return (T)new ActivityDataParser();
        }
        if(clazz == PopupParser.class) {
          return (T)new PopupParser();
        }
        if(clazz == SchemaProxyParser.class) {
          return (T)new SchemaProxyParser();
        }
        return null;
      }
    };
    mStorage = storage;
    mExposedManager = ExposedManager.getInstance(GlobalConfig.getContext());
    iEnsure = (IEnsure) ServiceManager.getService(IEnsure.class);
  }

  /**
   * Reads the stored poll interval; if the storage or key is missing it returns 3600, so a fresh
   * install gets that value until the first update.
   */
  public int getSettingsPollInterval() {
    // When ExposedManager asks for a report on this key, a new Throwable records the caller's
    // stack without throwing it, and the message adds the settings-use time and the thread name.
    if(ExposedManager.needsReporting("poll_interval")) {
      if(iEnsure != null) {
        iEnsure.reportLogException(new Throwable(), "get settings key = poll_interval time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
      }
    }
    if(mStorage != null && mStorage.contains("poll_interval")) {
      return mStorage.getInt("poll_interval");
    }
    return 3600;
  }

  /**
   * Same pattern as the poll interval, but it returns 0 when no version has been stored.
   */
  public int getSettingsVersion() {
    if(ExposedManager.needsReporting("version")) {
      if(iEnsure != null) {
        iEnsure.reportLogException(new Throwable(), "get settings key = version time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
      }
    }
    if(mStorage != null && mStorage.contains("version")) {
      return mStorage.getInt("version");
    }
    return 0;
  }

  /**
   * Returns the cached model if one exists; otherwise it parses the stored string with
   * ActivityDataParser and caches a non-null result.
   */
  public ActivityDataModel<List<Object>> getActivityDataSettingsList() {

      if(ExposedManager.needsReporting("activity_data")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = activity_data time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    ActivityDataModel<List<Object>> value;
    // containsKey and get are two separate calls, but entries are only ever added with non-null
    // values or removed by updateSettings.
    if(mCachedSettings.containsKey("activity_data")) {
      value = (ActivityDataModel<List<Object>>)mCachedSettings.get("activity_data");
    } else {
      if(mStorage != null && mStorage.contains("activity_data")) {
        // Unlike the Gson-based getters, this call has no try/catch around it, so any exception
        // from the parser reaches the caller.
        value = ((ActivityDataParser)InstanceCache.obtain(ActivityDataParser.class, mInstanceCreator)).parse(mStorage.getString("activity_data"));
      } else {
        value = null;
      }
      // A null result is not cached, so while the key is absent or parses to null, every call
      // checks storage again.
      if(value != null) {
        mCachedSettings.put("activity_data", value);
      }
    }
    return value;
  }

  /**
   * Same cache-then-parse flow as the activity data, using PopupParser under the popup key.
   */
  public PopupModel getPopupModel() {

      if(ExposedManager.needsReporting("popup")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = popup time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    PopupModel value;
    if(mCachedSettings.containsKey("popup")) {
      value = (PopupModel)mCachedSettings.get("popup");
    } else {
      if(mStorage != null && mStorage.contains("popup")) {
        value = ((PopupParser)InstanceCache.obtain(PopupParser.class, mInstanceCreator)).parse(mStorage.getString("popup"));
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("popup", value);
      }
    }
    return value;
  }

  /**
   * Gson-based variant of the cache-then-parse flow; later getters up to getDomain repeat it with
   * their own key and model type.
   */
  public CoolingConfigModel getCoolingConfig() {

      if(ExposedManager.needsReporting("cooling")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = cooling time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    CoolingConfigModel value;
    if(mCachedSettings.containsKey("cooling")) {
      value = (CoolingConfigModel)mCachedSettings.get("cooling");
    } else {
      if(mStorage != null && mStorage.contains("cooling")) {
        try {
          // The anonymous TypeToken subclass supplies the full target type to Gson, which matters
          // for generic targets such as the List in getSceneTimeList.
          value = GSON.fromJson(mStorage.getString("cooling"), new TypeToken<CoolingConfigModel>(){}.getType());
        } catch(Exception e) {
          e.printStackTrace();
          value = null;
        }
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("cooling", value);
      }
    }
    return value;
  }

  /**
   * Reads the passport_data key as a DeviceModel through Gson.
   */
  public DeviceModel getDeviceModel() {

      if(ExposedManager.needsReporting("passport_data")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = passport_data time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    DeviceModel value;
    if(mCachedSettings.containsKey("passport_data")) {
      value = (DeviceModel)mCachedSettings.get("passport_data");
    } else {
      if(mStorage != null && mStorage.contains("passport_data")) {
        try {
          value = GSON.fromJson(mStorage.getString("passport_data"), new TypeToken<DeviceModel>(){}.getType());
        } catch(Exception e) {
          e.printStackTrace();
          value = null;
        }
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("passport_data", value);
      }
    }
    return value;
  }

  /**
   * Reads scene_time_infos as a raw list; Gson decides the element objects, since the element type
   * is Object.
   */
  public List<Object> getSceneTimeList() {

      if(ExposedManager.needsReporting("scene_time_infos")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = scene_time_infos time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    List<Object> value;
    if(mCachedSettings.containsKey("scene_time_infos")) {
      value = (List<Object>)mCachedSettings.get("scene_time_infos");
    } else {
      if(mStorage != null && mStorage.contains("scene_time_infos")) {
        try {
          value = GSON.fromJson(mStorage.getString("scene_time_infos"), new TypeToken<List<Object>>(){}.getType());
        } catch(Exception e) {
          e.printStackTrace();
          value = null;
        }
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("scene_time_infos", value);
      }
    }
    return value;
  }

  /**
   * Reads shake_data as a ShakeModel through Gson.
   */
  public ShakeModel getShakeModel() {

      if(ExposedManager.needsReporting("shake_data")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = shake_data time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    ShakeModel value;
    if(mCachedSettings.containsKey("shake_data")) {
      value = (ShakeModel)mCachedSettings.get("shake_data");
    } else {
      if(mStorage != null && mStorage.contains("shake_data")) {
        try {
          value = GSON.fromJson(mStorage.getString("shake_data"), new TypeToken<ShakeModel>(){}.getType());
        } catch(Exception e) {
          e.printStackTrace();
          value = null;
        }
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("shake_data", value);
      }
    }
    return value;
  }

  /**
   * Reads tab_info as a TabInfoModel through Gson.
   */
  public TabInfoModel getTabInfoModel() {

      if(ExposedManager.needsReporting("tab_info")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = tab_info time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    TabInfoModel value;
    if(mCachedSettings.containsKey("tab_info")) {
      value = (TabInfoModel)mCachedSettings.get("tab_info");
    } else {
      if(mStorage != null && mStorage.contains("tab_info")) {
        try {
          value = GSON.fromJson(mStorage.getString("tab_info"), new TypeToken<TabInfoModel>(){}.getType());
        } catch(Exception e) {
          e.printStackTrace();
          value = null;
        }
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("tab_info", value);
      }
    }
    return value;
  }

  /**
   * Reads cancel_data as a CancelDataModel through Gson.
   */
  public CancelDataModel getCancelData() {

      if(ExposedManager.needsReporting("cancel_data")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = cancel_data time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    CancelDataModel value;
    if(mCachedSettings.containsKey("cancel_data")) {
      value = (CancelDataModel)mCachedSettings.get("cancel_data");
    } else {
      if(mStorage != null && mStorage.contains("cancel_data")) {
        try {
          value = GSON.fromJson(mStorage.getString("cancel_data"), new TypeToken<CancelDataModel>(){}.getType());
        } catch(Exception e) {
          e.printStackTrace();
          value = null;
        }
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("cancel_data", value);
      }
    }
    return value;
  }

  /**
   * Reads cold_popup as a ColdPopupModel through Gson.
   */
  public ColdPopupModel getColdPopup() {

      if(ExposedManager.needsReporting("cold_popup")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = cold_popup time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    ColdPopupModel value;
    if(mCachedSettings.containsKey("cold_popup")) {
      value = (ColdPopupModel)mCachedSettings.get("cold_popup");
    } else {
      if(mStorage != null && mStorage.contains("cold_popup")) {
        try {
          value = GSON.fromJson(mStorage.getString("cold_popup"), new TypeToken<ColdPopupModel>(){}.getType());
        } catch(Exception e) {
          e.printStackTrace();
          value = null;
        }
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("cold_popup", value);
      }
    }
    return value;
  }

  /**
   * Reads common_data as a CommonDataModel through Gson.
   */
  public CommonDataModel getCommonData() {

      if(ExposedManager.needsReporting("common_data")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = common_data time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    CommonDataModel value;
    if(mCachedSettings.containsKey("common_data")) {
      value = (CommonDataModel)mCachedSettings.get("common_data");
    } else {
      if(mStorage != null && mStorage.contains("common_data")) {
        try {
          value = GSON.fromJson(mStorage.getString("common_data"), new TypeToken<CommonDataModel>(){}.getType());
        } catch(Exception e) {
          e.printStackTrace();
          value = null;
        }
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("common_data", value);
      }
    }
    return value;
  }

  /**
   * Reads fe_rules as a FeRulesModel through Gson.
   */
  public FeRulesModel getFeRules() {

      if(ExposedManager.needsReporting("fe_rules")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = fe_rules time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    FeRulesModel value;
    if(mCachedSettings.containsKey("fe_rules")) {
      value = (FeRulesModel)mCachedSettings.get("fe_rules");
    } else {
      if(mStorage != null && mStorage.contains("fe_rules")) {
        try {
          value = GSON.fromJson(mStorage.getString("fe_rules"), new TypeToken<FeRulesModel>(){}.getType());
        } catch(Exception e) {
          e.printStackTrace();
          value = null;
        }
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("fe_rules", value);
      }
    }
    return value;
  }

  /**
   * Reads low_update as a LowUpdateModel through Gson.
   */
  public LowUpdateModel getLowUpdate() {

      if(ExposedManager.needsReporting("low_update")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = low_update time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    LowUpdateModel value;
    if(mCachedSettings.containsKey("low_update")) {
      value = (LowUpdateModel)mCachedSettings.get("low_update");
    } else {
      if(mStorage != null && mStorage.contains("low_update")) {
        try {
          value = GSON.fromJson(mStorage.getString("low_update"), new TypeToken<LowUpdateModel>(){}.getType());
        } catch(Exception e) {
          e.printStackTrace();
          value = null;
        }
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("low_update", value);
      }
    }
    return value;
  }

  /**
   * Reads domain as a DomainModel through Gson.
   */
  public DomainModel getDomain() {

      if(ExposedManager.needsReporting("domain")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = domain time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    DomainModel value;
    if(mCachedSettings.containsKey("domain")) {
      value = (DomainModel)mCachedSettings.get("domain");
    } else {
      if(mStorage != null && mStorage.contains("domain")) {
        try {
          value = GSON.fromJson(mStorage.getString("domain"), new TypeToken<DomainModel>(){}.getType());
        } catch(Exception e) {
          e.printStackTrace();
          value = null;
        }
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("domain", value);
      }
    }
    return value;
  }

  /**
   * Parser-based like the popup getter, using SchemaProxyParser; parser exceptions are not caught
   * here either.
   */
  public SchemaProxyModel getSchemaProxyModel() {

      if(ExposedManager.needsReporting("schema_proxy")) {
        if(iEnsure != null) {
          iEnsure.reportLogException(new Throwable(), "get settings key = schema_proxy time = " + ExposedManager.getSettingsUsingTime() + " thread name = " + Thread.currentThread().getName());
        }
      }
      
    SchemaProxyModel value;
    if(mCachedSettings.containsKey("schema_proxy")) {
      value = (SchemaProxyModel)mCachedSettings.get("schema_proxy");
    } else {
      if(mStorage != null && mStorage.contains("schema_proxy")) {
        value = ((SchemaProxyParser)InstanceCache.obtain(SchemaProxyParser.class, mInstanceCreator)).parse(mStorage.getString("schema_proxy"));
      } else {
        value = null;
      }
      if(value != null) {
        mCachedSettings.put("schema_proxy", value);
      }
    }
    return value;
  }

  /**
   * Persists new settings and invalidates their cached models. With non-null data it skips
   * straight to the write step; with null it decides whether to load the local data stored under
   * luckydog_settings.
   */
  public void updateSettings(SettingsData settingsData) {
    MetaInfo metaInfo = MetaInfo.getInstance(com.bytedance.news.common.settings.internal.GlobalConfig.getContext());
    if(settingsData == null) {
      // The version stored for this meta key differs from VERSION, so the local copy is loaded and
      // VERSION is recorded.
      if(VERSION != metaInfo.getSettingsVersion("activity_server_com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogServerSettings")) {
        settingsData = LocalCache.getInstance(com.bytedance.news.common.settings.internal.GlobalConfig.getContext()).getLocalSettingsData("luckydog_settings");
        try {
          // In one-SP mode the version is recorded only when local data was found, so a later call
          // retries the load; otherwise it is recorded even if nothing was loaded.
          if (ExposedManager.isUseOneSpForAppSettingsStatic()) {
            if (settingsData != null) {
              metaInfo.setSettingsVersion("activity_server_com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogServerSettings", VERSION);
            }
          } else {
            metaInfo.setSettingsVersion("activity_server_com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogServerSettings", VERSION);
          }
        } catch (Throwable throwable) {
          if (settingsData != null) {
            metaInfo.setSettingsVersion("activity_server_com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogServerSettings", VERSION);
          }
          if (iEnsure != null) {
            iEnsure.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error");
          }
        }
      } else if(metaInfo.needUpdate("activity_server_com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogServerSettings", "luckydog_settings")) {
          settingsData = LocalCache.getInstance(com.bytedance.news.common.settings.internal.GlobalConfig.getContext()).getLocalSettingsData("luckydog_settings");
      } else {
          try {
            // One-time migration: in one-SP mode the local data is loaded once, and the meta key
            // is marked migrated so later calls skip it.
            if (settingsData == null && ExposedManager.isUseOneSpForAppSettingsStatic() && !metaInfo.isOneSpMigrateDone("activity_server_com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogServerSettings")) {
              settingsData = LocalCache.getInstance(com.bytedance.news.common.settings.internal.GlobalConfig.getContext()).getLocalSettingsData("luckydog_settings");
              metaInfo.setOneSpMigrateDone("activity_server_com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogServerSettings");
            }
          } catch (Throwable throwable) {
            if (iEnsure != null) {
              iEnsure.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error");
            }
          }
      }
    }
    // Nothing is written when there is no data or no storage; a null app-settings object still
    // reaches apply and the token update below.
    if(settingsData != null && mStorage != null) {
      JSONObject jsonObject = settingsData.getAppSettings();
      if(jsonObject != null) {
          // Keys are written only when present, so an update that leaves a key out keeps its
          // stored value. optInt yields 0 when the value cannot be read as an int. For example,
          // {"poll_interval":600} stores 600, and getSettingsPollInterval then returns 600 instead
          // of 3600.
          if(jsonObject.has("poll_interval")) {
            mStorage.putInt("poll_interval", jsonObject.optInt("poll_interval"));
          }
          if(jsonObject.has("version")) {
            mStorage.putInt("version", jsonObject.optInt("version"));
          }
          // Object keys are stored as their JSON text through optString, and the cached model is
          // removed so the next getter call parses the new text. For example, a new popup entry
          // makes the following getPopupModel call run PopupParser again.
          if(jsonObject.has("activity_data")) {
            mStorage.putString("activity_data", jsonObject.optString("activity_data"));
            mCachedSettings.remove("activity_data");
          }
          if(jsonObject.has("popup")) {
            mStorage.putString("popup", jsonObject.optString("popup"));
            mCachedSettings.remove("popup");
          }
          if(jsonObject.has("cooling")) {
            mStorage.putString("cooling", jsonObject.optString("cooling"));
            mCachedSettings.remove("cooling");
          }
          if(jsonObject.has("passport_data")) {
            mStorage.putString("passport_data", jsonObject.optString("passport_data"));
            mCachedSettings.remove("passport_data");
          }
          if(jsonObject.has("scene_time_infos")) {
            mStorage.putString("scene_time_infos", jsonObject.optString("scene_time_infos"));
            mCachedSettings.remove("scene_time_infos");
          }
          if(jsonObject.has("shake_data")) {
            mStorage.putString("shake_data", jsonObject.optString("shake_data"));
            mCachedSettings.remove("shake_data");
          }
          if(jsonObject.has("tab_info")) {
            mStorage.putString("tab_info", jsonObject.optString("tab_info"));
            mCachedSettings.remove("tab_info");
          }
          if(jsonObject.has("cancel_data")) {
            mStorage.putString("cancel_data", jsonObject.optString("cancel_data"));
            mCachedSettings.remove("cancel_data");
          }
          if(jsonObject.has("cold_popup")) {
            mStorage.putString("cold_popup", jsonObject.optString("cold_popup"));
            mCachedSettings.remove("cold_popup");
          }
          if(jsonObject.has("common_data")) {
            mStorage.putString("common_data", jsonObject.optString("common_data"));
            mCachedSettings.remove("common_data");
          }
          if(jsonObject.has("fe_rules")) {
            mStorage.putString("fe_rules", jsonObject.optString("fe_rules"));
            mCachedSettings.remove("fe_rules");
          }
          if(jsonObject.has("low_update")) {
            mStorage.putString("low_update", jsonObject.optString("low_update"));
            mCachedSettings.remove("low_update");
          }
          if(jsonObject.has("domain")) {
            mStorage.putString("domain", jsonObject.optString("domain"));
            mCachedSettings.remove("domain");
          }
          if(jsonObject.has("schema_proxy")) {
            mStorage.putString("schema_proxy", jsonObject.optString("schema_proxy"));
            mCachedSettings.remove("schema_proxy");
          }
      }
        // apply runs once after all puts. The update token from settingsData is then stored for
        // this meta key, which needUpdate can compare on later calls.
        mStorage.apply();
        metaInfo.setStorageKeyUpdateToken("activity_server_com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogServerSettings", settingsData.getToken());
      }
    }
}
