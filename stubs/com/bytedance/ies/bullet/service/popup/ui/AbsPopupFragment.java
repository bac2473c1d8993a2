// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a popup page: a plain Fragment around its content view (a container view loads the schema), known to the router by bid, channel and bundle.
package com.bytedance.ies.bullet.service.popup.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bytedance.ies.bullet.service.base.IRouterAbilityProvider;
import com.bytedance.ies.bullet.service.base.api.SessionID;
import com.bytedance.ies.bullet.service.popup.PopupConfig;
import com.bytedance.ies.bullet.ui.common.BulletContainerView;

public abstract class AbsPopupFragment extends Fragment implements IRouterAbilityProvider {
    protected PopupConfig config = new PopupConfig(SessionID.createSessionID(), new Bundle());
    private Uri schema;
    private View statusView;
    private boolean opened;

    /** Called by whoever shows the popup, before it is added. */
    public void init(Uri schema, PopupConfig config) {
        this.schema = schema;
        if (config != null) {
            this.config = config;
        }
    }

    public Uri getSchema() {
        return schema;
    }

    public Activity getAct() {
        return getActivity();
    }

    public void setStatusView(View view) {
        this.statusView = view;
    }

    public View getStatusView() {
        return statusView;
    }

    /** The popup's page view; a container view is then loaded with the schema. */
    public View constructContentView() {
        return statusView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        View content = constructContentView();
        if (content instanceof BulletContainerView) {
            ((BulletContainerView) content).loadUri(schema, config.getBundle(), null);
        }
        if (statusView != null) {
            if (statusView.getParent() instanceof ViewGroup) {
                ((ViewGroup) statusView.getParent()).removeView(statusView);
            }
            root.addView(statusView, new FrameLayout.LayoutParams(-1, -1));
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!opened) {
            opened = true;
            onOpen();
        }
    }

    @Override
    public void onDestroy() {
        if (opened) {
            opened = false;
            onClose();
        }
        super.onDestroy();
    }

    public void onOpen() {
    }

    public void onClose() {
    }

    @Override
    public String getBid() {
        return "default_bid";
    }

    /** The "channel" query parameter of the schema, or "". */
    @Override
    public String getChannel() {
        return query("channel");
    }

    /** The "bundle" query parameter of the schema, or "". */
    @Override
    public String getBundle() {
        return query("bundle");
    }

    @Override
    public String getContainerId() {
        return config.getSessionId();
    }

    @Override
    public void close() {
        if (isAdded() && getParentFragmentManager() != null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private String query(String key) {
        if (schema == null || !schema.isHierarchical()) {
            return "";
        }
        String value = schema.getQueryParameter(key);
        return value == null ? "" : value;
    }
}
