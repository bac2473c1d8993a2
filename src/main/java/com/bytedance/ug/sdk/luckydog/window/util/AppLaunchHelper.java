/*
 * Helpers for app-promotion views: thickening a TextView's text, checking whether a package is
 * installed and enabled, and opening a store page for a package. The install check reads
 * PackageInfo through queryPackageInfo, which lets a HeliosApiHook interception supply the result
 * before the real PackageManager call.
 */
package com.bytedance.ug.sdk.luckydog.window.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.helios.statichook.api.ExtraInfo;
import com.bytedance.helios.statichook.api.HeliosApiHook;
import com.bytedance.helios.statichook.api.Result;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.utils.ToastUtil;

import java.util.Locale;

public class AppLaunchHelper {
    /**
     * 加粗效果
     */
    public static void applyBoldStyle(TextView tv) {
        if (null == tv) {
            return;
        }
        // Filling and stroking each glyph with a 1-pixel stroke thickens the current typeface
        // without switching to a bold one; a null view is ignored.
        tv.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tv.getPaint().setStrokeWidth(1f);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or empty package name gives false; so does any exception from the lookup,
        // including the not-found case.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = queryPackageInfo(context.getPackageManager(), packageName, 0);
            } catch (final Exception ignore) {
                return false;
            }
        }
        if (packageInfo != null) {
            // An installed but disabled app counts as not installed.
            if (packageInfo.applicationInfo.enabled) {
                return true;
            }
        }
        return false;
    }

    public static boolean openAppMarket(Context context, String packageName, boolean showToast) {
        try {
            String marketUrl;
            switch (Build.BRAND.toLowerCase(Locale.ROOT)) {
                case "xiaomi":
                    marketUrl = "mimarket://details?id=";
                    break;
                case "huawei":
                case "honor":
                    marketUrl = "appmarket://details?id=";
                    break;
                case "vivo":
                    marketUrl = "vivoMarket://details?id=";
                    break;
                case "oppo":
                    marketUrl = "oppomarket://details?packagename=";
                    break;
                case "flyme":
                    marketUrl = "mstore://details?packagename=";
                    break;
                case "samsung":
                    marketUrl = "samsungapps://ProductDetail/";
                    break;
                default:
                    marketUrl = "market://details?id=";
                    break;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl + packageName));
            // Needed when the context is not an Activity, since starting an activity from such a
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure, such as ActivityNotFoundException when no app handles the scheme, is
            // logged and reported as false, with an optional toast.
            LuckyDogLogger.e("AppUtils", e.getLocalizedMessage(), e);
        }
        if (showToast) {
            ToastUtil.showToast(context, "手机无应用商店，安装失败");
        }
        return false;
    }

    private static PackageInfo queryPackageInfo(PackageManager pm, String packageName, int flag)
            throws PackageManager.NameNotFoundException {
        // The hook is asked first; if it intercepts, its return value is used as the PackageInfo,
        // otherwise PackageManager.getPackageInfo runs and a NameNotFoundException propagates to
        // isAppInstalled, which turns it into false.
        Result e = (new HeliosApiHook()).preInvoke(101312, "android/content/pm/PackageManager", "getPackageInfo", pm, new Object[]{packageName, flag}, "android.content.pm.PackageInfo", new ExtraInfo(false, "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;"));
        return e.isIntercept() ? (PackageInfo)e.getReturnValue() : pm.getPackageInfo(packageName, flag);
    }
}
