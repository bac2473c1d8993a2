/*
 * Answers the web bridge call luckycatDialogQueueIsEmpty with a JSON object whose is_empty field
 * mirrors DialogActivityManager.isQueueEmpty(). The object is wrapped in a result with code 1 and
 * the message success.
 */
package com.bytedance.ug.sdk.luckydog.window.bridge;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.LuckyDogBridgeUtilsKt;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.window.dialog.DialogActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogQueueIsEmptyBridge {
    @BridgeMethod("luckycatDialogQueueIsEmpty")
    void dialogQueueIsEmpty(
            @BridgeContext IBridgeContext iBridgeContext
    ) {
        // Without a context there is nowhere to send the result, so the call ends silently.
        if (iBridgeContext == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("is_empty", DialogActivityManager.isQueueEmpty());
        } catch (JSONException e) {
            // The error is only logged; the callback still goes out, with an object that lacks
            // is_empty.
            LuckyDogLogger.e("LuckyDogDialogQueueIsEmptyModule", e.getLocalizedMessage(), e);
        }

        iBridgeContext.callback(LuckyDogBridgeUtilsKt.getResult(1, data, "success"));
    }
}
