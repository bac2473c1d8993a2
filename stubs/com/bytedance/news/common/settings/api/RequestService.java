// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: fetches settings from a server; null means nothing fetched.
package com.bytedance.news.common.settings.api;

public interface RequestService {
    SettingsData request();
}
