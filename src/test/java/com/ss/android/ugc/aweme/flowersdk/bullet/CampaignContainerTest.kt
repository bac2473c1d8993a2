package com.ss.android.ugc.aweme.flowersdk.bullet

import android.app.Application
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletActivity
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Starts the plug-in once per sandbox as the host does; later calls only hand it back. */
internal object PluginStart {
    fun plugin(): IFlowerPluginService {
        val app = RuntimeEnvironment.getApplication()
        ApplicationHolder.setApplication(app as Application)
        ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
        SpiPluginBinder().bindPluginSpi()
        val plugin = ServiceManager.get().getService(IFlowerPluginService::class.java)
        if (!plugin.hasCallInit()) plugin.init(IFlowerPluginService.InitConfig())
        ShadowLooper.idleMainLooper()
        return plugin
    }
}

@RunWith(RobolectricTestRunner::class)
class CampaignContainerTest {

    private lateinit var plugin: IFlowerPluginService

    @Before
    fun start() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        plugin = PluginStart.plugin()
    }

    @Test
    fun openingACampaignSchemaShowsTheContainerPage() {
        val schema = "sslocal://flower/webview?url=https%3A%2F%2Ffiles.example%2Fpage"
        val opened = plugin.getRouterService()!!.openSchema(schema)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        println("opened=$opened started=$started ${started?.data}")
        assertTrue(opened)
        assertEquals(CampaignBulletActivity::class.java.name, started.component?.className)
    }
}
