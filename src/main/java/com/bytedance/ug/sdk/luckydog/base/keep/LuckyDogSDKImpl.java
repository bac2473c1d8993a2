/*
 * Implements the LuckyDog SDK API. onDogPluginReady runs a one-time startup in a fixed order:
 * config, business modules, device id, settings-driven popup cancellation, cold-start popups and
 * container registration. It then replays calls that arrived before startup finished. Most public
 * entry points check the mDogPluginInit flag and the SDK enable switch from AppSdkStatusManager,
 * and return early or store a pending value when either is off. The container service is looked up
 * in UgServiceMgr on each call, so any step that needs it does nothing until startup registers it.
 */
package com.bytedance.ug.sdk.luckydog.base.keep;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckycat.service.IContainerService;
import com.bytedance.ug.sdk.luckydog.api.ILuckyDogSDKApi;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager;
import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyDogSDKInitCallback;
import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyDogTabStatusObserver;
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;
import com.bytedance.ug.sdk.luckydog.api.config.LuckyDogConfig;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogSDKApiManager;
import com.bytedance.ug.sdk.luckydog.api.settings.AppSdkStatusManager;
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.bytedance.ug.sdk.luckydog.api.task.LuckyDogTaskManager;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogEventHelper;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogUtils;
import com.bytedance.ug.sdk.luckydog.api.util.SchemaUtils;
import com.bytedance.ug.sdk.luckydog.api.view.ILuckyLynxView;
import com.bytedance.ug.sdk.luckydog.api.window.ColdPopupModel;
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel;
import com.bytedance.ug.sdk.luckydog.api.window.WindowData;
import com.bytedance.ug.sdk.luckydog.base.adapter.ILuckyDogAdapterApi;
import com.bytedance.ug.sdk.luckydog.base.adapter.ITimeTaskCallback;
import com.bytedance.ug.sdk.luckydog.base.business.LuckyBusinessFacade;
import com.bytedance.ug.sdk.luckydog.base.container.ContainerLifeCycleManager;
import com.bytedance.ug.sdk.luckydog.base.container.ContainerBridgeRegistry;
import com.bytedance.ug.sdk.luckydog.base.container.LuckyDogContainerServiceProxy;
import com.bytedance.ug.sdk.luckydog.base.container.backtopage.BackToPageParams;
import com.bytedance.ug.sdk.luckydog.base.container.backtopage.PageRouteContext;
import com.bytedance.ug.sdk.luckydog.base.manager.DependManager;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.base.pagerelease.PageReleaseManager;
import com.bytedance.ug.sdk.luckydog.base.utils.DebugReporter;
import com.bytedance.ug.sdk.luckydog.base.utils.SdkStartupHelper;
import com.bytedance.ug.sdk.luckydog.base.window.CancelDataModel;
import com.bytedance.ug.sdk.luckydog.base.window.LuckyDogWindowManager;
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerLifeCycleService;
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerService;
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogService;
import com.bytedance.ug.sdk.luckydog.service.IOpenSchemaCallback;
import com.bytedance.ug.sdk.service.UgServiceMgr;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * LuckyDog SDK 接口实现
 */
public class LuckyDogSDKImpl implements ILuckyDogSDKApi {

    private static final String TAG = "LuckyDogSDKImpl";
    /**
     * One-shot latch for the device id. It becomes true once a non-empty id has been handed to the
     * container service, and every later id is ignored. Nothing shown here resets it.
     */
    private final AtomicBoolean mIsInitDidData = new AtomicBoolean(false);
    /**
     * Startup-complete flag, read by isSDKPluginInited and by every init gate in this class. It is
     * set only inside onDogPluginReady and never cleared here.
     */
    private volatile AtomicBoolean mDogPluginInit = new AtomicBoolean(false);

