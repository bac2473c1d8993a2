// Stand-in for the maker's offline resource SDK GeckoX (com.bytedance.geckox), which no registry serves: app-level GeckoX switches.
package com.bytedance.geckox;

public final class AppSettingsManager {
    private static final AppSettingsManager INSTANCE = new AppSettingsManager();

    private volatile boolean ensureInit;

    private AppSettingsManager() {
    }

    public static AppSettingsManager inst() {
        return INSTANCE;
    }

    public void setEnsureInit(boolean ensureInit) {
        this.ensureInit = ensureInit;
    }
}
