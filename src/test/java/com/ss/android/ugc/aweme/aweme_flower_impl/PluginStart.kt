/*
 * Gives each test a started plug-in: it registers the Robolectric application, binds a default
 * network factory only when none is bound yet, binds the plug-in's service interfaces, and calls
 * init only while the plug-in reports that it is unavailable.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Starts the plug-in as the host does (HostExample), once per sandbox; later calls just return it. */
object PluginStart {
    fun plugin(): IFlowerPluginService {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
        if (ServiceManager.get().getService(IRetrofitFactory::class.java) == null) {
            ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        }
        SpiPluginBinder().bindPluginSpi()
        val plugin = ServiceManager.get().getService(IFlowerPluginService::class.java)
        if (!plugin.isAvailable()) {
            plugin.init(IFlowerPluginService.InitConfig())
            // init leaves work on the main looper, and running that work here lets the plug-in
            // finish starting before the caller uses it.
            ShadowLooper.idleMainLooper()
        }
        return plugin
    }
}