    @Override
    public synchronized void onDogPluginReady(LuckyDogConfig luckyDogConfig, ILuckyDogSDKInitCallback iDogSDKInitCallback) {
        LuckyDogLogger.i(TAG, "onDogPluginReady() called");
        // The method is synchronized and the flag is set only near the end of startup, so a second
        // caller waits for the first run to finish and then returns here.
        if (mDogPluginInit.get()) {
            LuckyDogLogger.i(TAG, "SDK已经初始化过了，此次初始化操作忽略");
            return;
        }

        // The application may be null. Of the later steps, only the PageReleaseManager step checks
        // for that.
        Application app = LuckyDogApiConfigManager.INSTANCE.getApplication();

        //1.初始化
        LuckyDogSDKConfigManager.getInstance().init(app, luckyDogConfig);

        // 仅在指定 appId 下初始化任务管理
        if (LuckyDogApiConfigManager.INSTANCE.getAppId() == 2329) {
            LuckyDogTaskManager.INSTANCE.init();
        }
        //jsbridge适配
        IContainerService containerService = UgServiceMgr.get(IContainerService.class);
        if (containerService != null) {
            // Registers the same bridge list that getXBridge returns. This is skipped when no
            // IContainerService implementation is registered.
            containerService.registerXBridges(ContainerBridgeRegistry.INSTANCE.getXBridgeMethods());
        }

        SdkStartupHelper.init();

        //业务模块初始化
        LuckyBusinessFacade.innerInit();

        //适配主端的did初始化方式
        String did = LuckyDogApiConfigManager.INSTANCE.getDeviceId();
        // With no device id yet, ConfigUpdateManager reports it later. Either path ends in
        // onDeviceIdUpdateInner, which acts only on the first non-empty id that finds the container.
        if (TextUtils.isEmpty(did)) {
            LuckyDogLogger.i(TAG, "onConfigUpdate from ConfigUpdateManager");
            // The callback runs onDeviceIdUpdateInner, which is synchronized on this same
            // instance. If the callback arrives on another thread while startup is still running,
            // it blocks until onDogPluginReady returns.
            ConfigUpdateManager.getInstance().init(new ConfigUpdateManager.ICallback() {
                @Override
                public void onConfigUpdate(String did) {
                    onDeviceIdUpdateInner(did);
                }
            });
        } else {
            LuckyDogLogger.i(TAG, "onConfigUpdate from self");
            onDeviceIdUpdateInner(did);
        }

        //安全事件上报
        LuckyDogApiConfigManager.INSTANCE.onSecurityEvent(LuckyDogApiConfigManager.INSTANCE.getAppId(), "luckydog_init");

        long currentTimeStamp = System.currentTimeMillis();
        // Elapsed milliseconds since LuckyDogSDKApiManager recorded its register timestamp. For
        // example, a register time of 1000 and a current time of 1350 report 350.
        long timeStampDuring = currentTimeStamp - LuckyDogSDKApiManager.getInstance().getRegisterTimestamp();
        LuckyDogEventHelper.reportConsumeTime("onDogPluginReady", timeStampDuring);
        // Set before the listeners are notified and before the container exists. From here on,
        // isSDKPluginInited returns true and the init-gated APIs pass whenever the enable switch
        // is on.
        mDogPluginInit.set(true);
        LuckyDogLogger.i(TAG, "onDogPluginReady() dogPluginInit设置为true");

        //2.监听
        ILuckyDogService service = UgServiceMgr.get(ILuckyDogService.class);
        if (service != null) {
            // Listeners are notified and then cleaned, so each registered listener is told once
            // per startup.
            service.notifyDogPluginInitListener();
            service.cleanDogPluginInitListener();
        }

        ILuckyDogSettingsService settingsService = ABServiceManager.get(ILuckyDogSettingsService.class);
        if (settingsService != null) {
            //取消弹窗
            settingsService.registerUpdateSettingFinishHandler(ILuckyDogCommonSettingsService.Channel.STATIC, (channel, suc) -> {
                if (suc) {
                    onSettingsCancelPopup(settingsService);
                }
            });
            //兜底
            if (settingsService.firstSettingHasRequestBack(ILuckyDogCommonSettingsService.Channel.STATIC)) {
                // Covers a first STATIC response that came back before the handler above was
                // registered. If both paths fire, onSettingsCancelPopup simply runs again.
                onSettingsCancelPopup(settingsService);
            }
        }

        //冷启动弹窗
        LuckyDogWindowManager.checkShowColdPopup();
        LuckyDogWindowManager.checkShowFlexibleDialog();
        LuckyDogWindowManager.checkShowNotification();

        //3.容器初始化
        initLuckyDogContainer();
        // Second delivery attempt, made after initLuckyDogContainer has published the container.
        // It returns at once if an earlier attempt or the config callback already latched an id.
        onDeviceIdUpdateInner(LuckyDogApiConfigManager.INSTANCE.getDeviceId());
        // Published after the container service so that lifecycle users can find the container in
        // UgServiceMgr.
        UgServiceMgr.set(ILuckyDogContainerLifeCycleService.class, new ContainerLifeCycleManager());

        if (app != null) {
            PageReleaseManager.initFromCache(app);
        }
        PageRouteContext.loadConfig();

        // Runs after the flag is set and the container is registered. Replayed calls therefore
        // pass the init gate (if the enable switch is on) and can reach the container.
        handlePending();
        LuckyDogLogger.i(TAG, "Dog Plugin 初始化完毕");

        // The caller's callback fires synchronously, only after the pending calls have been
        // replayed.
        if (iDogSDKInitCallback != null) {
            iDogSDKInitCallback.onInitFinish(luckyDogConfig);
        }

        LuckyDogLogger.i(TAG, "api_version_code = " + getSDKVersionName());
        LuckyDogLogger.i(TAG, "sdk_version_code = " + LuckyDogUtils.getLuckyDogSdkVersionName());
    }

