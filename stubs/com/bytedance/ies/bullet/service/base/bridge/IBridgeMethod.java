// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a JSON bridge method: name, access level, handler and release.
package com.bytedance.ies.bullet.service.base.bridge;

import org.json.JSONObject;

public interface IBridgeMethod extends IGenericBridgeMethod {
    enum Access {
        PUBLIC,
        PROTECT,
        PRIVATE,
        SECURE
    }

    interface ICallback {
        void onComplete(JSONObject data);

        void onError(int code, String message);
    }

    Access getAccess();

    void handle(JSONObject params, ICallback callback) throws Exception;

    void release();
}
