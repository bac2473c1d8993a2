/*
 * Static facade over an implementation that is loaded by reflection when first needed and kept in
 * a volatile field. Only onDogPluginReady, getXBridge, registerBridgeV3, addTabStatusObserver and
 * getSDKVersionName load it. Every other forward first asks isReady, which never loads anything.
 * When the SDK is not ready, settings, schema, low-update requests and token success are parked in
 * LuckyDogSDKApiManager, and other calls are dropped or return a neutral value. Token union,
 * server time and the schema checks never touch the implementation.
 */
package com.bytedance.ug.sdk.luckydog.api;

import android.content.Context;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.api.callback.IDogTokenListener;
import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyDogSDKInitCallback;
import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyDogTabStatusObserver;
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;
import com.bytedance.ug.sdk.luckydog.api.config.LuckyDogConfig;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogSDKApiManager;
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService;
import com.bytedance.ug.sdk.luckydog.api.util.SchemaUtils;
import com.bytedance.ug.sdk.luckydog.api.view.ILuckyLynxView;
import com.bytedance.ug.sdk.luckydog.api.window.ColdPopupModel;
import com.bytedance.ug.sdk.luckydog.api.window.WindowData;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel;
import com.bytedance.ug.sdk.luckydog.service.IOpenSchemaCallback;
import com.bytedance.ug.sdk.luckydog.tokenunion.manager.TokenUnionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * LuckyDog SDK 对外入口。实现类 LuckyDogSDKImpl 按类名加载；插件就绪前到达的调用先记下，
 * 就绪后由实现重放。
 */
public class LuckyDogSDK {

    private static final String TAG = "LuckyDogSDK";
    /**
     * Loaded reflectively; if the class is absent or fails to instantiate, getImpl logs the error
     * and returns null.
     */
    private static final String IMPL_CLASS = "com.bytedance.ug.sdk.luckydog.base.keep.LuckyDogSDKImpl";

    /**
     * Volatile so that the unsynchronized reads in isReady and in the first check of getImpl see a
     * fully constructed instance.
     */
    private static volatile ILuckyDogSDKApi sImpl;

    private LuckyDogSDK() {
    }

    /**
     * Double-checked locking, so only one thread creates the instance. On failure the field stays
     * null, so each later call tries again and logs again.
     */
    private static ILuckyDogSDKApi getImpl() {
        if (sImpl == null) {
            synchronized (LuckyDogSDK.class) {
                if (sImpl == null) {
                    try {
                        // newInstance needs an accessible no-arg constructor; a missing class, a
                        // failed constructor or a failed cast all land in the catch as Throwable.
                        sImpl = (ILuckyDogSDKApi) Class.forName(IMPL_CLASS).newInstance();
                    } catch (Throwable t) {
                        LuckyDogLogger.e(TAG, "load LuckyDogSDKImpl failed", t);
                    }
                }
            }
        }
        return sImpl;
    }

    /**
     * Reads the field without loading it, so this stays false until some loading call has run and
     * the implementation reports that it is initialized.
     */
    private static boolean isReady() {
        ILuckyDogSDKApi impl = sImpl;
        return impl != null && impl.isSDKPluginInited();
    }

    /**
     * 插件就绪，启动 LuckyDog（只执行一次）
     */
    public static void onDogPluginReady() {
        onDogPluginReady(new LuckyDogConfig.Builder().build(), null);
    }

    public static void onDogPluginReady(LuckyDogConfig config, ILuckyDogSDKInitCallback callback) {
        // The flag is set before loading, so it stays true even when the implementation cannot be
        // created.
        LuckyDogSDKApiManager.getInstance().setTriggerLoadPlugin(true);
        ILuckyDogSDKApi impl = getImpl();
        if (impl != null) {
            impl.onDogPluginReady(config, callback);
        }
    }

    public static boolean isSDKPluginInited() {
        return isReady();
    }

    public static void updateSettings(JSONObject settings) {
        if (!isReady()) {
            // Settings that arrive before readiness go to the manager instead of being lost.
            LuckyDogSDKApiManager.getInstance().setPendingAppSettings(settings);
            return;
        }
        sImpl.updateSettings(settings);
    }

    public static boolean openSchema(Context context, String schema) {
        return openSchema(context, schema, null);
    }

    /**
     * 就绪前的 schema 记下，就绪后打开
     */
    public static boolean openSchema(Context context, String schema, IOpenSchemaCallback callback) {
        // Before readiness only the schema and callback are kept, not the context, and true is
        // returned although nothing has opened yet.
        if (!isReady()) {
            LuckyDogLogger.i(TAG, "openSchema before plugin ready, pending schema = " + schema);
            LuckyDogSDKApiManager.getInstance().setPendingSchema(schema);
            LuckyDogSDKApiManager.getInstance().setOpenSchemaCallback(callback);
            return true;
        }
        return sImpl.openSchema(context, schema, callback);
    }

    public static boolean isLuckyDogSchema(String schema) {
        // Pure string checks through SchemaUtils; they work before the plugin loads.
        return SchemaUtils.isLuckyDogContainerSchema(schema);
    }

    public static boolean isLuckyProxySchema(String schema) {
        return SchemaUtils.isProxySchema(schema);
    }

    public static ILuckyDogCommonSettingsService getSettingsService() {
        return ABServiceManager.get(ILuckyDogSettingsService.class);
    }

