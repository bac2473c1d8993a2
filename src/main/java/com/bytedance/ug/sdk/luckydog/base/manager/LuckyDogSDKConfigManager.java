package com.bytedance.ug.sdk.luckydog.base.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.bytedance.ug.sdk.luckydog.api.callback.ILocationCallback;
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;
import com.bytedance.ug.sdk.luckydog.api.config.LuckyDogConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogAdapterCatConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogContainerConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogDialogConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogSecConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogShakeConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.ILuckyDogShakeSensorConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyADConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyAuthConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyCatAppDownloadConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyDogAppendSchemaParamsConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyDogLynxInjectDataConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyPermissionConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyQrScanConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.ILuckyUIConfig;
import com.bytedance.ug.sdk.luckydog.api.depend.container.callback.IAuthCallback;
import com.bytedance.ug.sdk.luckydog.api.depend.container.callback.ILuckyCatAppDownloadCallback;
import com.bytedance.ug.sdk.luckydog.api.depend.container.callback.ILuckyCatAppDownloadManager;
import com.bytedance.ug.sdk.luckydog.api.depend.container.callback.IPermissionsResultCallback;
import com.bytedance.ug.sdk.luckydog.api.depend.container.callback.IQrScanCallback;
import com.bytedance.ug.sdk.luckydog.api.depend.container.model.RewardMoney;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.base.network.NetworkWrapper;
import com.bytedance.ug.sdk.luckydog.api.util.ImmersedStatusBarHelper;
import com.bytedance.ug.sdk.luckydog.base.utils.UrlUtils;
import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest;
import com.bytedance.ug.sdk.luckydog.api.window.INotificationRequest;
import com.bytedance.ug.sdk.luckydog.base.utils.DebugReporter;
import com.bytedance.ug.sdk.luckydog.debug.api.ILuckyDogDebugConfig;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;
import com.ss.android.ugc.aweme.common.MobClickHelper;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 懒猫UG SDK 配置管理类
 */
public class LuckyDogSDKConfigManager {

    private final static String TAG = "LuckyDogSDKConfigManager";

    private int mStatusBarHeight = 0;

    //接口配置
    private ILuckyDogDialogConfig mDialogConfig;
    private ILuckyDogShakeConfig mShakeConfig;
    private ILuckyDogShakeSensorConfig mShakeSensorConfig;
    private ILuckyDogAdapterCatConfig mAdapterCatConfig;
    private ILuckyDogContainerConfig mContainerConfig;
    private ILuckyDogDebugConfig mDebugConfig;

    private ILuckyADConfig mADConfig;
    private ILuckyCatAppDownloadConfig mAppDownloadConfig;
    private ILuckyAuthConfig mAuthConfig;
    private ILuckyUIConfig mUIConfig;
    private ILuckyQrScanConfig mLuckyQrScanConfig;
    private ILuckyPermissionConfig mPermissionConfig;
    private ILuckyDogLynxInjectDataConfig mLuckyDogLynxInjectDataConfig;
    private ILuckyDogSecConfig mLuckyDogSecConfig;
    private ILuckyDogAppendSchemaParamsConfig mLuckyDogAppendSchemaParamsConfig;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes this thread-safe.
     */
    private static class SingletonHolder {
        private static LuckyDogSDKConfigManager instance = new LuckyDogSDKConfigManager();
    }

    private LuckyDogSDKConfigManager() {
    }

    public static LuckyDogSDKConfigManager getInstance() {
        return LuckyDogSDKConfigManager.SingletonHolder.instance;
    }

