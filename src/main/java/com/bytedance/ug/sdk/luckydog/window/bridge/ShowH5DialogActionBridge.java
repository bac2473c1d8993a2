/*
 * Handles the web bridge call luckycatDialogAction by switching on its type parameter. The type
 * check replies with the tag of the dialog that DialogActivityManager reports as active. Any other
 * type, including a missing one that defaults to an empty string, is dispatched to
 * H5DialogRequestManager and answered with success.
 */
package com.bytedance.ug.sdk.luckydog.window.bridge;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.LuckyDogBridgeUtilsKt;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.window.dialog.DialogActivityManager;
import com.bytedance.ug.sdk.luckydog.window.dialog.H5DialogRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowH5DialogActionBridge {
    @BridgeMethod("luckycatDialogAction")
    void showH5DialogAction(
            @BridgeParam(value = "type", defaultString = "") String type,
            @BridgeParam(value = "key", defaultString = "") String key,
            @BridgeParam(value = "priority", defaultString = "") String priority,
            @BridgeContext IBridgeContext iBridgeContext
    ) {
        if (iBridgeContext == null) {
            return;
        }
        if ("check".equals(type)) {
            String _key = DialogActivityManager.getActiveDialogTag();
            JSONObject data = new JSONObject();
            try {
                // org.json removes the mapping when the value is null, so a null tag gives a reply
                // with no key field.
                data.put("key", _key);
            } catch (JSONException e) {
                LuckyDogLogger.e("LuckyDogShowH5DialogActionModule", e.getLocalizedMessage(), e);
            }
            iBridgeContext.callback(LuckyDogBridgeUtilsKt.getResult(1, data));
            LuckyDogLogger.i("LuckyDogShowH5DialogActionModule", "type= check, h5DialogKey= " + _key);
        } else {
            // Arguments are passed as type, priority, key, an order different from the bridge
            // parameters. The reply carries no data and goes out right after dispatch returns.
            H5DialogRequestManager.getInstance().dispatchEvent(type, priority, key);
            iBridgeContext.callback(LuckyDogBridgeUtilsKt.getResult(1, null, "success"));
        }
    }
}