    /**
     * 校准后的服务端时间(ms)
     */
    public static long getServerTime() {
        // Comes straight from TimeManager, with no readiness check.
        return TimeManager.inst().getCurrentTimeStamp();
    }

    /**
     * Returns a fresh empty list when the implementation cannot load, so callers can iterate
     * without a null check.
     */
    public static List<Class<? extends XBridgeMethod>> getXBridge() {
        ILuckyDogSDKApi impl = getImpl();
        if (impl == null) {
            return new ArrayList<>();
        }
        return impl.getXBridge();
    }

    /**
     * Loads the implementation if needed but does not wait for readiness.
     */
    public static void registerBridgeV3(WebView webView, Lifecycle lifecycle) {
        ILuckyDogSDKApi impl = getImpl();
        if (impl != null) {
            impl.registerBridgeV3(webView, lifecycle);
        }
    }

    /**
     * Ignored entirely before readiness; nothing is parked.
     */
    public static void backToPage(String pageId) {
        if (!isReady()) {
            return;
        }
        sImpl.backToPage(pageId, 0, null);
    }

    /**
     * Like refreshTabView, onDeviceIdUpdate, tryShowDialog, tryShowNotification, registerTimeTask,
     * onProcessPopupDialog and handleFeedbackData, this drops the call when not ready.
     */
    public static void onSyncDataUpdate(WindowData windowData) {
        if (isReady()) {
            sImpl.onSyncDataUpdate(windowData);
        }
    }

    public static boolean addShakeListener(String id, int duration, IShakeListener listener) {
        // Short-circuits to false when not ready, so the listener is then never registered.
        return isReady() && sImpl.addShakeListener(id, duration, listener);
    }

    public static void removeShakeListener(String id) {
        if (isReady()) {
            sImpl.removeShakeListener(id);
        }
    }

    /**
     * Loads the implementation and registers at once, so an observer can be added before the
     * plugin is initialized.
     */
    public static void addTabStatusObserver(ILuckyDogTabStatusObserver observer) {
        ILuckyDogSDKApi impl = getImpl();
        if (impl != null) {
            impl.addTabStatusObserver(observer);
        }
    }

    /**
     * Gated on readiness, so observers added earlier cannot be cleared here until the plugin is
     * ready.
     */
    public static void removeAllTabStatusObserver() {
        if (isReady()) {
            sImpl.removeAllTabStatusObserver();
        }
    }

    public static void refreshTabView() {
        if (isReady()) {
            sImpl.refreshTabView();
        }
    }

    public static void showLowUpdateDialog() {
        if (!isReady()) {
            // The request becomes a pending flag in the manager.
            LuckyDogSDKApiManager.getInstance().setPendingLowUpdate(true);
            return;
        }
        sImpl.showLowUpdateDialog();
    }

    public static void onTokenSuccess(boolean isCheckLogin) {
        if (!isReady()) {
            // Only the isCheckLogin value is parked.
            LuckyDogSDKApiManager.getInstance().setPendingTokenSuccess(isCheckLogin);
            return;
        }
        sImpl.onTokenSuccess(isCheckLogin);
    }

    public static void onDeviceIdUpdate(String did) {
        if (isReady()) {
            sImpl.onDeviceIdUpdate(did);
        }
    }

    public static void tryShowDialog(boolean isColdStart) {
        if (isReady()) {
            sImpl.tryShowDialog(isColdStart);
        }
    }

    public static void tryShowNotification() {
        if (isReady()) {
            sImpl.tryShowNotification();
        }
    }

    public static void registerTimeTask(String pageUrl, int taskId) {
        if (isReady()) {
            sImpl.registerTimeTask(pageUrl, taskId);
        }
    }

    public static ILuckyLynxView getLuckyLynxView(Context context) {
        // Returns null whenever the plugin is not ready.
        return isReady() ? sImpl.getLuckyLynxView(context) : null;
    }

    public static void onProcessPopupDialog(ColdPopupModel coldPopupModel, PopupModel popupModel, String fromScene) {
        if (isReady()) {
            sImpl.onProcessPopupDialog(coldPopupModel, popupModel, fromScene);
        }
    }

    public static void handleFeedbackData(JSONObject feedbackData) {
        if (isReady()) {
            sImpl.handleFeedbackData(feedbackData);
        }
    }

    public static String getSDKVersionName() {
        ILuckyDogSDKApi impl = getImpl();
        // Returns an empty string when the implementation fails to load; readiness is not
        // required.
        return impl == null ? "" : impl.getSDKVersionName();
    }

    // ---- token union ----

    public static void addTokenInitListener(IDogTokenListener listener) {
        // The token union calls go straight to TokenUnionManager, bypassing the implementation and
        // the readiness gate.
        TokenUnionManager.getInstance().addTokenListener(listener);
    }

    /**
     * 把当前 act_token 写入剪贴板，供其他端对齐
     */
    public static void syncTokenToClipboard() {
        TokenUnionManager.getInstance().syncTokenToClipboard();
    }

    public static Map<String, String> getAccountAllData() {
        return TokenUnionManager.getInstance().getAccountAllData();
    }

    public static String getActHash(String activityId) {
        return TokenUnionManager.getInstance().getActHash(activityId);
    }
}
