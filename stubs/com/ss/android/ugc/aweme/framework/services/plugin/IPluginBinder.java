// Stand-in for the host app's plugin binder contract (com.ss.android.ugc.aweme.framework.services.plugin): a plugin binds its services into ServiceManager here.
package com.ss.android.ugc.aweme.framework.services.plugin;

public interface IPluginBinder {
    void bindPluginSpi();
}
