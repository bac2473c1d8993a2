// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a plain FrameLayout that records the URL it was told to load, reports the load to its lifecycle, and hands events on.
package com.bytedance.ies.bullet.ui.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.ies.bullet.core.BulletContext;
import com.bytedance.ies.bullet.core.HybridEventDispatcher;
import com.bytedance.ies.bullet.core.IBulletCore;
import com.bytedance.ies.bullet.core.IBulletLifeCycle;
import com.bytedance.ies.bullet.core.SchemeContext;
import com.bytedance.ies.bullet.core.common.Scenes;
import com.bytedance.ies.bullet.core.container.IBulletContainer;
import com.bytedance.ies.bullet.core.kit.bridge.IEvent;
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory;
import com.bytedance.ies.bullet.service.base.IErrorView;
import com.bytedance.ies.bullet.service.base.IKitViewService;
import com.bytedance.ies.bullet.service.base.ILoadingView;
import com.bytedance.ies.bullet.service.base.api.IBulletService;
import com.bytedance.ies.bullet.service.base.api.SessionID;
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter;
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion;
import com.bytedance.ies.bullet.service.schema.model.BDXLynxKitModel;
import com.bytedance.ies.bullet.service.sdk.SchemaService;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The library's container renders the page in a Lynx or web view, but this stub draws no page: for
 * any non-empty uri, doLoad fires the load-start, model, kit-view, runtime-ready and success
 * callbacks one after another within the same call, so isLoadSuccess and the success callbacks do
 * not mean a page was shown.
 */
public class BulletContainerView extends BulletCardView implements IBulletLifeCycle {
    private static final String TAG = "BulletContainerView";

    /** Receives each event the container is asked to send to its page. */
    public interface OnEventListener {
        void onEvent(BulletContainerView container, IEvent event);
    }

    private String bid = ServiceCenter.DEFAULT_BID;
    private IBulletCore.IBulletCoreProvider coreProvider;
    private Object env;
    private String sessionId = SessionID.createSessionID();
    private BulletContext bulletContext;
    private ContextProviderFactory providerFactory = new ContextProviderFactory();
    private IBulletLifeCycle lifeCycle;
    private Uri processingUri;
    private Uri currentUri;
    private Bundle currentBundle;
    private volatile boolean loadSuccess;
    private boolean inBackground;
    private boolean closed;
    private ILoadingView loadingView;
    private View loadingViewRaw;
    private IErrorView errorView;
    private View errorViewRaw;
    private OnEventListener eventListener;
    private final List<IEvent> sentEvents = new ArrayList<>();
    private final IKitViewService kitViewService = new IKitViewService() {
        @Override
        public View realView() {
            return BulletContainerView.this;
        }
    };

    public BulletContainerView(Context context) {
        super(context);
    }

    public BulletContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BulletContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- binding ----

    public void bind(IBulletCore.IBulletCoreProvider provider) {
        this.coreProvider = provider;
        HybridEventDispatcher.register(bid, this);
    }

    public void bind(String bid) {
        if (bid != null && !bid.isEmpty()) {
            HybridEventDispatcher.unregister(this);
            this.bid = bid;
        }
        HybridEventDispatcher.register(this.bid, this);
    }

    /** Takes the environment a preload made ready: a core provider or a bid binds the view to it. */
    public void initEnv(Object env, boolean sync) {
        this.env = env;
        if (env instanceof IBulletCore.IBulletCoreProvider) {
            bind((IBulletCore.IBulletCoreProvider) env);
        } else if (env instanceof String) {
            bind((String) env);
        }
    }

    public String getBid() {
        return bid;
    }

    public IBulletCore.IBulletCoreProvider getCoreProvider() {
        return coreProvider;
    }

    public Object getEnv() {
        return env;
    }

    // ---- loading ----

    public void loadUri(Uri uri) {
        loadUri(uri, null, (IBulletLifeCycle) null);
    }

    public void loadUri(Uri uri, Bundle bundle, IBulletLifeCycle lifeCycle) {
        doLoad(uri, bundle, null, null, lifeCycle);
    }

    public void loadUri(Uri uri, Bundle bundle, ContextProviderFactory providerFactory, IBulletLifeCycle lifeCycle) {
        loadUri(uri, bundle, null, providerFactory, lifeCycle);
    }

