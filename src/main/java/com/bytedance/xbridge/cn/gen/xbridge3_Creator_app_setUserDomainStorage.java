/*
 * Each create() call builds and returns a new SetUserDomainStorageMethod, typed as the
 * IDLXBridgeMethod interface.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.SetUserDomainStorageMethod;

public class xbridge3_Creator_app_setUserDomainStorage {
    public static IDLXBridgeMethod create() {
        return new SetUserDomainStorageMethod();
    }
}
