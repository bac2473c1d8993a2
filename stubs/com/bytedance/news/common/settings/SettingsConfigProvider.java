// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: supplies the SettingsConfig when a manager starts.
package com.bytedance.news.common.settings;

public interface SettingsConfigProvider {
    SettingsConfig getConfig();
}