    public void loadUri(Uri uri, Bundle bundle, BulletContext context, ContextProviderFactory providerFactory,
                        IBulletLifeCycle lifeCycle) {
        doLoad(uri, bundle, context, providerFactory, lifeCycle);
    }

    /** Loads the last uri again with the same bundle, context and lifecycle. */
    public void reLoadUri() {
        if (currentUri == null) {
            Log.w(TAG, "reLoadUri: nothing loaded yet");
            return;
        }
        doLoad(currentUri, currentBundle, bulletContext, providerFactory, lifeCycle);
    }

    private void doLoad(Uri uri, Bundle bundle, BulletContext context, ContextProviderFactory factory,
                        IBulletLifeCycle lifeCycle) {
        if (lifeCycle != null) {
            this.lifeCycle = lifeCycle;
        }
        if (factory != null) {
            this.providerFactory = factory;
        }
        Bundle extras = bundle != null ? bundle : new Bundle();
        String sid = extras.getString("__x_session_id");
        if (sid != null && !sid.isEmpty()) {
            sessionId = sid;
        }
        Uri target = uri == null ? null : SchemaService.getInstance().convert(uri, extras);
        processingUri = target;
        currentBundle = extras;
        if (context != null) {
            bulletContext = context;
        } else if (bulletContext == null || !sessionId.equals(bulletContext.getSessionId())) {
            bulletContext = new BulletContext(sessionId);
            bulletContext.setScene(getContext() instanceof AbsBulletContainerActivity ? Scenes.AbsActivity : Scenes.Card);
        }
        bulletContext.setContext(getContext());
        bulletContext.setBid(bid);
        bulletContext.setSchemeContext(new SchemeContext(target, extras));
        fillProviderFactory(target);
        ServiceCenter.instance().putParams(sessionId, extras);

        onLoadStart(target, this);
        if (target == null || Uri.EMPTY.equals(target) || target.toString().isEmpty()) {
            onLoadFail(target == null ? Uri.EMPTY : target, new IllegalArgumentException("empty uri"));
            return;
        }
        Log.i(TAG, "load " + target + " sid=" + sessionId + " bid=" + bid);
        currentUri = target;
        hideErrorView();
        setKitViewPresent(true);
        loadSuccess = true;
        Object kitModel = target.getScheme() != null && target.getScheme().startsWith("lynxview")
                ? new BDXLynxKitModel(target) : null;
        onLoadModelSuccess(target, kitViewService, new SchemaModelUnion(target, kitModel));
        onKitViewCreate(target, kitViewService);
        onRuntimeReady(target, kitViewService);
        onLoadUriSuccess(target, kitViewService);
    }

    private void fillProviderFactory(Uri target) {
        providerFactory.registerWeakHolder(Context.class, getContext());
        providerFactory.registerHolder(IBulletContainer.class, this);
        providerFactory.registerHolder(BulletCardView.class, this);
        providerFactory.registerHolder(BulletContainerView.class, this);
        providerFactory.registerHolder(BulletContext.class, bulletContext);
        if (target != null) {
            providerFactory.registerHolder(Uri.class, target);
        }
    }

