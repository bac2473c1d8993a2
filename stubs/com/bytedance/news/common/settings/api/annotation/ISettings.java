// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: a server settings interface; its generated $$Impl takes updates.
package com.bytedance.news.common.settings.api.annotation;

import com.bytedance.news.common.settings.api.SettingsData;

public interface ISettings {
    void updateSettings(SettingsData settingsData);
}
