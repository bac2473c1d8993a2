/*
 * When bindPluginSpi runs, the plugin's IFlowerPluginService is registered with ServiceManager.
 * The registration uses a SingletonProvider around FlowerPluginServiceProvider, so lookups of that
 * interface are served through FlowerPluginServiceImpl.
 */
package com.ss.android.ugc.aweme.flower_plugin;

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService;
import com.ss.android.ugc.aweme.framework.services.ServiceManager;
import com.ss.android.ugc.aweme.framework.services.SingletonProvider;
import com.ss.android.ugc.aweme.framework.services.plugin.IPluginBinder;

public class SpiPluginBinder implements IPluginBinder {

    @Override
    public void bindPluginSpi() {
        ServiceManager.get().bind(IFlowerPluginService.class, new SingletonProvider(new FlowerPluginServiceProvider()));

    }

}
