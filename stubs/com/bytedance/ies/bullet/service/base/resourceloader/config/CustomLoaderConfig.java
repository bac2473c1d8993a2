// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a loader order of its own for one task.
package com.bytedance.ies.bullet.service.base.resourceloader.config;

import java.util.ArrayList;
import java.util.List;

public class CustomLoaderConfig {
    private final boolean shouldSkipDefault;
    private List<LoaderType> loaderSequence = new ArrayList<>();

    public CustomLoaderConfig(boolean shouldSkipDefault) {
        this.shouldSkipDefault = shouldSkipDefault;
    }

    public boolean getShouldSkipDefault() {
        return shouldSkipDefault;
    }

    public List<LoaderType> getLoaderSequence() {
        return loaderSequence;
    }

    public void setLoaderSequence(List<LoaderType> loaderSequence) {
        this.loaderSequence = loaderSequence == null ? new ArrayList<>() : new ArrayList<>(loaderSequence);
    }
}
