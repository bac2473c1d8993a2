// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a plain page activity around one container view: loads the intent's uri, keeps itself in the router stack, and hands load callbacks to its subclass.
package com.bytedance.ies.bullet.ui.common;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ies.bullet.core.BulletContext;
import com.bytedance.ies.bullet.core.IBulletLifeCycle;
import com.bytedance.ies.bullet.core.common.Scenes;
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory;
import com.bytedance.ies.bullet.service.base.IRouterAbilityProvider;
import com.bytedance.ies.bullet.service.base.router.config.StackManager;
import com.bytedance.ies.bullet.service.schema.param.CommonParamsBundle;

public abstract class AbsBulletContainerActivity extends FragmentActivity
        implements IBulletLifeCycle, IRouterAbilityProvider {

    private LinearLayout rootLayout;
    private BulletContainerView bulletContainerView;
    private IBulletViewProvider.IBulletTitleBarProvider titleBarProvider;
    private Uri requestedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent() == null ? null : getIntent().getData();
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        titleBarProvider = offerTitleBarProvider();
        if (titleBarProvider != null) {
            View titleBar = titleBarProvider.initWithParams(this, uri == null ? Uri.EMPTY : uri,
                    new CommonParamsBundle(uri));
            titleBarProvider.setBackListener(v -> finish());
            if (titleBar != null) {
                rootLayout.addView(titleBar, new LinearLayout.LayoutParams(-1, -2));
            }
        }
        bulletContainerView = new BulletContainerView(this);
        bulletContainerView.bind(getBid());
        // The page service of the bid gives the container its loading and error views.
        com.bytedance.ies.bullet.service.base.IPageService pageService = com.bytedance.ies.bullet.service.base.impl.ServiceCenter
                .instance().get(getBid(), com.bytedance.ies.bullet.service.base.IPageService.class);
        if (pageService instanceof com.bytedance.ies.bullet.service.page.PageService) {
            com.bytedance.ies.bullet.service.base.IPageConfig pageConfig =
                    ((com.bytedance.ies.bullet.service.page.PageService) pageService).getPageConfig();
            if (pageConfig.getLoadingViewCreator() != null) {
                bulletContainerView.setLoadingView(pageConfig.getLoadingViewCreator().invoke(this));
            }
            if (pageConfig.getErrorViewCreator() != null) {
                bulletContainerView.setErrorView(pageConfig.getErrorViewCreator().invoke(this));
            }
        }
        rootLayout.addView(bulletContainerView, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(rootLayout);
        StackManager.getInstance().push(this);
        onInitUI();
        if (isFinishing()) {
            return;
        }
        if (uri != null) {
            loadUri(uri, null, getIntent().getExtras());
        }
        onOpen();
    }

    /** Builds nothing more by default; subclasses set up their UI here. */
    public void onInitUI() {
    }

    /** Called once the first load was asked for. */
    public void onOpen() {
    }

    public IBulletViewProvider.IBulletTitleBarProvider offerTitleBarProvider() {
        return null;
    }

    public void loadUri(Uri uri, ContextProviderFactory providerFactory, Bundle bundle) {
        requestedUri = uri;
        BulletContext context = new BulletContext(bulletContainerView.getSessionId());
        context.setScene(Scenes.AbsActivity);
        String sid = bundle == null ? null : bundle.getString("__x_session_id");
        if (sid != null && !sid.isEmpty()) {
            context = new BulletContext(sid);
            context.setScene(Scenes.AbsActivity);
        }
        bulletContainerView.loadUri(uri, bundle, context, providerFactory, this);
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public BulletContainerView getBulletContainerView() {
        return bulletContainerView;
    }

    public Uri getCurrentUri() {
        if (bulletContainerView != null && bulletContainerView.getCurrentUri() != null) {
            return bulletContainerView.getCurrentUri();
        }
        return requestedUri;
    }

    @Override
    public Uri getSchema() {
        return getCurrentUri();
    }

    @Override
    public String getBid() {
        return "default_bid";
    }

    /** The "channel" query parameter of the page, or "". */
    @Override
    public String getChannel() {
        return query("channel");
    }

    /** The "bundle" query parameter of the page, or "". */
    @Override
    public String getBundle() {
        return query("bundle");
    }

    @Override
    public String getContainerId() {
        return bulletContainerView == null ? "" : bulletContainerView.getSessionId();
    }

    @Override
    public void close() {
        finish();
    }

    private String query(String key) {
        Uri uri = getCurrentUri();
        if (uri == null || !uri.isHierarchical()) {
            return "";
        }
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bulletContainerView != null) {
            bulletContainerView.onEnterForeground();
        }
    }

    @Override
    protected void onPause() {
        if (bulletContainerView != null) {
            bulletContainerView.onEnterBackground();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        StackManager.getInstance().remove(this);
        if (bulletContainerView != null) {
            bulletContainerView.onClose();
        }
        super.onDestroy();
    }
}
