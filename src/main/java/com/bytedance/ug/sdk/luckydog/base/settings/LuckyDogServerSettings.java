/*
 * Declares the typed accessors for the activity server settings, which are read from storage key
 * activity_server and fed by settings id luckydog_settings. The implementing class backs each
 * accessor with one stored key and provides a default or null when that key is absent.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel;
import com.bytedance.ug.sdk.luckydog.service.SchemaProxyModel;
import com.bytedance.ug.sdk.luckydog.tokenunion.d.DeviceModel;

import java.util.List;

/**
 * The same storage key and settings id appear in the implementation's MetaInfo key and its
 * local-data lookup, so they must stay in step.
 */
@Settings(storageKey = "activity_server", settingsId = "luckydog_settings")
public interface LuckyDogServerSettings extends ISettings {

    int getSettingsPollInterval();
    int getSettingsVersion();
    ActivityDataModel<List<Object>> getActivityDataSettingsList();
    PopupModel getPopupModel();
    CoolingConfigModel getCoolingConfig();
    DeviceModel getDeviceModel();
    List<Object> getSceneTimeList();
    ShakeModel getShakeModel();
    TabInfoModel getTabInfoModel();
    CancelDataModel getCancelData();
    ColdPopupModel getColdPopup();
    CommonDataModel getCommonData();
    FeRulesModel getFeRules();
    LowUpdateModel getLowUpdate();
    DomainModel getDomain();
    /**
     * Kept on the interface and still served by the implementation, but it carries Kotlin's
     * deprecation marker.
     */
    @kotlin.Deprecated(message = "\u5e9f\u5f03\u4e0d\u518d\u4f7f\u7528")
    SchemaProxyModel getSchemaProxyModel();
}
