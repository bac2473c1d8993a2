// Stand-in for the maker's LuckyCat campaign SDK (com.bytedance.ug.sdk.luckycat), which no registry serves: schemas are redirected through the ProxySchemaService found in UgServiceMgr; a Lynx view is a plain
// FrameLayout (no Lynx engine here).
package com.bytedance.ug.sdk.luckycat.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.ug.sdk.luckycat.service.tiger.ProxySchemaService;
import com.bytedance.ug.sdk.service.UgServiceMgr;

public final class LuckyCatSDK {
    private LuckyCatSDK() {
    }

    /** The schema the registered ProxySchemaService maps it to, or the schema unchanged. */
    public static String getRedirectSchema(String schema) {
        ProxySchemaService service = UgServiceMgr.get(ProxySchemaService.class);
        if (service == null || schema == null) {
            return schema;
        }
        String mapped = service.map(schema);
        return mapped == null || mapped.isEmpty() ? schema : mapped;
    }

    /** A plain container view; null without a context. */
    public static ILuckyLynxView getLuckyLynxView(Context context) {
        if (context == null) {
            return null;
        }
        final FrameLayout view = new FrameLayout(context);
        return new ILuckyLynxView() {
            @Override
            public View getRealView() {
                return view;
            }
        };
    }
}