    @Override
    public void updateSettings(JSONObject settings) {
        LuckyDogLogger.i(TAG, "updateSettings is called");
        DebugReporter.onApiCalled(TAG, "updateSettings()", 1, "");

        //更新settings
        ILuckyDogContainerService service = UgServiceMgr.get(ILuckyDogContainerService.class);
        // Without a registered container, only the container update is skipped; PageRouteContext
        // and PageReleaseManager still receive the settings.
        if (service != null) {
            service.onAppSettingsUpdate(settings);
        }
        //PageRoute
        PageRouteContext.INSTANCE.configWithSettings(settings);
        PageReleaseManager.applyConfig(settings);
    }

    private void onSettingsCancelPopup(ILuckyDogSettingsService settingsService) {
        // Reads the cancel data from the STATIC channel at the data.common_info.cancel_data path
        // and maps it to CancelDataModel.
        CancelDataModel cancelDataModel = settingsService.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.cancel_data", CancelDataModel.class);
        if (cancelDataModel != null && cancelDataModel.getCancelPopupIds() != null && !cancelDataModel.getCancelPopupIds().isEmpty()) {
            // Only the cancel model is passed, with both popup models null. The scene is tagged
            // personal_settings so the window manager can tell this path apart from
            // onProcessPopupDialog.
            LuckyDogWindowManager.processPopupDialog(null, null, cancelDataModel, "personal_settings");
        }
    }

    private void handlePending() {
        LuckyDogLogger.i(TAG, "handlePending() called");
        // An empty string means no schema is pending.
        String pendingSchema = LuckyDogSDKApiManager.getInstance().getPendingSchema();
        if (!TextUtils.isEmpty(pendingSchema)) {
            LuckyDogLogger.i(TAG, "handlePending() openSchema()");
            openSchema(LuckyDogSDKConfigManager.getInstance().getAppContext(), pendingSchema,
                    LuckyDogSDKApiManager.getInstance().getOpenSchemaCallback());
            // The schema and its callback are cleared after opening, so a later handlePending will
            // not open the same schema again.
            LuckyDogSDKApiManager.getInstance().setPendingSchema("");
            LuckyDogSDKApiManager.getInstance().setOpenSchemaCallback(null);
        }

        ILuckyDogTabStatusObserver pendingTabStatusObserver = LuckyDogSDKApiManager.getInstance().getPendingTabObserver();
        if (pendingTabStatusObserver != null) {
            LuckyDogLogger.i(TAG, "handlePending() 添加pendingTabObserver");
            // The init flag is already true at this point, so the observer goes to
            // LuckyBusinessFacade whenever the enable switch is on.
            addTabStatusObserver(pendingTabStatusObserver);
            LuckyDogSDKApiManager.getInstance().setPendingTabObserver(null);
        }

        if (LuckyDogSDKApiManager.getInstance().isPendingLowUpdate()) {
            // The pending flag is cleared before the dialog is shown.
            LuckyDogSDKApiManager.getInstance().setPendingLowUpdate(false);
            showLowUpdateDialog();
        }

        if (LuckyDogSDKApiManager.getInstance().getPendingAppSettings() != null) {
            LuckyDogLogger.i(TAG, "handlePending() getPendingAppSettings 更新");
            // Settings are applied before the pending copy is cleared. updateSettings reaches the
            // container because it was registered earlier in startup.
            updateSettings(LuckyDogSDKApiManager.getInstance().getPendingAppSettings());
            LuckyDogSDKApiManager.getInstance().clearPendingAppSettings();
        }

        int tokenSuccess = LuckyDogSDKApiManager.getInstance().getPendingTokenSuccess();
        // Tri-state encoding: -1 means no pending token, 1 means true, and any other value means
        // false. For example, a stored 0 is cleared and then replayed as onTokenSuccess(false).
        if (tokenSuccess != -1) {
            LuckyDogSDKApiManager.getInstance().clearPendingTokenSuccess();
            onTokenSuccess(tokenSuccess == 1 ? true : false);
        }
    }

