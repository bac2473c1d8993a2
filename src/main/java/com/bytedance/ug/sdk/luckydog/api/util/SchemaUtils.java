/*
 * Answers two questions about a schema string: whether the container service claims it, and
 * whether it is a proxy schema.
 */
package com.bytedance.ug.sdk.luckydog.api.util;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerService;
import com.bytedance.ug.sdk.service.UgServiceMgr;

/**
 * schema 判断
 */
public class SchemaUtils {

    private static final String PROXY_HOST = "lucky_proxy";

    /**
     * 由 LuckyDog 容器承接的 schema
     */
    public static boolean isLuckyDogContainerSchema(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return false;
        }
        // The service is looked up on every call; when none is registered, no schema counts as a
        // container schema.
        ILuckyDogContainerService service = UgServiceMgr.get(ILuckyDogContainerService.class);
        return service != null && service.isContainerSchema(schema);
    }

    /**
     * 代理 schema：需要容器重定向到真实 schema
     */
    public static boolean isProxySchema(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(schema);
            return PROXY_HOST.equals(uri.getHost()) || !TextUtils.isEmpty(uri.getQueryParameter("proxy_schema"));
        } catch (Throwable t) {
            return false;
        }
    }
}
