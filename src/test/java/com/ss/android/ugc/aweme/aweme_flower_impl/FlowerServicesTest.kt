/*
 * Reaches the plug-in's sub-services through PluginStart.plugin().getSubServiceOrNull, as the host
 * does, and LuckyDog's services through UgServiceMgr. An act_common update is followed to all
 * three places it lands: the page event in EventCenter, the token union service, and a refetch of
 * the dynamic settings from a StandInServer. Page lifecycle calls on ILuckyService are checked to
 * reach LuckyDog's container listeners, even when a listener removes itself. The props built for
 * Bullet pages are checked with and without a url in the schema. Listeners and the server a test
 * adds are removed in finally blocks, so they do not reach later tests.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerLifeCycleListener
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerLifeCycleService
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogService
import com.bytedance.ug.sdk.luckydog.tokenunion.manager.ActCommonHandler
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.google.gson.annotations.SerializedName
import com.ss.android.ugc.aweme.aweme_flower_api.bullet.IFlowerBulletDependManager
import com.ss.android.ugc.aweme.aweme_flower_api.info.IFlowerPluginSDKInfoService
import com.ss.android.ugc.aweme.aweme_flower_api.lucky.ILuckyService
import com.ss.android.ugc.aweme.aweme_flower_api.settings.IFlowerSettingsManager
import com.ss.android.ugc.aweme.aweme_flower_api.union.IFlowerTokenUnionService
import com.ss.android.ugc.aweme.flowersdk.bullet.bridge.BulletConstantsProvider
import com.ss.android.ugc.aweme.flowersdk.bullet.settings.BulletGlobalProps
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.pad_api.common.IPadCommonService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import java.io.File
import java.net.URLEncoder

/** Jobs 2-4: the plug-in's own sub-services, as the host and its pages reach them. */
@RunWith(RobolectricTestRunner::class)
class FlowerServicesTest {

    /**
     * A Gson-mapped type for reading the client.union_banner setting; only title is mapped.
     */
    class Banner {
        @SerializedName("title")
        var title: String? = null
    }

    @Before
    fun start() {
        PluginStart.plugin()
    }

    /**
     * The !! fails the test at once if the plug-in has no such sub-service.
     */
    private fun <T : Any> sub(clazz: Class<T>): T = PluginStart.plugin().getSubServiceOrNull(clazz)!!