    @Override
    public boolean openSchema(Context context, String schema, IOpenSchemaCallback openSchemaCallback) {
        LuckyDogLogger.i(TAG, "openSchema(), schema = " + schema);
        // Only LuckyDog container schemas are handled; any other schema returns false without
        // touching the container.
        boolean couldOpen = SchemaUtils.isLuckyDogContainerSchema(schema);
        if (couldOpen) {
            LuckyDogLogger.i(TAG, "openSchema(), 为dog的容器schema, 执行openSchemaWithContainer");
            openSchemaWithContainer(context, schema, openSchemaCallback);
            return true;
        }
        return false;
    }

    private boolean openSchemaWithContainer(Context context, String schema, IOpenSchemaCallback openSchemaCallback) {
        ILuckyDogContainerService service = UgServiceMgr.get(ILuckyDogContainerService.class);
        if (service == null) {
            LuckyDogLogger.i(TAG, "openSchemaWithContainer(), service 为空，return false");
            return false;
        } else {
            // Returns the container's own result. Before startup registers the container, this
            // path returns false.
            return service.openSchema(context, schema, openSchemaCallback);
        }
    }

    @Override
    public void onSyncDataUpdate(WindowData windowData) {
        LuckyDogLogger.i(TAG, "onSyncDataUpdate() is called, data is " + windowData);
        DebugReporter.onApiCalled(TAG, "onSyncDataUpdate()", 1, "");
        // Init and enable are checked first, then the forbidden state. Each check failure only
        // returns, and the window data is dropped.
        if (!checkSDKInitOrEnable(true)) {
            return;
        }

        if (!checkForbidden()) {
            return;
        }
        LuckyDogWindowManager.onShowData(windowData);
    }

    @Override
    public boolean addShakeListener(String id, int duration, IShakeListener listener) {
        // Unlike addTabStatusObserver, nothing is queued here: before init, or when disabled, the
        // caller just gets false.
        if (!mDogPluginInit.get() || !AppSdkStatusManager.getInstance().getLuckyDogSdkEnable()) {
            LuckyDogLogger.i(TAG, "addShakeListener is called, but sdk hadn't init");
            return false;
        }

        return LuckyBusinessFacade.addShakeListener(id, duration, listener);
    }

    @Override
    public void removeShakeListener(String id) {
        if (!mDogPluginInit.get() || !AppSdkStatusManager.getInstance().getLuckyDogSdkEnable()) {
            LuckyDogLogger.i(TAG, "removeShakeListener is called, but sdk hadn't init");
            return;
        }

        LuckyBusinessFacade.removeShakeListener(id);
    }

    @Override
    public void addTabStatusObserver(ILuckyDogTabStatusObserver observer) {
        if (!mDogPluginInit.get() || !AppSdkStatusManager.getInstance().getLuckyDogSdkEnable()) {
            LuckyDogLogger.i(TAG, "addTabStatusObserver is called, but sdk hadn't init, 设置pendingObserver");
            // handlePending later adds whatever observer getPendingTabObserver returns, once
            // startup reaches it.
            LuckyDogSDKApiManager.getInstance().setPendingTabObserver(observer);
            return;
        }

        LuckyBusinessFacade.addTabStatusObserver(observer);
    }

    @Override
    public void removeAllTabStatusObserver() {
        if (!mDogPluginInit.get() || !AppSdkStatusManager.getInstance().getLuckyDogSdkEnable()) {
            LuckyDogLogger.i(TAG, "removeAllTabStatusObserver is called, but sdk hadn't init");
            return;
        }

        LuckyBusinessFacade.removeAllTabStatusObserver();
    }

    @Override
    public void refreshTabView() {
        if (!mDogPluginInit.get() || !AppSdkStatusManager.getInstance().getLuckyDogSdkEnable()) {
            LuckyDogLogger.i(TAG, "refreshTabView is called, but sdk hadn't init");
            return;
        }

        LuckyBusinessFacade.refreshTabView();
    }

