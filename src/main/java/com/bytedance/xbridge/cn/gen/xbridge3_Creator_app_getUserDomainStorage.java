/*
 * Each create() call builds and returns a new GetUserDomainStorageMethod2, typed as the
 * IDLXBridgeMethod interface.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.GetUserDomainStorageMethod2;

public class xbridge3_Creator_app_getUserDomainStorage {
    public static IDLXBridgeMethod create() {
        return new GetUserDomainStorageMethod2();
    }
}
