/*
 * String helpers that rewrite a query parameter, build an encoded query string from name-value
 * pairs and, in boe mode as reported by LuckyDogSDKConfigManager, move a URL onto the fixed
 * BOE_HOST.
 */
package com.bytedance.ug.sdk.luckydog.base.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlUtils {
    // Replaces the value of every "param=..." occurrence in the url
    public static String replaceQueryParam(String url, String param, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(param)) {
            // The lookbehind lets a match start only at the string's start or after '?' or '&':
            // with param "x" and value "9", "a?x=1&bx=2&x=3" becomes "a?x=9&bx=2&x=9".
            return url.replaceAll("(?<![^?&])(" + param + "=[^&]*)", param + "=" + value);
        }
        return url;
    }

    public static String buildQueryString(List<Pair<String, String>> params, String charset) {
        StringBuilder queryStringBuilder = new StringBuilder();

        // Pairs join with '&' in list order; a null value gives "name=", an empty list gives "",
        // and a null charset means ISO-8859-1. With UTF-8, ("q","a b") and ("k",null) give
        // "q=a+b&k=".
        for (Pair<String, String> kv : params) {
            String encodedName = urlEncode(kv.first, charset);
            String value = kv.second;
            String encodedValue = value != null ? urlEncode(value, charset) : "";
            if (queryStringBuilder.length() > 0) {
                queryStringBuilder.append("&");
            }
            queryStringBuilder.append(encodedName);
            queryStringBuilder.append("=");
            queryStringBuilder.append(encodedValue);
        }

        return queryStringBuilder.toString();
    }

    private static String urlEncode(String content, String charset) {
        try {
            return URLEncoder.encode(content, charset != null ? charset : "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String replaceBoeHost(String url) {
        if (!LuckyDogSDKConfigManager.getInstance().isBoe()) {
            return url;
        }

        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            Uri uri = Uri.parse(url.trim());

            final String BOE_HOST = "staging.api.example";
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("http");
            builder.encodedPath(uri.getPath());
            builder.encodedAuthority(BOE_HOST);
            builder.encodedQuery(uri.getEncodedQuery());
            // url is reassigned only after build succeeds, so any exception returns the input as
            // given.
            url = builder.build().toString();
        } catch (Throwable e) {
            // ignored
        }
        return url;
    }
}