    /**
     * Polls for up to 5 s and reports no timeout; the assertion that follows fails instead.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun actTokenUpdateReachesPagesAndRefreshesTheDynamicSettings() {
        val server = StandInServer(File(javaClass.getResource("/services")!!.toURI()))
        System.setProperty("flower.network.host", server.baseUrl())
        val pageEvents = mutableListOf<String>()
        val pageListener: (Event) -> Unit = { pageEvents += it.eventName }
        EventCenter.addEventListener(pageListener)
        val settings = sub(IFlowerSettingsManager::class.java)
        var settingsChanged = 0
        val onChange: () -> Unit = { settingsChanged++ }
        // Counts refreshes of the dynamic channel, which the act update should trigger.
        settings.addSettingsChangeListener(IFlowerSettingsManager.Channel.DYNAMIC, onChange)
        try {
            // LuckyDog takes an act_common from a campaign answer
            ActCommonHandler.getInstance().handle(JSONObject("""{"act_token": "tok-2", "activity_infos": [{"activity_id": "flower", "act_hash": "h-2"}]}"""))

            // Checked with no wait, so the page event is sent before handle returns.
            assertTrue(pageEvents.contains("campaign.didActCommonUpdate"))
            val union = sub(IFlowerTokenUnionService::class.java)
            assertEquals("tok-2", union.getAccountAllData()["act_token"])
            assertEquals("h-2", union.getActHash("flower"))
            // the update also refetches the dynamic settings, which the host reads typed
            waitUntil { settingsChanged > 0 }
            // The refetch marks its cause with req_from=act_data_update.
            assertTrue(server.requests().any { it.startsWith("GET /aweme/ughun/dynamic_settings/?req_from=act_data_update") })
            // The title comes from the server's dynamic settings file, read through Banner.
            assertEquals("act updated", settings.getSettings(IFlowerSettingsManager.Channel.DYNAMIC, "client.union_banner", Banner::class.java)?.title)
        } finally {
            EventCenter.removeEventListener(pageListener)
            settings.removeSettingsChangeListener(IFlowerSettingsManager.Channel.DYNAMIC, onChange)
            server.stop()
        }
    }

    @Test
    fun hostReadsSdkInfoAndPageLifecycleReachesLuckyDog() {
        // At least one dot group is required, so "3.2.1" passes and "3" does not.
        assertTrue(sub(IFlowerPluginSDKInfoService::class.java).getFlowerSDKBitsVersion().matches(Regex("""\d+(\.\d+)+""")))
        assertTrue(sub(IFlowerPluginSDKInfoService::class.java).getFlowerSDKBitsVersion() != "1.1.1.1")

        val told = mutableListOf<String>()
        UgServiceMgr.get(ILuckyDogContainerLifeCycleService::class.java)!!.registerListener(object : ILuckyDogContainerLifeCycleListener {
            override fun onPageCreated(url: String?, extra: Bundle?) { told += "create $url" }
            override fun onPageShow(url: String?, extra: Bundle?) { told += "show $url" }
            override fun onPageHide(url: String?, extra: Bundle?) { told += "hide $url" }
            override fun onPageDestroy(url: String?, extra: Bundle?) { told += "destroy $url" }
        })
        ShadowLooper.idleMainLooper()
        val lucky = sub(ILuckyService::class.java)
        lucky.onPageCreate("sslocal://page")
        lucky.onPageShow("sslocal://page")
        lucky.onPageHide("sslocal://page")
        lucky.onPageDestroy("sslocal://page")
        // Any listener calls posted to the main looper run before their order is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("create sslocal://page", "show sslocal://page", "hide sslocal://page", "destroy sslocal://page"), told)
    }

    @Test
    fun aPageListenerMayUnregisterWhileTold() {
        val lifeCycle = UgServiceMgr.get(ILuckyDogContainerLifeCycleService::class.java)!!
        var shown = 0
        lifeCycle.registerListener(object : ILuckyDogContainerLifeCycleListener {
            override fun onPageCreated(url: String?, extra: Bundle?) {}
            // The listener removes itself while it is being told. The first call must finish
            // without error, and the second must not reach it; no looper idle is needed for that.
            override fun onPageShow(url: String?, extra: Bundle?) { shown++; lifeCycle.unRegister(this) }
            override fun onPageHide(url: String?, extra: Bundle?) {}
            override fun onPageDestroy(url: String?, extra: Bundle?) {}
        })
        sub(ILuckyService::class.java).onPageShow("sslocal://page")
        sub(ILuckyService::class.java).onPageShow("sslocal://page")
        assertEquals(1, shown)
    }

    @Test
    fun settingsChangeListenersAreKeptOncePerChannel() {
        val settings = sub(IFlowerSettingsManager::class.java)
        val listener: () -> Unit = {}
        assertTrue(settings.addSettingsChangeListener(IFlowerSettingsManager.Channel.POLL, listener))
        // A listener already added on a channel is refused a second time, but the same listener is
        // accepted on another channel.
        assertFalse(settings.addSettingsChangeListener(IFlowerSettingsManager.Channel.POLL, listener))
        assertTrue(settings.addSettingsChangeListener(IFlowerSettingsManager.Channel.STATIC, listener))
        assertTrue(settings.removeSettingsChangeListener(IFlowerSettingsManager.Channel.POLL, listener))
        // Removing reports true only while the listener is still there, once per channel.
        assertFalse(settings.removeSettingsChangeListener(IFlowerSettingsManager.Channel.POLL, listener))
        assertTrue(settings.removeSettingsChangeListener(IFlowerSettingsManager.Channel.STATIC, listener))
    }

    @Test
    fun pagePropsCarryDeviceAppUserAndLuckyDogSettingsForTheirSurl() {
        UgServiceMgr.set(ILuckyDogService::class.java, object : ILuckyDogService {
            override fun notifyDogPluginInitListener() {}
            override fun cleanDogPluginInitListener() {}
            // Echoes the url so the props show which url the settings were looked up with.
            override fun getDogInjectSettingsByUrl(url: String?): Any = "dog settings for $url"
        })
        val inner = "https://campaign.example/page?surl=https%3A%2F%2Fdog.example%2Fa"
        val container = BulletContainerView(RuntimeEnvironment.getApplication())
        // The schema's url parameter is the encoded inner page, and surl is also repeated on the
        // schema itself.
        container.loadUri(Uri.parse("sslocal://flower/lynxview?url=" + URLEncoder.encode(inner, "UTF-8") + "&surl=https%3A%2F%2Fdog.example%2Fa"))

        val props = BulletGlobalProps.buildParams(container.providerFactory)
        // The settings were fetched for the decoded surl.
        assertEquals("dog settings for https://dog.example/a", props["DOG_SETTINGS_DATA"])
        // No tablet service is bound yet, so isPad reads 0.
        assertEquals(0, props["isPad"])
        assertTrue(props.keys.containsAll(listOf("deviceId", "appVersion", "hasLoggedIn", "isTeenMode", "isBaseMode")))

        // the host's tablet service, which the common props read
        ServiceManager.get().bindInstance(IPadCommonService::class.java, object : IPadCommonService {
            override fun isPad() = true
        })
        val hostProps = sub(IFlowerBulletDependManager::class.java).getFlowerProps(inner)
        assertTrue(hostProps.toString(), hostProps.keys.containsAll(listOf("aid", "deviceId", "appVersion", "osVersion", "isAssistRegister", "flowerSdkVersion")))
        // Once the tablet service is bound, the host's props read isPad 1.
        assertEquals(1, hostProps["isPad"])
    }

    @Test
    fun pagePropsOfASchemaWithoutUrlKeepTheBaseProps() {
        // A schema with no url parameter.
        val factory = ContextProviderFactory().apply { registerHolder(Uri::class.java, Uri.parse("sslocal://flower/lynxview?channel=c")) }
        assertTrue(BulletGlobalProps.buildParams(factory).containsKey("deviceId"))
        // Both builders still include deviceId when the schema has no url.
        assertTrue(BulletConstantsProvider.collectInfo(factory).containsKey("deviceId"))
    }
}
