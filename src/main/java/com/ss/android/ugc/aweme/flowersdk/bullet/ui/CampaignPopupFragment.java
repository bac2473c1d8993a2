/*
 * Hosts a campaign container view in a popup and, while it is open, puts the
 * CampaignBaseActivity's own container into background, bringing it back to foreground on close.
 * On open it may first ask the "campaign" router service to close an existing page of the same
 * kind, keyed by channel and bundle. Channel and bundle come from the schema and fall back to the
 * config bundle's __x_param_ entries. Events reach the front end through the container view.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.ies.bullet.core.kit.bridge.IEvent;
import com.bytedance.ies.bullet.service.base.IRouterService;
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter;
import com.bytedance.ies.bullet.service.popup.ui.AbsPopupFragment;
import com.bytedance.ies.bullet.ui.common.BulletContainerView;
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager;
import com.ss.android.ugc.aweme.flowersdk.bullet.service.BulletRouterService;
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger;

import java.util.Objects;

import org.json.JSONObject;

public class CampaignPopupFragment extends AbsPopupFragment {
    /**
     * Assigned in constructContentView; containerID and sendEventToFE dereference it, so they rely
     * on that having run.
     */
    CampaignBulletContainerView containerView;

    @Override
    public void onOpen() {
        super.onOpen();
        // Duplicate pages are closed before the host container is sent to background.
        closeSameViewIfNeeded();
        BulletContainerView bulletContainerView = resolveContainerView();
        if (bulletContainerView != null) {
            // The host container is paused while the popup covers it; onClose resumes it.
            bulletContainerView.onEnterBackground();
        }
    }


    @Override
    public void onClose() {
        super.onClose();
        BulletContainerView bulletContainerView = resolveContainerView();
        if (bulletContainerView != null) {
            bulletContainerView.onEnterForeground();
        }
    }

    /**
     * Returns null when the schema sets enable_trigger_showhide=0 or the activity is not a
     * CampaignBaseActivity; callers then leave the host container alone.
     */
    private BulletContainerView resolveContainerView() {
        Uri uri = getSchema();
        // schema 地址含开关“是否关联容器可见性”时，local=0则满足条件
        if (uri != null && uri.isHierarchical()) {
            String local = uri.getQueryParameter("enable_trigger_showhide");
            // Only the exact value "0" opts out; a missing or any other value keeps the link.
            // Opaque URIs have no query, so they skip this check.
            if ((local != null && "0".equals(local))) {
                return null;
            }
        }
        Activity activity = getAct();
        if (activity instanceof CampaignBaseActivity) {
            return (((CampaignBaseActivity) activity).getBulletContainerView());
        }
        return null;
    }

    public View constructContentView() {
        // The view comes from CampaignServiceManager and is also registered as the popup's status
        // view.
        containerView = CampaignServiceManager.INSTANCE.getBulletView(getContext());
        setStatusView(containerView);
        return containerView;
    }

    public String containerID() {
        return containerView.getSessionId();
    }


    // 通过事件通道向fe下发事件
    public void sendEventToFE(String eventName, JSONObject params) {
        FlowerLogger.logDebug("AbsCampaignPopupFragment", "setEvent", eventName);
        // The anonymous IEvent hands back eventName and params exactly as given, including a null
        // params.
        containerView.onEvent(new IEvent() {
            @Override
            public String getName() {
                return eventName;
            }

            @Override
            public Object getParams() {
                return params;
            }
        });
    }

    @Override
    public String getChannel() {
        // The schema value wins; the config bundle is consulted only when this is null or empty.
        String ret = super.getChannel();

        // schema里没有，就从config的bundle里取
        String sessionId = "";
        if (TextUtils.isEmpty(ret)) {
            try {
                // sessionId is filled only here, so the log shows an empty sid whenever the schema
                // supplied the channel.
                sessionId = config.getSessionId();
                // A missing bundle throws here and is caught below, leaving ret as super's value.
                // Example: schema has no channel and the bundle holds __x_param_channel="abc", so
                // the result is "abc".
                Bundle openSchema = Objects.requireNonNull(config.getBundle());
                ret = openSchema.getString("__x_param_channel", "");
            } catch (Exception e) {
                FlowerLogger.logError("AbsCampaignPopupFragment", "get channel failed, " + e.getMessage());
            }
        }

        FlowerLogger.logInfo("AbsCampaignPopupFragment", "get channel, sid=" + sessionId + ", channel=" + ret);

        return ret;
    }

    @Override
    public String getBundle() {
        String ret = super.getBundle();

        // schema里没有，就从config的bundle里取
        String sessionId = "";
        // Mirrors getChannel, reading __x_param_bundle instead.
        if (TextUtils.isEmpty(ret)) {
            try {
                sessionId = config.getSessionId();
                Bundle openSchema = Objects.requireNonNull(config.getBundle());
                ret = openSchema.getString("__x_param_bundle", "");
            } catch (Exception e) {
                FlowerLogger.logError("AbsCampaignPopupFragment", "get bundle failed, " + e.getMessage());
            }
        }

        FlowerLogger.logInfo("AbsCampaignPopupFragment", "get bundle, sid=" + sessionId + ", bundle=" + ret);
        return ret;
    }

    // 路由服务判断需要时，关闭已有的同类型页面
    private void closeSameViewIfNeeded() {
        IRouterService service = ServiceCenter.instance().get("campaign", IRouterService.class);
        // Nothing is closed unless the router registered for "campaign" is a BulletRouterService.
        if (service instanceof BulletRouterService) {
            BulletRouterService bs = (BulletRouterService) service;
            if (bs.shouldCloseSameView(config.getBundle())) {
                // Passes the resolved channel and bundle, which may have come from the fallbacks,
                // together with this fragment.
                bs.closeSameView(getChannel(), getBundle(), this);
            }
        }
    }

    @Override
    public String getBid() {
        // Fixed bid; it is the same "campaign" key used to look up the router service.
        return "campaign";
    }

}
