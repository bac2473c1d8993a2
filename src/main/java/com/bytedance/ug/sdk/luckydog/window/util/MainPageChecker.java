/*
 * Decides whether the user is on the main page. Inside the host's main activity the answer is the
 * task tab selection; elsewhere the URL from getCurrentLuckyCatUrl is compared with each candidate
 * by path alone, after unwrapUrl turns router links into their target URL. matchesMainPage
 * compares paths case-sensitively and silently, while matchesMainPageVerbose ignores case and logs
 * each step.
 */
package com.bytedance.ug.sdk.luckydog.window.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK;

import java.util.ArrayList;

public class MainPageChecker {
    /**
     * 判断当前页面状态是否为首页
     *
     * @param mainPageUrls 首页urls,支持多个
     */
    public static boolean matchesMainPage(ArrayList<String> mainPageUrls) {
        boolean isMainPage = false;
        // A null or empty candidate list gives false without looking at the page.
        if (mainPageUrls != null && !mainPageUrls.isEmpty()) {
            Activity topActivity = LifecycleSDK.getTopActivity();
            if (topActivity == null) {
                return isMainPage;
            }
            // In the main activity the URL list is not consulted at all; the task tab state alone
            // decides.
            if (LuckyDogApiConfigManager.INSTANCE.isMainActivity(topActivity)) {
                isMainPage = LuckyDogApiConfigManager.INSTANCE.isTaskTabSelected();
            } else {
                String curUrl = LuckyDogSDKConfigManager.getInstance().getCurrentLuckyCatUrl();
                if (!TextUtils.isEmpty(curUrl)) {
                    for (String mainUrl : mainPageUrls) {
                        // The first candidate whose path matches ends the search.
                        if (isSameUrlPath(curUrl, mainUrl)) {
                            isMainPage = true;
                            break;
                        }
                    }
                }
            }
        }
        return isMainPage;
    }

    //判断当前页面状态是否为首页,并打印日志,路径比较忽略大小写
    public static boolean matchesMainPageVerbose(ArrayList<String> mainPageUrls) {
        if (mainPageUrls == null || mainPageUrls.isEmpty()) {
            LuckyDogLogger.i("SchemaUtil", "mainPageUrlList is null or size = 0");
            return false;
        }
        Activity topActivity = LifecycleSDK.getTopActivity();
        if (topActivity == null) {
            LuckyDogLogger.i("SchemaUtil", "activity is null");
            return false;
        }
        // Same main-activity shortcut as matchesMainPage.
        if (LuckyDogApiConfigManager.INSTANCE.isMainActivity(topActivity)) {
            LuckyDogLogger.i("SchemaUtil", "isTaskTabSelected = " + LuckyDogApiConfigManager.INSTANCE.isTaskTabSelected());
            return LuckyDogApiConfigManager.INSTANCE.isTaskTabSelected();
        }
        String curUrl = LuckyDogSDKConfigManager.getInstance().getCurrentLuckyCatUrl();
        LuckyDogLogger.i("SchemaUtil", "curl = " + curUrl);
        if (!TextUtils.isEmpty(curUrl)) {
            for (String mainUrl : mainPageUrls) {
                LuckyDogLogger.i("SchemaUtil", "mainUrl = " + mainUrl);
                // Unlike matchesMainPage, /Task/Home and /task/home count as the same path here.
                if (isSameUrlPathIgnoreCase(curUrl, mainUrl)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean isSameUrlPath(String curUrl, String mainUrl) {
        if (TextUtils.isEmpty(curUrl)) {
            return false;
        }
        curUrl = unwrapUrl(curUrl);
        if (TextUtils.isEmpty(curUrl)) {
            return false;
        }
        mainUrl = unwrapUrl(mainUrl);
        if (TextUtils.isEmpty(mainUrl)) {
            return false;
        }
        Uri mainUri = Uri.parse(mainUrl);
        String mainPath = mainUri.getPath();
        // A candidate without a path never matches, even if the current URL also has none.
        if (TextUtils.isEmpty(mainPath)) {
            return false;
        }
        return mainPath.equals(Uri.parse(curUrl).getPath());
    }

    /**
     * 是否是相同的路径,忽略大小写
     */
    public static boolean isSameUrlPathIgnoreCase(String curUrl, String mainUrl) {
        // Both urls are unwrapped first, so a router link is compared by its target page path.
        if (TextUtils.isEmpty(curUrl) || TextUtils.isEmpty(mainUrl)) {
            return false;
        }
        // Parsing or unwrapping errors are logged and give false instead of propagating.
        try {
            Uri curUri = Uri.parse(unwrapUrl(curUrl));
            Uri mainUri = Uri.parse(unwrapUrl(mainUrl));
            String curPath = curUri.getPath();
            String mainPath = mainUri.getPath();
            LuckyDogLogger.i("SchemaUtil", "curPath = " + curPath + ", mainPath = " + mainPath);
            if (TextUtils.isEmpty(curPath) || TextUtils.isEmpty(mainPath)) {
                return false;
            }
            return curPath.equalsIgnoreCase(mainPath);
        } catch (Exception ignored) {
            LuckyDogLogger.i("SchemaUtil", "error = " + ignored.getMessage());
        }
        return false;
    }

    // 将路由跳转链接处理成目标链接：http(s)链接原样返回，否则取出url参数并解码
    public static String unwrapUrl(String url) {
        // Empty input gives an empty string, which both path comparisons treat as no match.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        // http and https links are returned untouched, query included.
        if (isHttpUri(uri)) {
            return url;
        }
        // Any other link yields its url query parameter, decoded, and a link without one gives an
        // empty string; a non-hierarchical URI such as mailto:x makes getQueryParameter throw,
        // which only isSameUrlPathIgnoreCase catches.
        String result = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return Uri.decode(result);
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return isHttpUri(Uri.parse(url));
    }

    public static boolean isHttpUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        return "https".equals(uri.getScheme()) || "http".equals(uri.getScheme());
    }
}