    @Override
    public void removeKitView() {
        super.removeKitView();
        Log.i(TAG, "kit view removed, sid=" + sessionId);
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public Uri getCurrentUri() {
        return currentUri;
    }

    @Override
    public Uri getProcessingUri() {
        return processingUri;
    }

    @Override
    public BulletContext getBulletContext() {
        return bulletContext;
    }

    public ContextProviderFactory getProviderFactory() {
        return providerFactory;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public <T extends IBulletService> T getService(Class<T> clazz) {
        return ServiceCenter.instance().get(bid, clazz);
    }

    // ---- lifecycle, handed on to the one given with the load ----

    @Override
    public void onLoadStart(Uri uri, IBulletContainer container) {
        if (lifeCycle != null) {
            lifeCycle.onLoadStart(uri, container);
        }
    }

    @Override
    public void onLoadModelSuccess(Uri uri, IKitViewService kitView, SchemaModelUnion schemaModelUnion) {
        if (lifeCycle != null) {
            lifeCycle.onLoadModelSuccess(uri, kitView, schemaModelUnion);
        }
    }

    @Override
    public void onKitViewCreate(Uri uri, IKitViewService kitView) {
        if (lifeCycle != null) {
            lifeCycle.onKitViewCreate(uri, kitView);
        }
    }

    @Override
    public void onRuntimeReady(Uri uri, IKitViewService kitView) {
        if (lifeCycle != null) {
            lifeCycle.onRuntimeReady(uri, kitView);
        }
    }

    @Override
    public void onLoadUriSuccess(Uri uri, IKitViewService kitView) {
        if (lifeCycle != null) {
            lifeCycle.onLoadUriSuccess(uri, kitView);
        }
    }

    /** Marks the load failed, shows the error view if one is set and tells the lifecycle. */
    @Override
    public void onLoadFail(Uri uri, Throwable e) {
        Log.w(TAG, "load failed " + uri + ": " + (e == null ? "" : e.getMessage()));
        loadSuccess = false;
        setKitViewPresent(false);
        showErrorView();
        if (lifeCycle != null) {
            lifeCycle.onLoadFail(uri, e);
        }
    }

    public void onEnterForeground() {
        inBackground = false;
    }

    public void onEnterBackground() {
        inBackground = true;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void onClose() {
        closed = true;
        HybridEventDispatcher.unregister(this);
        ServiceCenter.instance().removeParams(sessionId);
    }

    public boolean isClosed() {
        return closed;
    }

    // ---- events ----

    public void setOnEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    /** Records the event for the page and hands it to the listener, if any. */
    @Override
    public void onEvent(IEvent event) {
        if (event == null) {
            return;
        }
        synchronized (sentEvents) {
            sentEvents.add(event);
        }
        Log.i(TAG, "event " + event.getName() + " -> sid=" + sessionId);
        OnEventListener listener = eventListener;
        if (listener != null) {
            listener.onEvent(this, event);
        }
    }

    public List<IEvent> getSentEvents() {
        synchronized (sentEvents) {
            return new ArrayList<>(sentEvents);
        }
    }

    // ---- loading and error views ----

    public ILoadingView getLoadingView() {
        return loadingView;
    }

    public IErrorView getErrorView() {
        return errorView;
    }

    @Override
    public void setLoadingView(ILoadingView loadingView) {
        this.loadingView = loadingView;
        this.loadingViewRaw = null;
    }

    public void setLoadingView(View view, FrameLayout.LayoutParams params) {
        if (view instanceof ILoadingView) {
            this.loadingView = (ILoadingView) view;
        } else {
            this.loadingView = null;
        }
        this.loadingViewRaw = view;
        attach(view, params);
        view.setVisibility(View.GONE);
    }

    public void setErrorView(IErrorView errorView) {
        this.errorView = errorView;
        this.errorViewRaw = null;
    }

    /** Puts the view in the container and shows it at once. */
    public void setErrorView(View view, FrameLayout.LayoutParams params) {
        this.errorView = view instanceof IErrorView ? (IErrorView) view : null;
        this.errorViewRaw = view;
        attach(view, params);
        view.setVisibility(View.VISIBLE);
    }

    public void dispatchShowLoading() {
        if (loadingView != null) {
            View view = loadingView.getView();
            if (view != null && view.getParent() == null) {
                attach(view, new FrameLayout.LayoutParams(-1, -1));
            }
            loadingView.show();
        } else if (loadingViewRaw != null) {
            loadingViewRaw.setVisibility(View.VISIBLE);
        }
    }

    public void dispatchHideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        } else if (loadingViewRaw != null) {
            loadingViewRaw.setVisibility(View.GONE);
        }
    }

    private void showErrorView() {
        if (errorView != null) {
            View view = errorViewRaw != null ? errorViewRaw : errorView.getView(() -> {
                Context ctx = getContext();
                if (ctx instanceof Activity) {
                    ((Activity) ctx).finish();
                }
                return Unit.INSTANCE;
            }, () -> {
                reLoadUri();
                return Unit.INSTANCE;
            });
            if (view != null && view.getParent() == null) {
                errorViewRaw = view;
                attach(view, new FrameLayout.LayoutParams(-1, -1));
            }
            errorView.show();
        } else if (errorViewRaw != null) {
            errorViewRaw.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.hide();
        } else if (errorViewRaw != null) {
            errorViewRaw.setVisibility(View.GONE);
        }
    }

    private void attach(View view, FrameLayout.LayoutParams params) {
        if (view == null || view == this) {
            return;
        }
        if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getParent() == null) {
            addView(view, params);
        }
    }
}
