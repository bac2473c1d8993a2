/*
 * Small stateless static helpers for thread checks, quick JSON-shape tests, null-tolerant string
 * comparison and SDK version constants, plus opening the device's app-store page with a URL scheme
 * chosen from the device brand.
 */
package com.bytedance.ug.sdk.luckydog.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Locale;

public class LuckyDogUtils {
    private static final String TAG = "LuckyDogUtils";

    /**
     * True only when the calling thread's looper is the main looper; a thread with no looper gets
     * null from myLooper and so gets false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Checks only the outer brackets after trimming, not the content: "  {x}  " is true and "{" is
     * false; null, empty or whitespace-only input is false.
     */
    public static boolean isJson(String content) {
        if (!TextUtils.isEmpty(content)) {
            String temp = content.trim();
            return (temp.startsWith("{") && temp.endsWith("}")) || (temp.startsWith("[") && temp.endsWith("]"));
        }

        return false;
    }

    public static void openAppMarket(Context context, String packageName) {

        try {
            String marketUrl;

            // The brand is lower-cased with Locale.ROOT so the case labels match under any default
            // locale; a brand not listed falls to the generic market scheme.
            switch (Build.BRAND.toLowerCase(Locale.ROOT)) {
                case "xiaomi":
                case "redmi":
                    marketUrl = "mimarket://details?id=";
                    break;
                case "huawei":
                case "honor":
                    marketUrl = "appmarket://details?id=";
                    break;
                case "vivo":
                    marketUrl = "vivoMarket://details?id=";
                    break;
                case "flyme":
                    marketUrl = "mstore://details?packagename=";
                    break;
                case "samsung":
                    marketUrl = "samsungapps://ProductDetail/";
                    break;
                case "oppo":
                case "oneplus":
                case "realme":
                    marketUrl = "oppomarket://details?packagename=";
                    break;
                default:
                    marketUrl = "market://details?id=";

            }

            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl + packageName));
            // NEW_TASK is needed when context is not an Activity; if no installed app handles the
            // scheme, startActivity throws and the catch below only logs it.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);

        } catch (Exception e) {
            e.printStackTrace();
            LuckyDogLogger.e(TAG, "手机无应用商店，安装失败");
        }
    }

    /**
     * Two nulls count as equal, and a null is never equal to a non-null string.
     */
    public static boolean sameStr(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        } else {
            return str1.equals(str2);
        }
    }

    public static int getLuckyDogSdkVersionCode() {
        return 640312;
    }

    public static String getLuckyDogSdkVersionName() {
        return "6.4.0-rc.31.2-bugfix";
    }
}
