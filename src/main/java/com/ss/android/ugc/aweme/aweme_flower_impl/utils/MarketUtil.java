/*
 * Opens the app-store page for a package, preferring the Samsung store scheme on Samsung devices
 * that have it. The attempt is made only when the ROM's market app is installed. Success or
 * failure is reported once per call.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.ss.android.agilelogger.ALog;
import com.ss.android.downloadlib.addownload.model.OpenAppResult;
import com.ss.android.downloadlib.utils.OpenAppUtils;
import com.ss.android.downloadlib.utils.ToolUtils;
import com.ss.android.socialbase.appdownloader.util.RomUtils;

public class MarketUtil {

    private static String[] marketPackages = {
            "com.oppo.market",
            "com.tencent.android.qqdownloader",
            "com.qihoo.appstore",
            "com.wandoujia.phoenix2",
            "com.baidu.appsearch",
            "com.sogou.androidtool",
            "com.huawei.appmarket",
            "com.bbk.appstore",
            "com.xiaomi.market",
            "com.meizu.mstore",
            "com.sec.android.app.samsungapps",
            "com.yingyonghui.market",
            "cn.goapk.market"
    };

    private static String nullMarker = "null";

    // 构建market的uri
    private static Uri buildMarketUri(Context context, String appPackage) {
        if (RomUtils.isSamsung() && ToolUtils.isInstalledApp(context, "com.sec.android.app.samsungapps")) {
            return Uri.parse("samsungapps://productDetail/" + appPackage);
        }

        return Uri.parse("market://details?id=" + appPackage);
    }

    // 吊起应用商店
    public static boolean jumpToAppStore(Context context, String appPackage) {
        boolean success = false;
        try {
            String marketPkg = RomUtils.getMarketPackageName();
            ALog.i("MarketUtil", "jumpToAppStore, packageName: " + appPackage + ", marketPkg: " + marketPkg);

            // If the ROM's market package is not installed, nothing is opened and success stays
            // false, so failure is reported.
            if (ToolUtils.isInstalledApp(context, marketPkg)) {
                Uri marketUri = buildMarketUri(context, appPackage);
                // The market URI gets ignoreIntercept=1 appended as a query parameter before it is
                // handed to tryOpenMarket.
                Uri finalOpenMarketUri = marketUri.buildUpon().appendQueryParameter("ignoreIntercept", "1").build();
                Log.d("MarketUtil", "jumpToAppStoreForFlower() called with: packageName = [" + appPackage + "], finalOpenMarketUri = [" + finalOpenMarketUri + "]");
                OpenAppResult result = OpenAppUtils.tryOpenMarket(context, finalOpenMarketUri);
                ALog.i("MarketUtil", "jumpToAppStore, result type: " + result.getType());

                // Only a result type of 5 counts as success; every other type leaves success
                // false.
                if (result.getType() == 5) {
                    success = true;
                }
            }
            ALog.i("MarketUtil", "jumpToAppStore, do not install app: " + appPackage);
        } catch (Exception e) {
            e.printStackTrace();
            ALog.e("MarketUtil", "jumpToAppStore error: " + appPackage, e);
        }

        // Exactly one report per call, chosen by success alone.
        if (success) {
            reportOpenSuccess(appPackage);
        } else {
            reportOpenFailed(appPackage);
        }

        return success;
    }

    /**
     * Each report method passes a fixed event name and the package name to logEvent.
     */
    public static void reportOpenSuccess(String packageName) {
        logEvent("mayday_market_open_success", packageName);
    }

    public static void reportOpenFailed(String packageName) {
        logEvent("mayday_market_open_failed", packageName);
    }

    private static void logEvent(String eventName, String pkgName) {
    }
}
