// Stand-in for the maker's offline resource SDK GeckoX (com.bytedance.geckox), which no registry serves: told about resource updates; every method has an empty default.
package com.bytedance.geckox;

public interface IGeckoUpdateListener {
    default void onUpdateSuccess(String accessKey, String channel, long version) {
    }

    default void onUpdateFailed(String accessKey, String channel, Throwable error) {
    }
}
