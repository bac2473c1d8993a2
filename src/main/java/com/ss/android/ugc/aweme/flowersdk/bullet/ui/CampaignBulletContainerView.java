/*
 * Wraps the Bullet container so that both loadUri overloads pass through a readiness check, a URI
 * rewrite and a scheme whitelist before the base class loads anything. Each overload sends its
 * request into loadUriInternal. If bind has already run, the URI is resolved at once. Otherwise a
 * loading view is shown while CampaignServiceManager preloads, and the result is posted back to
 * the view to either apply the init environment and resolve, or show an error view. Lifecycle
 * callbacks notify a CampaignLifecycleHelper before the base class, and attaching to a window
 * reports a page-show event.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.bytedance.ies.bullet.core.BulletContext;
import com.bytedance.ies.bullet.core.IBulletCore;
import com.bytedance.ies.bullet.core.IBulletLifeCycle;
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory;
import com.bytedance.ies.bullet.ui.common.BulletContainerView;
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BulletLoadCallback;
import com.ss.android.ugc.aweme.flowersdk.bullet.helper.CampaignLifecycleHelper;
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager;
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger;
import com.ss.android.ugc.aweme.flowersdk.bullet.util.CampaignUrlBuilder;
import com.ss.android.ugc.aweme.flowersdk.bullet.util.DomainWhitelist;
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class CampaignBulletContainerView extends BulletContainerView {
    /**
     * Set by either bind overload and never cleared here; while it is false, every load waits for
     * the service preload first.
     */
    private AtomicBoolean bound = new AtomicBoolean();
    CampaignLifecycleHelper lifecycleHelper;

    public CampaignBulletContainerView(Context context) {
        super(context);

        lifecycleHelper = new CampaignLifecycleHelper(context, this);
    }


    @Override
    public void loadUri(Uri uri, Bundle bundle, IBulletLifeCycle lifeCycle) {
        loadUriInternal(uri, bundle, new BulletLoadCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                // The success map carries the rewritten URI under "Uri", and that value replaces
                // the caller's uri in the base-class load.
                Uri resultUri = Uri.parse(result.get("Uri"));
                CampaignBulletContainerView.super.loadUri(resultUri, bundle, lifeCycle);
            }

            @Override
            public void onFail(String errorCode, String errorMessage, Map<String, String> extraInfo) {
                // extraInfo comes either from the whitelist rejection in loadUriSync, holding the
                // rewritten URI, or unchanged from a preload failure.
                Uri resultUri = Uri.parse(extraInfo.get("Uri"));
                CampaignBulletContainerView.this.onLoadFail(resultUri, new Throwable(errorMessage));
            }
        });
    }

    @Override
    public void loadUri(Uri uri, Bundle bundle, BulletContext context, ContextProviderFactory providerFactory, IBulletLifeCycle lifeCycle) {
        // Same flow as the three-argument overload, with the extra context and provider factory
        // passed through to the base class on success.
        loadUriInternal(uri, bundle, new BulletLoadCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                Uri resultUri = Uri.parse(result.get("Uri"));
                CampaignBulletContainerView.super.loadUri(resultUri, bundle, context, providerFactory, lifeCycle);
            }

            @Override
            public void onFail(String errorCode, String errorMessage, Map<String, String> extraInfo) {
                Uri resultUri = Uri.parse(extraInfo.get("Uri"));
                CampaignBulletContainerView.this.onLoadFail(resultUri, new Throwable(errorMessage));
            }
        });
    }

    @Override
    public void bind(IBulletCore.IBulletCoreProvider provider) {
        // Set before super.bind so that any load issued afterwards takes the synchronous path.
        bound.set(true);
        super.bind(provider);
    }

    @Override
    public void bind(String bid) {
        // Binding to the bid of the built core binds the view too (a pre-rendered view is never
        // attached, so it cannot wait for the preload's post).
        bound.set(true);
        super.bind(bid);
    }

    private void loadUriInternal(Uri uri, Bundle bundle, BulletLoadCallback callback) {
        // Already bound: resolve and check the URI now, with no loading UI.
        if (bound.get()) {
            loadUriSync(uri, bundle, callback);
            FlowerLogger.logInfo("CampaignView", "loadUri sync ", uri.toString());
            return;
        }

        FlowerLogger.logInfo("CampaignView", "loadUri async ", uri.toString());

        // 加载Loading View
        setLoadingView(new LoadingView(getContext()), new FrameLayout.LayoutParams(-1, -1));
        // The loading view fills the container (-1 is MATCH_PARENT) until a preload callback hides
        // it.
        dispatchShowLoading();

        CampaignServiceManager.INSTANCE.preload(new BulletLoadCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                FlowerLogger.logInfo("CampaignView", "loadUri async  sucess", uri.toString());
                // post moves the UI work onto the view's main-thread queue, whatever thread the
                // preload reports on.
                CampaignBulletContainerView.this.post(() -> {
                    // The environment from the preload is applied before loadUriSync, so the
                    // base-class load sees it.
                    initEnv(CampaignServiceManager.INSTANCE.getInitEnv(), true);
                    dispatchHideLoading();  // 隐藏 Loading
                    loadUriSync(uri, bundle, callback);
                });
            }

            @Override
            public void onFail(String errorCode, String errorMessage, Map<String, String> extraInfo) {
                FlowerLogger.logInfo("CampaignView", "loadUri async  fail", uri.toString(), errorMessage);
                CampaignBulletContainerView.this.post(() -> {
                    dispatchHideLoading();  // 隐藏 Loading
                    // The error view replaces the loading view, and callback.onFail then reaches
                    // onLoadFail through the loadUri callback.
                    setErrorView(new CampaignErrorView(getContext()), new FrameLayout.LayoutParams(-1, -1));  // 显示错误视图
                    callback.onFail(errorCode, errorMessage, extraInfo);
                });
            }
        });
    }

    private void loadUriSync(Uri source, Bundle bundle, BulletLoadCallback callback) {
        // Two rewrites happen in order: first the helper's redirect, then convertSchema with
        // "campaign" and the bundle. The whitelist checks the final string, which is exactly what
        // the base class will load.
        Uri redirect = lifecycleHelper.resolveUri(source);
        Uri uri = CampaignUrlBuilder.convertSchema(redirect, "campaign", bundle);
        FlowerLogger.logInfo("CampaignView", "loadUri orignal uri ", source.toString(), "realuri ", uri.toString());

        Map<String, String> map = new HashMap<>();
        map.put("Uri", uri.toString());

        if (DomainWhitelist.INSTANCE.isSchemeAllowed(uri.toString())) {
            callback.onSuccess(map);
        } else {
            // Error code "-1"; the message says the page domain is not on the whitelist. The
            // rewritten URI still travels in the map.
            callback.onFail("-1", "页面域名不在白名单内", map);
        }
    }

    @Override
    public void onEnterBackground() {
        // The helper is told before the base class pauses; the same order holds for resume and
        // destroy below.
        lifecycleHelper.onPause();
        super.onEnterBackground();
    }

    @Override
    public void onEnterForeground() {
        lifecycleHelper.onResume();
        super.onEnterForeground();
    }

    @Override
    public void onClose() {
        lifecycleHelper.onDestroy();
        super.onClose();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        JSONObject logParams = new JSONObject();
        try {
            // The put on a fresh object with a fixed key is not expected to fail; the catch only
            // logs, and the event is sent either way.
            logParams.put("scene", "view");
        } catch (Throwable t) {
            FlowerLogger.logError("CampaignView", t, "report campaign_page_show error");
        }
        FlowerSDKMonitor.INSTANCE.monitorEvent(
                "flower_sdk_page_show",
                logParams,
                new JSONObject(),
                new JSONObject()
        );
        FlowerLogger.logInfo("CampaignView", "report campaign_page_show");
    }
}
