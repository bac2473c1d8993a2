/*
 * Each get call returns a new FlowerPluginServiceImpl; SpiPluginBinder wraps this provider in a
 * SingletonProvider when binding.
 */
package com.ss.android.ugc.aweme.flower_plugin;

import com.ss.android.ugc.aweme.aweme_flower_impl.FlowerPluginServiceImpl;
import com.ss.android.ugc.aweme.framework.services.ServiceProvider;

public class FlowerPluginServiceProvider implements ServiceProvider {

    @Override
    public Object get() {
        return new FlowerPluginServiceImpl();
    }
}
