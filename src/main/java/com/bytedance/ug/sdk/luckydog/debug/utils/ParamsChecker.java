/*
 * Both checks run findMissing on the link and then record one success or failure entry in the
 * check tool; the bridge methods also call findMissing directly to return the missing names.
 */
package com.bytedance.ug.sdk.luckydog.debug.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.tools.check.api.CheckToolSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that a url or schema carries the query parameters named in filter (comma separated) and
 * reports the result to the check tool under "LuckyDog" and the tag.
 */
public class ParamsChecker {

    private static final String SDK_NAME = "LuckyDog";

    private ParamsChecker() {
    }

    public static void checkUrl(String tag, String url, String filter) {
        check(tag, url, filter, "url");
    }

    public static void checkSchema(String tag, String schema, String filter) {
        check(tag, schema, filter, "schema");
    }

    /**
     * The names of filter that the link lacks; all of them when the link can't be read.
     */
    public static List<String> findMissing(String link, String filter) {
        List<String> missing = new ArrayList<>();
        // No filter means nothing is required, so the result is empty whatever the link.
        if (TextUtils.isEmpty(filter)) {
            return missing;
        }
        Uri uri = TextUtils.isEmpty(link) ? null : Uri.parse(link);
        for (String name : filter.split(",")) {
            // Names are trimmed and blank entries skipped, so "x, ,y" asks for x and y; a name
            // listed twice is reported twice when absent.
            String key = name.trim();
            if (key.isEmpty()) {
                continue;
            }
            if (uri == null || !uri.isHierarchical() || uri.getQueryParameter(key) == null) {
                missing.add(key);
            }
        }
        return missing;
    }

    private static void check(String tag, String link, String filter, String kind) {
        List<String> missing = findMissing(link, filter);
        if (missing.isEmpty()) {
            CheckToolSDK.checkSuccess(SDK_NAME, tag, kind + " params ok: " + link);
        } else {
            CheckToolSDK.checkFailed(SDK_NAME, tag, -1, kind + " lacks " + TextUtils.join(",", missing) + ": " + link);
        }
    }
}
