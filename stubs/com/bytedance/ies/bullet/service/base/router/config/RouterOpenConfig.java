// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: what an open asks for: bundle, packages, hooks and listeners.
package com.bytedance.ies.bullet.service.base.router.config;

import android.os.Bundle;

import com.bytedance.ies.bullet.service.base.IConvertHook;
import com.bytedance.ies.bullet.service.base.api.IBulletUILifecycleListener;

import java.util.ArrayList;
import java.util.List;

public class RouterOpenConfig {
    private Bundle bundle = new Bundle();
    private Bundle animationBundle;
    private List<String> packageNames = new ArrayList<>();
    private List<IConvertHook> hooks;
    private IRouterOpenListener openListener = new IRouterOpenListener.Base();
    private IBulletUILifecycleListener uiLifecycleListener;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getAnimationBundle() {
        return animationBundle;
    }

    public void setAnimationBundle(Bundle animationBundle) {
        this.animationBundle = animationBundle;
    }

    public List<String> getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(List<String> packageNames) {
        this.packageNames = packageNames == null ? new ArrayList<>() : packageNames;
    }

    public List<IConvertHook> getHooks() {
        return hooks;
    }

    public void setHooks(List<IConvertHook> hooks) {
        this.hooks = hooks;
    }

    public IRouterOpenListener getOpenListener() {
        return openListener;
    }

    public void setOpenListener(IRouterOpenListener openListener) {
        this.openListener = openListener == null ? new IRouterOpenListener.Base() : openListener;
    }

    public IBulletUILifecycleListener getUiLifecycleListener() {
        return uiLifecycleListener;
    }

    public void setUiLifecycleListener(IBulletUILifecycleListener uiLifecycleListener) {
        this.uiLifecycleListener = uiLifecycleListener;
    }
}