    @Override
    public void showLowUpdateDialog() {
        LuckyDogWindowManager.showLowUpdateDialog();
    }

    @Override
    public String getSDKVersionName() {
        return "7.8.0-rc.11-dybugfix";
    }

    /**
     * Synchronized on the same monitor as onDogPluginReady, so the config callback, the public
     * onDeviceIdUpdate and the startup calls cannot interleave. The latch check and the latch set
     * happen under one lock.
     */
    private synchronized void onDeviceIdUpdateInner(String did) {
        LuckyDogLogger.i(TAG, "onDeviceIdUpdateInner() called with: did = [" + did + "]");
        DebugReporter.onApiCalled(TAG, "onDeviceIdUpdateInner()", 1, "");

        if (mIsInitDidData.get()) {
            LuckyDogLogger.i(TAG, "onDeviceIdUpdateInner() called, misInitDidData is true, return");
            return;
        }

        if (TextUtils.isEmpty(did)) {
            LuckyDogLogger.i(TAG, "onDeviceIdUpdateInner() called, did is empty, return");
            return;
        }
        // Without a container yet the id is not taken: startup hands it on again once the
        // container is registered.
        ILuckyDogContainerService service = UgServiceMgr.get(ILuckyDogContainerService.class);
        if (service != null) {
            // The latch is set before forwarding, so only the first non-empty id that finds the
            // container is ever delivered.
            mIsInitDidData.set(true);
            service.onDeviceIdUpdate(did);
        }
    }

    @Override
    public void onTokenSuccess(boolean isCheckLogin) {
        LuckyDogLogger.i(TAG, "onTokenSuccess() on call; isFirst = " + isCheckLogin);

        DebugReporter.onApiCalled(TAG, "onTokenSuccess()", 1, "");
        LuckyBusinessFacade.onTokenSuccess(isCheckLogin);
    }

    @Override
    public void registerBridgeV3(WebView webView, Lifecycle lifecycle) {
        ContainerBridgeRegistry.INSTANCE.registerBridges(webView, lifecycle);
        DebugReporter.onApiCalled(TAG, "registerBridgeV3()", 1, "");
    }

    @Override
    public List<Class<? extends XBridgeMethod>> getXBridge() {
        DebugReporter.onApiCalled(TAG, "getXBridge()", 1, "");
        return ContainerBridgeRegistry.INSTANCE.getXBridgeMethods();
    }

    @Override
    public void onDeviceIdUpdate(String did) {
        LuckyDogLogger.i(TAG, "onDeviceIdUpdate is called, did = " + did);
        // Ids passed in before startup are dropped here. Startup reads the device id itself from
        // LuckyDogApiConfigManager instead.
        if (!checkSDKInitOrEnable(true)) {
            return;
        }
        onDeviceIdUpdateInner(did);
    }

    @Override
    public void tryShowDialog(boolean isColdStart) {
        LuckyDogLogger.i(TAG, "tryShowDialog is called, isDelayShow is " + isColdStart);
        DebugReporter.onApiCalled(TAG, "tryShowDialog()", 1, "");
        if (!checkSDKInitOrEnable(true)) {
            return;
        }

        if (!checkForbidden()) {
            return;
        }
        LuckyDogWindowManager.tryShowDialog(isColdStart);
    }

    @Override
    public void tryShowNotification() {
        LuckyDogLogger.i(TAG, "tryShowNotification is called");
        DebugReporter.onApiCalled(TAG, "tryShowNotification()", 1, "");
        if (!checkSDKInitOrEnable(true)) {
            return;
        }

        if (!checkForbidden()) {
            return;
        }
        LuckyDogWindowManager.tryShowNotification();
    }

    @Override
    public boolean isSDKPluginInited() {
        return mDogPluginInit.get();
    }

