// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: told when new settings were applied.
package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.api.SettingsData;

public interface SettingsUpdateListener {
    void onSettingsUpdate(SettingsData settings);
}
