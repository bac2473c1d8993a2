package com.ss.android.ugc.aweme.flowersdk.bullet

import android.content.Intent
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.ss.android.ugc.aweme.flowersdk.bullet.service.ProviderFactoryConverter
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletActivity
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CampaignBridgesTest {

    private lateinit var page: CampaignBulletActivity

    @Before
    fun openPage() {
        val plugin = PluginStart.plugin()
        plugin.getRouterService()!!.openSchema("sslocal://flower/webview?url=https%3A%2F%2Ffiles.example%2Fpage")
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        page = Robolectric.buildActivity(CampaignBulletActivity::class.java, intent).setup().get()
    }

    /** The page in the container calling a bridge by name, as the host example does. */
    private fun call(name: String, params: String = "{}", fromPage: Boolean = true): Map<String, Any?>? {
        var answer: Map<String, Any?>? = null
        val factory: XContextProviderFactory? =
            if (fromPage) ProviderFactoryConverter.convertProviderFactory(page.bulletContainerView.providerFactory) else null
        XBridge.handle(name, DefaultXReadableMapImpl(JSONObject(params)), object : XBridgeMethod.Callback {
            override fun invoke(data: Map<String, Any?>) {
                answer = data
            }
        }, providerFactory = factory, nameSpace = "Flower")
        ShadowLooper.idleMainLooper()
        return answer
    }

    @Test
    fun explore() {
        listOf(
            "campaign.getAppList" to "{\"app_list\":[{\"package_name\":\"com.example.app\"}]}",
            "campaign.getSettings" to "{}",
            "campaign.syncTokenToClipboard" to "{\"token\":\"x\"}",
            "campaign.screenshot" to "{}",
            "campaign.downloadApp" to "{}",
            "campaign.openApp" to "{}",
            "campaign.checkAppsInfo" to "{}",
            "campaign.showLoading" to "{}",
            "campaign.hideLoading" to "{}",
            "campaign.saveImage" to "{}",
            "campaign.setClipboardData" to "{\"data\":\"hello\"}",
            "campaign.isBaseMode" to "{}",
            "campaign.getDeviceOaid" to "{}",
            "campaign.open" to "{}",
            "app.setUserDomainStorage" to "{\"key\":\"k\",\"data\":\"v\"}",
            "app.getUserDomainStorage" to "{\"key\":\"k\"}",
        ).forEach { (n, p) -> println("BRIDGE $n -> ${runCatching { call(n, p) }}") }
    }
}