    /**
     * 初始化配置
     *
     * @param application   app
     * @param dogSDKConfig 宿主业务定制化配置项
     */
    public void init(Application application, LuckyDogConfig dogSDKConfig) {
        // A null config leaves every field unchanged. If none were set before, each delegating
        // method falls back to its default: false, true, null, "" or doing nothing.
        if (dogSDKConfig != null) {
            mDialogConfig = dogSDKConfig.getDialogConfig();
            mShakeConfig = dogSDKConfig.getShakeConfig();
            mShakeSensorConfig = dogSDKConfig.getShakeSensorConfig();
            mAdapterCatConfig = dogSDKConfig.getAdapterCatConfig();
            mContainerConfig = dogSDKConfig.getContainerConfig();
            mAppDownloadConfig = dogSDKConfig.getLuckyCatAppDownloadConfig();
            mADConfig = dogSDKConfig.getADConfig();
            mAuthConfig = dogSDKConfig.getAuthConfig();
            mPermissionConfig = dogSDKConfig.getPermissionConfig();
            mUIConfig = dogSDKConfig.getUIConfig();
            mLuckyDogLynxInjectDataConfig = dogSDKConfig.getLuckyDogLynxInjectDataConfig();
            mLuckyQrScanConfig = dogSDKConfig.getLuckyQrScanConfig();
            mDebugConfig = dogSDKConfig.getDebugConfig();
            mLuckyDogSecConfig = dogSDKConfig.getILuckyDogSecConfig();
            mLuckyDogAppendSchemaParamsConfig = dogSDKConfig.getLuckyDogAppendSchemaParamsConfig();

            // DebugReporter is initialized only when a config is given and debug mode is on.
            if (isDebug()) {
                DebugReporter.init(application);
            }
        }
    }

    /**
     * 获取宿主的上下文
     */
    public Context getAppContext() {
        return LuckyDogApiConfigManager.INSTANCE.getAppContext();
    }

    /**
     * 获取宿主的Application
     */
    public Application getApplication() {
        return LuckyDogApiConfigManager.INSTANCE.getApplication();
    }

    /**
     * 是否开启debug模式
     */
    public boolean isDebug() {
        return LuckyDogApiConfigManager.INSTANCE.isDebug();
    }

    /**
     * 交由宿主执行的任务
     *
     * @param command
     */
    public void execute(Runnable command) {
        LuckyDogApiConfigManager.INSTANCE.execute(command);
    }

    /**
     * 检测宿主窗口是否展示Dialog
     *
     * @param request dialog弹窗业务信息
     * @return status true:展示success false:展示失败
     */
    public boolean showDialog(IDialogRequest request) {
        if (mDialogConfig != null) {
            return mDialogConfig.showDialog(request);
        }
        return false;
    }

    /**
     * 宿主窗口通知
     *
     * @param request 通知请求
     * @return status true:展示success false:展示失败
     */
    public boolean showNotification(INotificationRequest request) {
        if (mDialogConfig != null) {
            return mDialogConfig.showNotification(request);
        }
        return false;
    }

    /**
     * 宿主弹窗队列是否为空，未配置时视为空
     */
    public boolean isDialogQueueEmpty() {
        // Unlike showDialog, the unconfigured default here is true.
        if (mDialogConfig != null) {
            return mDialogConfig.isDialogQueueEmpty();
        }
        return true;
    }

    /**
     * 开始上传位置信息
     *
     * @param scene            应用场景
     * @param ILocationCallback 位置回调
     */
    public void startLocation(String scene, ILocationCallback ILocationCallback) {
        if (mShakeConfig != null) {
            mShakeConfig.startShakeUpload(scene, ILocationCallback);
        }
    }

    /**
     * 开始侦测摇一摇
     */
    public void startScanTask() {
        if (mShakeConfig != null) {
            mShakeConfig.startScanTask();
        }
    }

    /**
     * 结束侦测摇一摇
     */
    public void stopScanTask() {
        if (mShakeConfig != null) {
            mShakeConfig.stopScanTask();
        }
    }

    /**
     * 向懒猫WebView发送指定H5事件
     *
     * @param event
     * @param param
     */
    public void sendEventToLuckyCatWebView(String event, JSONObject param) {
        if (mAdapterCatConfig != null) {
            mAdapterCatConfig.sendEventToLuckyCatWebView(event, param);
        }
    }

    /**
     * 向懒猫Lynx发送指定事件
     *
     * @param event
     * @param param
     */
    public void sendEventToLynxView(String event, JSONObject param) {
        if (mAdapterCatConfig != null) {
            mAdapterCatConfig.sendEventToLynxView(event, param);
        }
    }

    /**
     * 获取当前懒猫内web页面URL
     *
     * @return
     */
    public String getCurrentLuckyCatUrl() {
        // Uses the current top activity from LifecycleSDK. The result is "" when no adapter config
        // is set.
        return getCurrentLuckyCatUrl(LifecycleSDK.getTopActivity());
    }

