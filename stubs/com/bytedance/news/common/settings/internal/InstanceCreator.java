// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: makes instances of parser classes for InstanceCache.
package com.bytedance.news.common.settings.internal;

public interface InstanceCreator {
    <T> T create(Class<T> clazz);
}
