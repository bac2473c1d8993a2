// Stand-in for LuckyDog's web/Lynx container module (com.bytedance.ug.sdk.lucky.container), which no registry serves:
// LuckyDogContainerServiceProxy loads it by name. It takes the "polaris" schemas and opens each as an ACTION_VIEW
// intent, redirects proxy schemas as LuckyCat does, hands out LuckyCat's plain Lynx view; it has no Lynx engine, so
// events for its Lynx views and the settings, Gecko and device-id hooks are only logged.
package com.bytedance.ug.sdk.lucky.container;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.bytedance.router.SmartRouter;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK;
import com.bytedance.ug.sdk.luckydog.api.view.ILuckyLynxView;
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerService;
import com.bytedance.ug.sdk.luckydog.service.IOpenSchemaCallback;

import org.json.JSONObject;

public class LuckyDogContainerServiceImpl implements ILuckyDogContainerService {
    private static final String TAG = "LuckyDogContainer";
    /** The host of LuckyDog's own schemas, e.g. sslocal://polaris/lynxview?... */
    private static final String CONTAINER_HOST = "polaris";
    private static final int ERROR_NO_CONTEXT = -1;
    private static final int ERROR_NOT_OPENED = -2;

    /** The container is here, so it is enabled (LuckyDog's own switch is checked by the proxy). */
    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public void initContainer() {
        Log.i(TAG, "initContainer");
    }

    @Override
    public void initSettings() {
        Log.i(TAG, "initSettings");
    }

    /** Starts the schema as the host's router does (an ACTION_VIEW intent) on the context and tells the callback how it went. */
    @Override
    public boolean openSchema(Context context, String schema, IOpenSchemaCallback callback) {
        if (context == null || schema == null || schema.isEmpty()) {
            Log.w(TAG, "openSchema: no context or schema: " + schema);
            if (callback != null) {
                callback.onFailed(ERROR_NO_CONTEXT, "no context or schema");
            }
            return false;
        }
        if (!SmartRouter.buildRoute(context, schema).open()) {
            if (callback != null) {
                callback.onFailed(ERROR_NOT_OPENED, "cannot open " + schema);
            }
            return false;
        }
        Log.i(TAG, "openSchema: opened " + schema);
        if (callback != null) {
            callback.onSuccess();
        }
        return true;
    }

    @Override
    public void onAppSettingsUpdate(JSONObject appSettings) {
        Log.i(TAG, "onAppSettingsUpdate: " + appSettings);
    }

    /** A schema whose host is LuckyDog's "polaris". */
    @Override
    public boolean isContainerSchema(String schema) {
        if (schema == null || schema.isEmpty()) {
            return false;
        }
        try {
            return CONTAINER_HOST.equals(Uri.parse(schema).getHost());
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void onGeckoUpdate(JSONObject json) {
        Log.i(TAG, "onGeckoUpdate: " + json);
    }

    @Override
    public void onDeviceIdUpdate(String did) {
        Log.i(TAG, "onDeviceIdUpdate: " + did);
    }

    /** No Lynx engine runs here: the event is logged. */
    @Override
    public void sendEventToLynxView(String event, JSONObject params) {
        Log.i(TAG, "sendEventToLynxView: " + event + " " + params);
    }

    /** LuckyCat's plain Lynx view; null without a context. */
    @Override
    public ILuckyLynxView getLuckyLynxView(Context context) {
        final com.bytedance.ug.sdk.luckycat.api.ILuckyLynxView view = LuckyCatSDK.getLuckyLynxView(context);
        if (view == null) {
            return null;
        }
        return new ILuckyLynxView() {
            @Override
            public View getRealView() {
                return view.getRealView();
            }
        };
    }

    /** The real schema behind a proxy schema, as LuckyCat redirects it. */
    @Override
    public String getRedirectSchema(String proxySchema) {
        return LuckyCatSDK.getRedirectSchema(proxySchema);
    }

    @Override
    public void onDogStaticSettingUpdate() {
        Log.i(TAG, "onDogStaticSettingUpdate");
    }

    @Override
    public void onFeedLoadFinish() {
        Log.i(TAG, "onFeedLoadFinish");
    }

    @Override
    public void onUpdateDogCommonPrams() {
        Log.i(TAG, "onUpdateDogCommonPrams");
    }

    /** Gecko downloads nothing here, so no page has an offline copy. */
    @Override
    public String getGeckoOfflinePath(String url) {
        return null;
    }

    /** No benchmark runs here: the device is unrated (0). */
    @Override
    public float getDeviceScore() {
        return 0f;
    }
}
