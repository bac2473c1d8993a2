/*
 * Runs the SDK's startup wiring in a fixed order: the network interceptor first, then the settings
 * managers, then the route interceptors. Settings need the app context, so they are skipped when
 * it is missing. The route interceptors are registered in every case. The anonymous interceptor
 * handles only links whose host is "polaris" and that ask for a version check.
 */
package com.bytedance.ug.sdk.luckydog.base.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.base.network.NetUtil;
import com.bytedance.ug.sdk.luckydog.base.routemonitor.TinyPopUpInterceptor;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogSettingsManager;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.bytedance.ug.sdk.luckydog.base.window.LuckyDogWindowManager;
import com.bytedance.ug.sdk.route.LuckyRoute;
import com.bytedance.ug.sdk.route.LuckyRouteInterceptor;
import com.bytedance.ug.sdk.route.LuckyRouteRequest;

public class SdkStartupHelper {

    /**
     * 启动时初始化：网络拦截器、settings和路由拦截器
     */
    public static void init() {
        NetUtil.initInterceptor();
        Context context = LuckyDogSDKConfigManager.getInstance().getAppContext();
        // Without an app context neither settings manager is initialised, but route interceptors
        // are still registered below.
        if (context != null) {
            LuckyDogSettingsManager.init(context);
            // The settings service is looked up through ABServiceManager and may be absent, hence
            // the null check.
            ILuckyDogSettingsService settingsService = ABServiceManager.get(ILuckyDogSettingsService.class);
            if (settingsService != null) {
                settingsService.init(context);
            }
        }
        registerInterceptors();
    }

    /**
     * 注册路由拦截器
     */
    public static void registerInterceptors() {
        LuckyRoute.registerInterceptor(new LuckyRouteInterceptor() {
            @Override
            public boolean canIntercept(LuckyRouteRequest request) {
                // Accepts every request, so all filtering happens in intercept.
                return true;
            }

            @Override
            public boolean intercept(LuckyRouteRequest request) {
                String url = request.getUrl();

                // Empty or null URLs are passed over by returning false before any parsing.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }

                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                boolean isPolarisScheme = "polaris".equals(host);

                // The query is read only for polaris links, and the flag counts only when it is
                // exactly "1". Values such as "true" or "01" leave needCheckVersion false.
                String needCheckVersionString = isPolarisScheme ? uri.getQueryParameter("need_check_version") : null;
                boolean needCheckVersion = "1".equals(needCheckVersionString);
                if (isPolarisScheme && needCheckVersion) {
                    // The result of showing the low-version update dialog becomes this
                    // interceptor's return value.
                    return LuckyDogWindowManager.showLowUpdateDialog();
                }
                return false;
            }

            @Override
            public int getInterceptorType() {
                return 0;
            }

            @Override
            public boolean isMustBeAwakened() {
                return true;
            }
        });
        // The shared TinyPopUpInterceptor instance is registered after the anonymous interceptor.
        LuckyRoute.registerInterceptor(TinyPopUpInterceptor.INSTANCE);

    }

}
