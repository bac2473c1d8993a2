package com.bytedance.ug.sdk.luckydog.base.keep

import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerLifeCycleService
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerService
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.flower_plugin.SpiPluginBinder
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import java.io.File

/** LuckyDog's start from the plug-in's init, and its settings, network, time and bridges. */
@RunWith(RobolectricTestRunner::class)
class LuckyDogStartTest {

    companion object {
        val server by lazy { StandInServer(File("src/test/resources/luckydog")) }

        /** Starts the plug-in as the host does; a second call finds it started. */
        fun startPlugin() {
            System.setProperty("flower.network.host", server.baseUrl())
            ApplicationHolder.setApplication(RuntimeEnvironment.getApplication())
            ServiceManager.get().bindInstance(IRetrofitFactory::class.java, IRetrofitFactory.Default())
            SpiPluginBinder().bindPluginSpi()
            ServiceManager.get().getService(IFlowerPluginService::class.java).init(IFlowerPluginService.InitConfig())
            ShadowLooper.idleMainLooper()
        }

        fun callBridge(name: String, params: JSONObject): Map<String, Any?>? {
            var answer: Map<String, Any?>? = null
            XBridge.handle(name, DefaultXReadableMapImpl(params), object : XBridgeMethod.Callback {
                override fun invoke(data: Map<String, Any?>) {
                    answer = data
                }
            }, nameSpace = "Flower")
            ShadowLooper.idleMainLooper()
            return answer
        }
    }

    @Before
    fun setUp() = startPlugin()

    @Test
    fun explore() {
        println("inited=" + LuckyDogSDK.isSDKPluginInited())
        println("container=" + UgServiceMgr.get(ILuckyDogContainerService::class.java))
        println("lifecycle=" + UgServiceMgr.get(ILuckyDogContainerLifeCycleService::class.java))
        val settings = ABServiceManager.get(ILuckyDogSettingsService::class.java)
        val deadline = System.currentTimeMillis() + 5000
        while (settings?.firstSettingHasRequestBack(ILuckyDogCommonSettingsService.Channel.STATIC) != true && System.currentTimeMillis() < deadline) Thread.sleep(50)
        println("domain=" + settings?.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.domain.domain"))
        println("server=" + server.requests())
        for (name in listOf("luckycatGetUnionInfo", "luckycatDeleteUnionInfo", "luckycatStartVibrate", "luckycatStopVibrate", "luckycatGetEnvInfo", "luckycatTransToDouyinAuth", "luckydogRegisterPageInfo", "luckydogBackToPage")) {
            println("$name {} -> " + callBridge(name, JSONObject()))
        }
        println("getUnion -> " + callBridge("luckycatGetUnionInfo", JSONObject().put("activity_id", "a1")))
        println("vibrate -> " + callBridge("luckycatStartVibrate", JSONObject().put("duration", 100)))
        println("register -> " + callBridge("luckydogRegisterPageInfo", JSONObject().put("page_id", "p1").put("page_type", "sdkPage").put("back_to_schema", "sslocal://lynxview?url=x")))
        println("back -> " + callBridge("luckydogBackToPage", JSONObject().put("page_id", "p1").put("enter_from_mode", 0).put("enter_from", "t")))
    }
}
