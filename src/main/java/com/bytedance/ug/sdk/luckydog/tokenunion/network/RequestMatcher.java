/*
 * Decides which requests get the token union parameters: a request matches when its full URL text
 * contains "/luckycat/" or "/luckydog/".
 */
package com.bytedance.ug.sdk.luckydog.tokenunion.network;

import com.bytedance.retrofit2.client.Request;

/**
 * 需要带数据联盟公参的请求：活动接口路径
 */
public class RequestMatcher {

    private static final String[] PATH_PREFIXES = {"/luckycat/", "/luckydog/"};

    public static boolean matches(Request request) {
        if (request == null || request.getUrl() == null) {
            return false;
        }
        String url = request.getUrl();
        for (String prefix : PATH_PREFIXES) {
            if (url.contains(prefix)) {
                return true;
            }
        }
        return false;
    }
}
