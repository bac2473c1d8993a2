/*
 * Adds the stored act_token to a URL as a query parameter, and returns the URL untouched when
 * there is nothing to add.
 */
package com.bytedance.ug.sdk.luckydog.tokenunion.network;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.tokenunion.manager.TokenUnionManager;

/**
 * 给 url 加上 act_token 公参（已有则不加）
 */
public class UrlParamsAppender {

    public static String append(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String token = TokenUnionManager.getInstance().getActToken();
        if (TextUtils.isEmpty(token)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // An act_token already present is kept, even with an empty value such as "act_token=".
        if (uri.getQueryParameter("act_token") != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("act_token", token).build().toString();
    }
}
