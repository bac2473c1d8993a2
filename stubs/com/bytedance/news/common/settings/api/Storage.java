// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: typed key/value storage behind a settings $$Impl; writes are kept until apply().
package com.bytedance.news.common.settings.api;

public interface Storage {
    boolean contains(String key);

    String getString(String key);

    int getInt(String key);

    long getLong(String key);

    boolean getBoolean(String key);

    void putString(String key, String value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putBoolean(String key, boolean value);

    void apply();
}
