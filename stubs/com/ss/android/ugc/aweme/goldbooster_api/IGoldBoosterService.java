// Stand-in for the host app's gold booster (coin task) service (com.ss.android.ugc.aweme.goldbooster_api), which no registry serves: the calls the plug-in makes into it.
package com.ss.android.ugc.aweme.goldbooster_api;

import java.util.List;

public interface IGoldBoosterService {

    /** Bridge classes for the "luckycat" namespace; null when there are none. */
    List<Class<? extends com.bytedance.ies.xbridge.XBridgeMethod>> getGoldBoosterXBridges(
            com.bytedance.ies.bullet.core.model.context.ContextProviderFactory providerFactory,
            com.bytedance.ies.xbridge.model.context.XContextProviderFactory contextProviderFactory);

    void initPolarisSDK(String scene, String extra);

    /** The task page's views; null when the host has none. */
    ITaskPage getTaskPage();
}