    /**
     * 判断SDK是否初始化完毕,以及SDK总开关是否enable
     * @return true，表示SDK已经初始化 & SDK相关的ab开关是true
     */
    private boolean checkSDKInitOrEnable(boolean showAlertDialog) {
        // Both conditions must hold: the plugin is initialised and the enable switch from
        // AppSdkStatusManager is on.
        if (mDogPluginInit.get() && AppSdkStatusManager.getInstance().getLuckyDogSdkEnable()) {
            return true;
        }
        LuckyDogLogger.i(TAG, "checkSDKInitOrEnable(), mSdkInit or mSdkEnable is false!");
        // The error report is sent only in debug mode and only once an app context exists. In
        // every other case the method just returns false. Every caller shown passes true for
        // showAlertDialog.
        if (showAlertDialog && LuckyDogApiConfigManager.INSTANCE.isDebug()) {
            if (LuckyDogSDKConfigManager.getInstance().getAppContext() == null) {
                return false;
            }
            // Stack frame 0 is this method, so frame 1 names its caller. For example,
            // tryShowDialog called before init reports a message ending in tryShowDialog.
            String callMethod = new Throwable().getStackTrace()[1].getMethodName();
            String errorLog = "LuckyDog没初始化或开关关闭时，调用了" + callMethod;
            DebugReporter.onApiError(TAG, "checkSDKInitOrEnable()", -1, errorLog);
        }
        return false;
    }

    //判断是否是反作弊或开启了青少年模式
    private boolean checkForbidden() {
        // True from isForbidden blocks the call; the trailing comment names anti-cheat and teen
        // mode as the causes.
        if (LuckyDogApiConfigManager.INSTANCE.isForbidden()) {
            LuckyDogLogger.i(TAG, "checkForbidden() is false");
            if (LuckyDogApiConfigManager.INSTANCE.isDebug()) {
                if (LuckyDogSDKConfigManager.getInstance().getAppContext() == null) {
                    return false;
                }
                // As in checkSDKInitOrEnable, frame 1 is the method that called checkForbidden,
                // such as onSyncDataUpdate or tryShowNotification.
                String callMethod = new Throwable().getStackTrace()[1].getMethodName();
                String errorLog = callMethod + "被调用，但命中反作弊或青少年模式";
                DebugReporter.onApiError(TAG, "checkForbidden()", -1, errorLog);

            }
            return false;
        }
        return true;
    }

    private void initLuckyDogContainer() {
        ILuckyDogContainerService luckyDogContainerServiceImpl = new LuckyDogContainerServiceProxy();
        // The proxy's container and settings are initialised before it is published, so anything
        // that finds it in UgServiceMgr gets an initialised instance.
        luckyDogContainerServiceImpl.initContainer();
        luckyDogContainerServiceImpl.initSettings();

        LuckyDogLogger.i(TAG, "is luckyDog container enable : " + luckyDogContainerServiceImpl.isEnable());

        // Registering here is what makes later UgServiceMgr lookups in onDeviceIdUpdateInner,
        // updateSettings, openSchemaWithContainer and getLuckyLynxView find a container.
        UgServiceMgr.set(ILuckyDogContainerService.class, luckyDogContainerServiceImpl);
    }

    @Override
    public void backToPage(String targetPage, int maxRetryCount, String retrySchema) {
        // The target page, retry limit and retry schema are bundled and handed to
        // PageRouteContext, which performs the navigation.
        BackToPageParams params = new BackToPageParams(targetPage, maxRetryCount, retrySchema);
        PageRouteContext.INSTANCE.backToPage(params);
    }

    @Override
    public void registerTimeTask(String pageUrl, int taskId) {
        ILuckyDogAdapterApi adapterImpl = DependManager.getLuckyDogAdapterImpl();
        if (adapterImpl != null) {
            // Without an adapter from DependManager, nothing is registered. Otherwise each time
            // update is recorded in LuckyDogTaskManager under the taskId captured here, along with
            // the time value, the extra map and a false flag.
            adapterImpl.registerTimeTask(pageUrl, taskId, new ITimeTaskCallback() {
                @Override
                public void onTimeUpdate(int appTime, int time, Map<String, Integer> extra) {
                    LuckyDogTaskManager.INSTANCE.updateDuration(taskId, time, extra, false);
                }
            });
        }
    }

    @Override
    public ILuckyLynxView getLuckyLynxView(Context context) {
        ILuckyDogContainerService containerService = UgServiceMgr.get(ILuckyDogContainerService.class);
        if (containerService == null) {
            // Returns null until startup has registered the container service.
            return null;
        }
        return containerService.getLuckyLynxView(context);
    }

    @Override
    public void onProcessPopupDialog(ColdPopupModel coldPopupModel, PopupModel popupModel, String fromScene) {
        // Passes both popup models and a null cancel model, the reverse of onSettingsCancelPopup.
        LuckyDogWindowManager.processPopupDialog(coldPopupModel, popupModel, null, fromScene);
    }

    @Override
    public void handleFeedbackData(JSONObject feedbackData) {
        LuckyDogWindowManager.handleFeedback(feedbackData);
    }
}
