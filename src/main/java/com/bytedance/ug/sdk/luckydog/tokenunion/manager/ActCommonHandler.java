/*
 * Applies a response's act_common: update stores it and reports whether nothing was held before,
 * then notifyUpdate tells listeners with that flag.
 */
package com.bytedance.ug.sdk.luckydog.tokenunion.manager;

import org.json.JSONObject;

/**
 * 处理接口返回的 act_common：保存并通知监听
 */
public class ActCommonHandler {

    private static final ActCommonHandler sInstance = new ActCommonHandler();

    private ActCommonHandler() {
    }

    public static ActCommonHandler getInstance() {
        return sInstance;
    }

    public void handle(JSONObject actCommon) {
        // Null or {} is dropped, so the stored values are kept and no listener fires.
        if (actCommon == null || actCommon.length() == 0) {
            return;
        }
        boolean first = TokenUnionManager.getInstance().update(actCommon);
        TokenUnionManager.getInstance().notifyUpdate(first);
    }
}