    public String getCurrentLuckyCatUrl(Activity context) {
        if (mAdapterCatConfig != null) {
            return mAdapterCatConfig.getCurrentLuckyCatUrl(context);
        }
        return "";
    }

    /**
     * 获取摇一摇注册的黑名单
     *
     * @return
     */
    public Set<String> getGlobalDetectorBlackActivityList() {
        // Callers must handle null when no shake config is set.
        if (mShakeConfig != null) {
            return mShakeConfig.getGlobalDetectorBlackActivityList();
        }

        return null;
    }

    /**
     * 发送POST请求并返回响应内容
     *
     * @param timeOut
     * @param url
     * @param jsonData
     * @return
     * @throws Exception
     */
    public String executePost(int timeOut, String url, JSONObject jsonData) throws Exception {
        // The host is rewritten by UrlUtils before the request is sent. Network errors propagate
        // to the caller as exceptions.
        url = UrlUtils.replaceBoeHost(url);
        return NetworkWrapper.executePost(url, jsonData).body();
    }

    /**
     * 授权微信登录
     */
    public void authWechat(IAuthCallback iAuthCallback) {
        if (mAuthConfig != null) {
            mAuthConfig.authWechat(iAuthCallback);
        }
    }

    /**
     * 授权支付宝登录
     */
    public void authAlipay(String bizParams, IAuthCallback iAuthCallback) {
        if (mAuthConfig != null) {
            mAuthConfig.authAlipay(bizParams, iAuthCallback);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        // The height is cached only once it is positive, so a result of 0 is measured again on
        // every call.
        if (mStatusBarHeight > 0) {
            return mStatusBarHeight;
        }

        mStatusBarHeight = ImmersedStatusBarHelper.getStatusBarHeight(getAppContext(), false);
        return mStatusBarHeight;
    }

    /**
     * 判断是否有某个权限
     *
     * @param context
     * @param permission
     * @return
     */
    public boolean hasPermission(Context context, String permission) {
        // ACTIVITY_RECOGNITION became a runtime permission in Android 10 (Q). Below that it is
        // reported as held without asking the host config, even when none is set.
        if (Manifest.permission.ACTIVITY_RECOGNITION.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }

        // Without a permission config, every other permission counts as not held.
        if (mPermissionConfig != null) {
            return mPermissionConfig.hasPermission(context, permission);
        }
        return false;
    }

    /**
     * 判断是否有某些权限
     *
     * @param context
     * @param permissions
     * @return
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        // A null or empty array, or a missing config, gives false rather than a vacuous true. Each
        // entry goes through hasPermission, so the ACTIVITY_RECOGNITION rule applies per entry.
        // The first missing permission stops the loop.
        if (mPermissionConfig != null && permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (!hasPermission(context, permission)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param permissions
     * @param iPermissionsResultCallback
     */
    public void requestPermissions(Activity activity, String[] permissions, IPermissionsResultCallback iPermissionsResultCallback) {
        // With no permission config, the callback is never invoked.
        if (mPermissionConfig != null) {
            mPermissionConfig.requestPermissions(activity, permissions, iPermissionsResultCallback);
        }
    }

    /**
     * 宿主展示奖励toast
     *
     * @param containerContext
     * @param rewardMoney
     */
    public void showRewardToast(Context containerContext, RewardMoney rewardMoney) {
        // containerContext must be non-null, because it is dereferenced even when no UI config is
        // set. The host receives the application context, not the container's own context.
        Context hostContext = containerContext.getApplicationContext();
        if (mUIConfig != null) {
            mUIConfig.showRewardToast(hostContext, rewardMoney);
        }
    }

    /**
     * 获取懒猫的APP 下载器
     *
     * @param iLuckyCatAppDownloadCallback
     * @return
     */
    public ILuckyCatAppDownloadManager createAppDownloadManager(ILuckyCatAppDownloadCallback iLuckyCatAppDownloadCallback) {
        // Returns null when no download config is set, so callers must check before use.
        if (mAppDownloadConfig != null) {
            return mAppDownloadConfig.createAppDownloadManager(iLuckyCatAppDownloadCallback);
        }
        return null;
    }

    /**
     * 获取广告业务所需的宿主配置数据
     *
     * @return
     */
    public ILuckyADConfig getADConfig() {
        return mADConfig;
    }

    /**
     * 宿主容器配置管理
     *
     * @return
     */
    public ILuckyDogContainerConfig getContainerConfig() {
        return mContainerConfig;
    }

    /**
     * 获取Lynx容器所需宿主注入的数据
     *
     * @return
     */
    public Map<String, Object> getLynxInjectData(String url) {
        // Returns null when no inject-data config is set.
        if (mLuckyDogLynxInjectDataConfig != null) {
            return mLuckyDogLynxInjectDataConfig.getInjectData(url);
        }
        return null;
    }

    /**
     * 启动二维码扫码
     *
     * @param activity
     * @param jsonObject
     * @param iQrScanCallback
     */
    public void starQrScan(Activity activity, JSONObject jsonObject, IQrScanCallback iQrScanCallback) {
        if (mLuckyQrScanConfig != null) {
            mLuckyQrScanConfig.startQrScan(activity, jsonObject, iQrScanCallback);
        }
    }

    /**
     * 是否使用宿主的摇一摇传感器
     *
     * @return
     */
    public boolean useHostAppShakeSensor() {
        // The host sensor is used exactly when a sensor config was supplied. Otherwise
        // addShakeListener returns false and removeShakeListener does nothing.
        return mShakeSensorConfig != null;
    }

    /**
     * 添加一个摇一摇监听器
     *
     * @param scene
     * @param priority
     * @param listener
     * @return
     */
    public boolean addShakeListener(String scene, int priority, IShakeListener listener) {
        if (mShakeSensorConfig != null) {
            return mShakeSensorConfig.addShakeListener(scene, priority, listener);
        }
        return false;
    }

    /**
     * 移除一个特定的摇一摇监听器
     *
     * @param scene
     */
    public void removeShakeListener(String scene) {
        if (mShakeSensorConfig != null) {
            mShakeSensorConfig.removeShakeListener(scene);
        }
    }

    /**
     * 获取调试相关配置信息
     *
     * @return
     */
    public ILuckyDogDebugConfig getDebugConfig() {
        return mDebugConfig;
    }

    /**
     * sec上报
     */
    public void secReport() {
        if (mLuckyDogSecConfig != null) {
            // The report always uses the fixed scene "lucky_ug_container".
            mLuckyDogSecConfig.secReport("lucky_ug_container");
        }
    }

    /**
     * 获取附加的schema params数据
     *
     * @return map
     */
    public Map<String, String> getAppendSchemaParams(String param) {
        // Returns null when no append-params config is set.
        if (mLuckyDogAppendSchemaParamsConfig != null) {
            return mLuckyDogAppendSchemaParamsConfig.getAppendSchemaParams();
        }
        return null;
    }


    public int getAppId() {
        return LuckyDogApiConfigManager.INSTANCE.getAppId();
    }

    /**
     * 埋点交给宿主 applog
     */
    public void onAppLogEvent(String event, JSONObject params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, String.valueOf(params.opt(key)));
            }
        }
        MobClickHelper.onEventV3(event, map);
    }

    /**
     * 是否展示调试工具；宿主给了调试配置时以其为准
     */
    public boolean isShowDebugTool() {
        if (mDebugConfig != null) {
            return mDebugConfig.isShowDebugTool();
        }
        return LuckyDogApiConfigManager.INSTANCE.isShowDebugTool();
    }

    /**
     * 给 url 加公共参数(aid、device_id、version_code)，已有的不覆盖
     *
     * @param isApi 接口请求(true)或页面(false)，都加同样的参数
     */
    public String addCommonParams(String url, boolean isApi) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (uri.getQueryParameter("aid") == null) {
            builder.appendQueryParameter("aid", String.valueOf(getAppId()));
        }
        String did = LuckyDogApiConfigManager.INSTANCE.getDeviceId();
        if (uri.getQueryParameter("device_id") == null && !TextUtils.isEmpty(did)) {
            builder.appendQueryParameter("device_id", did);
        }
        if (uri.getQueryParameter("version_code") == null) {
            builder.appendQueryParameter("version_code", String.valueOf(LuckyDogApiConfigManager.INSTANCE.getUpdateVersionCode()));
        }
        return builder.build().toString();
    }
}
