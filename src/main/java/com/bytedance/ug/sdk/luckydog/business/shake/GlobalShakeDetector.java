/*
 * Runs an app-wide shake listener. On an allowed shake it requests interactive data and shows any
 * returned letter_data as an in-app window. startGlobalDetector registers the listener once with
 * ShakeManager under the name "global" and with the app lifecycle. After that, entering foreground
 * re-adds the listener and entering background removes it, both on the SDK executor. hearShake
 * checks visibility and the activity and URL blacklists, then requestData throttles with an
 * in-flight flag and a minimum interval and runs the network call on the executor before handing
 * the response to showLetterData.
 */
package com.bytedance.ug.sdk.luckydog.business.shake;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.base.network.NetUtil;
import com.bytedance.ug.sdk.luckydog.base.network.NetworkWrapper;
import com.bytedance.ug.sdk.luckydog.api.window.WindowData;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.base.window.LuckyDogWindowManager;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;
import com.bytedance.ug.sdk.tools.lifecycle.callback.EmptyLifecycleCallback;

import java.util.Set;

import org.json.JSONObject;

public class GlobalShakeDetector extends EmptyLifecycleCallback implements IShakeListener {


    /**
     * Set while a request is in flight and cleared at the end of the background task, whether it
     * succeeded or threw, so shakes that overlap a request are dropped.
     */
    private volatile boolean requesting = false;
    /**
     * Makes startGlobalDetector's checks and registrations run at most once per process. It is set
     * before the forbid and settings checks, so a detector that is disabled on the first call
     * stays off even if settings change later.
     */
    private volatile boolean started = false;
    /**
     * Updated only after a successful API response, so a failed request does not start the
     * cooldown and the next shake may retry at once.
     */
    private long lastRequestTime;
    /**
     * Default cooldown of 60 000 ms between successful requests, replaced by the settings interval
     * when that value is positive.
     */
    private long minIntervalMillis = 60 * 1000L;
    private GlobalShakeDetector() {
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, with class
     * initialisation providing thread safety without explicit locking.
     */
    private static class GlobalShakeDetectorHolder {
        private static final GlobalShakeDetector instance = new GlobalShakeDetector();
    }

    public static GlobalShakeDetector getInstance(){
        return GlobalShakeDetectorHolder.instance;
    }
    @Override
    public void onEnterForeground(Activity activity) {
        super.onEnterForeground(activity);
        LuckyDogLogger.i("GlobalShakeDetectorManager", "onEnterForeground() on call");
        // 先在后台run
        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShakeManager.getInstance().addShakeListener("global", 0, GlobalShakeDetector.this);
            }
        });
    }
    @Override
    public void onEnterBackground(Activity activity) {
        super.onEnterBackground(activity);
        LuckyDogLogger.i("GlobalShakeDetectorManager", "onEnterBackground() on call");
        // 先在后台run
        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShakeManager.getInstance().removeShakeListener("global");
            }
        });
    }

    @Override
    public void hearShake() {
        if (isShakeAllowed()){
            requestData();
        }
    }


    /**
     * The method is synchronized, so checking and setting the requesting flag is atomic across
     * concurrent shakes. Example: with the default interval, a success at t=0 blocks shakes until
     * t=60 000 ms, and a shake at 59 000 ms returns early.
     */
    private synchronized void requestData() {
        LuckyDogLogger.i("GlobalShakeDetectorManager", "requestData() on call");
        if (requesting) {
            LuckyDogLogger.i("GlobalShakeDetectorManager", "requestData() 请求中，返回");
            return;
        }
        long curTime = System.currentTimeMillis();
        if (curTime - lastRequestTime < minIntervalMillis) {
            LuckyDogLogger.i("GlobalShakeDetectorManager", "requestData() 间隔太短，返回");
            return;
        }
        // Set before posting the task, so a second shake that arrives before the task starts is
        // already rejected.
        requesting = true;
        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("inter_type", 1);
                            String responseData = NetworkWrapper.executePostAddTag("https://api.service.example/luckycat/activity/interactive/get_data/", jsonObject, true).body();
                            if (!TextUtils.isEmpty(responseData)) {
                                JSONObject body = new JSONObject(responseData);
                                if (NetUtil.isApiSuccess(body)) {
                                    LuckyDogLogger.i("GlobalShakeDetectorManager", "requestData() 请求成功");
                                    showLetterData(body);
                                    // Recorded after showLetterData returns, so the interval is
                                    // measured from when the window data was handed off.
                                    lastRequestTime = System.currentTimeMillis();
                                }
                            }
                        } catch (Throwable e) {
                            LuckyDogLogger.e("GlobalShakeDetectorManager", e.getMessage());
                        }
                        // Reached after both success and any caught Throwable. Without this reset,
                        // no later request could run.
                        requesting = false;
                    }
                }
        );
    }

    /**
     * Expects a response shaped as {data:{letter_data:{...}}}. A missing data or letter_data
     * object shows nothing. The letter is wrapped with msg_id and msg_type of 1, serialised to
     * bytes in the platform default charset, and given the current device and user ids.
     */
    private void showLetterData(JSONObject data) {
        try {
            JSONObject innerData = data.optJSONObject("data");
            if (innerData != null) {
                JSONObject letterData = innerData.optJSONObject("letter_data");
                if (letterData != null) {
                    JSONObject windowJSON = new JSONObject();
                    windowJSON.put("data", letterData);
                    windowJSON.put("msg_id", 1);
                    windowJSON.put("msg_type", 1);
                    WindowData windowData = new WindowData();
                    windowData.data = windowJSON.toString().getBytes();
                    windowData.did = LuckyDogApiConfigManager.INSTANCE.getDeviceId();
                    windowData.uid = LuckyDogApiConfigManager.INSTANCE.getUserId();
                    LuckyDogLogger.i("GlobalShakeDetectorManager", "extractData() 尝试展示伪站内信");
                    LuckyDogWindowManager.onShowData(windowData);
                }
            }
        } catch (Throwable e) {
            LuckyDogLogger.e("GlobalShakeDetectorManager", e.getLocalizedMessage());
        }
    }


    /**
     * All three checks run every time, even when an earlier one already decides the result. A
     * shake is allowed only when the app is visible and neither the top activity nor the current
     * page path is blacklisted.
     */
    private boolean isShakeAllowed() {
        boolean isVisible = LifecycleSDK.isAppVisible();

        boolean isActivityInBlackList = isTopActivityBlacklisted();

        boolean isPathInBlack = isCurrentUrlBlacklisted();
        LuckyDogLogger.i("GlobalShakeDetectorManager", "hearShake() on call; isVisible = " + isVisible);
        return isVisible && !isActivityInBlackList && !isPathInBlack;
    }
    /**
     * Compares the top activity's fully qualified class name with the configured set. A missing
     * activity or a missing set counts as not blacklisted.
     */
    private boolean isTopActivityBlacklisted() {
        Activity topActivity = LifecycleSDK.getTopActivity();
        Set<String> globalDetectorBlackActivityList = LuckyDogSDKConfigManager.getInstance().getGlobalDetectorBlackActivityList();
        if(topActivity != null && globalDetectorBlackActivityList != null){
            return globalDetectorBlackActivityList.contains(topActivity.getClass().getName());
        }else {
            return false;
        }
    }

    /**
     * Takes the path of the current page URL and checks it against the settings' global filter
     * path list. For a non-http scheme, it uses the path of the URL in the surl query parameter
     * instead. Example: for a non-http URL whose surl holds a web URL with path /a/b, the path
     * checked is /a/b. An empty URL, an empty path, a missing config or any thrown exception
     * yields false.
     */
    private boolean isCurrentUrlBlacklisted() {
        String curUrl = LuckyDogSDKConfigManager.getInstance().getCurrentLuckyCatUrl();
        Logger.i("GlobalShakeDetectorManager", "isBlackPath() on call; curUrl = " + curUrl);
        if (!TextUtils.isEmpty(curUrl)) {
            try {
                Uri uri = Uri.parse(curUrl);
                if (uri == null) {
                    return false;
                }
                // 1.拿到当前的path
                String path = uri.getPath();
                // 2.如果不是http页面, 说明是bullet页面，获取到的链接需要取surl
                if (TextUtils.isEmpty(uri.getScheme()) || !uri.getScheme().contains("http")) {
                    Logger.i("GlobalShakeDetectorManager", "isBlackPath() 如果为bullet页面，获取到的链接需要取surl");
                    String surl = uri.getQueryParameter("surl");
                    if (!TextUtils.isEmpty(surl)) {
                        Uri surlUri = Uri.parse(surl);
                        if (surlUri != null) {
                            Logger.i("GlobalShakeDetectorManager", "isBlackPath() bullet的schema,获取surl里面的path");
                            path = surlUri.getPath();
                        }
                    }
                }
                ShakeSettings settings = ShakeManager.getInstance().getShakeSettings();
                if (settings.getAndroidConfig() == null || settings.getGlobalShakeFilterPath() == null || TextUtils.isEmpty(path)){
                    return false;
                }else {
                    return settings.getGlobalShakeFilterPath().contains(path);
                }
            } catch (Throwable e) {
                LuckyDogLogger.e("GlobalShakeDetectorManager", e.getLocalizedMessage());
            }
        }
        return false;
    }

    /**
     * The host forbid flag is checked before settings, and a disableGlobalShake value of 1 stops
     * startup. Null settings fall through and keep the default interval. Lifecycle registration
     * still happens, but ShakeManager rejects the listener because it requires non-null settings.
     */
    public void startGlobalDetector() {
        // 只启动一次
        if(started){
            return;
        }
        started = true;
        if(LuckyDogApiConfigManager.INSTANCE.isForbidGlobalShake()){
            LuckyDogLogger.i("GlobalShakeDetectorManager", "tryStartGlobalDetector() 宿主设置禁用了，返回");
            return;
        }

        // 当gloabalShake开关开启的时候才会启用全局效果，否则不启用
        ShakeSettings shakeSettings = ShakeManager.getInstance().getShakeSettings();

        if(shakeSettings != null && shakeSettings.getDisableGlobalShake() == 1){
            LuckyDogLogger.i("GlobalShakeDetectorManager", "tryStartGlobalDetector() 开关关闭，return");
            return;
        }
        if(shakeSettings!=null && shakeSettings.getGlobalDetectorIntervalMs() > 0){
            minIntervalMillis = shakeSettings.getGlobalDetectorIntervalMs();
        }
        // Registering the lifecycle callback lets later foreground and background transitions
        // toggle the listener. The direct add below covers the app's current state.
        LifecycleSDK.registerAppLifecycleCallback(this);
        ShakeManager.getInstance().addShakeListener("global", 0, GlobalShakeDetector.this);
        LuckyDogLogger.i("GlobalShakeDetectorManager", "tryStartGlobalDetector() 开启全局监听摇一摇");
    }
}
