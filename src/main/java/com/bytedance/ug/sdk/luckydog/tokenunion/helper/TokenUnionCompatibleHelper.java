/*
 * Single shared instance that forwards act_token reads to TokenUnionManager; it keeps no state of
 * its own, so it always reflects what that manager last stored or loaded.
 */
package com.bytedance.ug.sdk.luckydog.tokenunion.helper;

import com.bytedance.ug.sdk.luckydog.tokenunion.manager.TokenUnionManager;

/**
 * 旧接口兼容：act_token 读自 TokenUnionManager
 */
public class TokenUnionCompatibleHelper {

    private static final TokenUnionCompatibleHelper sInstance = new TokenUnionCompatibleHelper();

    private TokenUnionCompatibleHelper() {
    }

    public static TokenUnionCompatibleHelper getInstance() {
        return sInstance;
    }

    public String getActToken() {
        return TokenUnionManager.getInstance().getActToken();
    }
}
