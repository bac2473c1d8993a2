/*
 * Calls the flower plug-in's campaign.* and app.* XBridge methods by name, as a page inside a
 * CampaignBulletActivity would, and checks the code and data of each answer map. Before each test
 * PluginStart starts the plug-in and opens a page. call() takes the provider factory from the
 * page's container, unless fromPage is false. It handles the method in the Flower namespace, idles
 * the main looper and returns what the callback received. The tests set the host's user id, OAID,
 * skin and guest mode through system properties, and the method after each test clears them.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.util.Base64
import android.view.View
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.base.runtime.depend.XBaseRuntime
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.ss.android.common.applog.TeaAgent
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.compliance.api.ComplianceServiceProvider
import com.ss.android.ugc.aweme.flowersdk.bullet.service.ProviderFactoryConverter
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletActivity
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.setting.TiktokSkinHelper
import com.ss.android.ugc.aweme.specact.common.IFlowerMemoryService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** The campaign.* and app.* bridges, called by name by the page in the container. */
@RunWith(RobolectricTestRunner::class)
class CampaignBridgesTest {

    private lateinit var plugin: IFlowerPluginService
    private lateinit var page: CampaignBulletActivity

    @Before
    fun openPage() {
        plugin = PluginStart.plugin()
        // Each test gets a fresh page opened through the flower webview schema.
        page = PluginStart.openPage(plugin, "sslocal://flower/webview?url=https%3A%2F%2Ffiles.example%2Fpage")
    }

    @After
    fun logout() {
        // Every property a test may set is cleared, so the next test starts from the host's
        // defaults.
        System.clearProperty(XBaseRuntime.USER_ID_PROPERTY)
        System.clearProperty(TeaAgent.PROP_OAID)
        System.clearProperty(TiktokSkinHelper.PROP_SKIN)
        System.clearProperty(ComplianceServiceProvider.PROP_GUEST_MODE)
    }

    /** The page calls [name] with [params]; [fromPage] false is a call with no container behind it. */
    private fun call(name: String, params: String = "{}", fromPage: Boolean = true): Map<String, Any?> {
        // If the callback never runs, answer stays null and the !! below fails the test.
        var answer: Map<String, Any?>? = null
        // The container's provider factory is converted for XBridge. A null factory makes the call
        // as if no container were behind it.
        val factory = if (fromPage) ProviderFactoryConverter.convertProviderFactory(page.bulletContainerView.providerFactory) else null
        XBridge.handle(name, DefaultXReadableMapImpl(JSONObject(params)), object : XBridgeMethod.Callback {
            override fun invoke(data: Map<String, Any?>) {
                answer = data
            }
        }, providerFactory = factory, nameSpace = "Flower")
        // Idling runs callbacks that the method posted to the main looper, before answer is read.
        ShadowLooper.idleMainLooper()
        return answer!!
    }

    /**
     * Casts the answer's data entry to a map. It throws if the entry is absent.
     */
    private fun data(answer: Map<String, Any?>) = answer["data"] as Map<*, *>

    @Test
    fun timeAndModesAnswerEvenWithoutAPage() {
        val time = call("campaign.getCurrentTime", fromPage = false)
        assertEquals(1, time["code"])
        assertTrue(data(time)["ts"] is Number)
        // Teen mode and base mode both answer 0 until a property changes them.
        assertEquals(0, data(call("campaign.isTeenMode", fromPage = false))["teenMode"])
        assertEquals(0, data(call("campaign.isBaseMode", fromPage = false))["isBaseMode"])
        // base mode is the host's basic (guest) mode, not its dark skin
        System.setProperty(TiktokSkinHelper.PROP_SKIN, "dark")
        assertEquals(0, data(call("campaign.isBaseMode", fromPage = false))["isBaseMode"])
        // Only the guest-mode property turns isBaseMode to 1.
        System.setProperty(ComplianceServiceProvider.PROP_GUEST_MODE, "true")
        assertEquals(1, data(call("campaign.isBaseMode", fromPage = false))["isBaseMode"])
    }

    @Test
    fun setClipboardDataPutsTheContentOnTheClipboard() {
        // The token becomes the clip's label, and the content becomes its text.
        assertEquals(1, call("campaign.setClipboardData", """{"content":"hello","token":"t1"}""")["code"])
        val clip = (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("hello", clip.getItemAt(0).text.toString())
        assertEquals("t1", clip.description.label.toString())
    }

    @Test
    fun appListAndAppsInfoComeFromThePackageManager() {
        // Only com.example.app is installed, as version 2.1 with version code 21; com.none never
        // is.
        shadowOf(page.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.app"; versionName = "2.1"; longVersionCode = 21
        })
        val list = call("campaign.getAppList",
            """{"appList":[{"name":"Ex","packageName":"com.example.app","scheme":"ex://"},{"name":"No","packageName":"com.none"}]}""")
        assertEquals(1, list["code"])
        // Only the installed app is kept, so its name and its scheme are the single entries of the
        // two lists.
        assertEquals(listOf("Ex"), data(list)["appList"])
        assertEquals(listOf("ex://"), data(list)["schemaList"])
        // the list is required
        assertEquals(-3, call("campaign.getAppList")["code"])

        val info = call("campaign.checkAppsInfo", """{"pkg_list":["com.example.app","com.none"]}""")
        // apps_info is read back through its string form.
        val apps = JSONObject(data(info)["apps_info"].toString())
        assertEquals(1, apps.getJSONObject("com.example.app").getInt("is_install"))
        assertEquals("2.1", apps.getJSONObject("com.example.app").getString("version_name"))
        assertEquals(0, apps.getJSONObject("com.none").getInt("is_install"))
    }

    @Test
    fun showAndHideLoadingOnTheContainer() {
        // The loading view belongs to the page's container, which is why the call without a
        // container below answers 0.
        val loading = page.bulletContainerView.loadingView.view
        assertEquals(1, call("campaign.showLoading")["code"])
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(1, call("campaign.hideLoading")["code"])
        assertTrue(loading.visibility != View.VISIBLE)
        // without a container nothing can show it
        assertEquals(0, call("campaign.showLoading", fromPage = false)["code"])
    }

    @Test
    fun saveImageHandsThePictureToTheHostSharer() {
        // A 2×2 bitmap compressed to PNG and sent as base64 without line wraps.
        val png = ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val answer = call("campaign.saveImage", JSONObject().put("base64", Base64.encodeToString(png, Base64.NO_WRAP)).put("format", "png").toString())
        assertEquals(1, answer["code"])
        // Without the base64 image the call answers -3.
        assertEquals(-3, call("campaign.saveImage")["code"])
    }

    @Test
    fun userStorageIsKeptPerUser() {
        // With no user id set, the call is refused with -3 even though the key and data are valid.
        assertEquals(-3, call("app.setUserDomainStorage", """{"key":"score","data":"7"}""")["code"])
        System.setProperty(XBaseRuntime.USER_ID_PROPERTY, "1001")
        assertEquals(1, call("app.setUserDomainStorage", """{"key":"score","data":"7"}""")["code"])
        val got = call("app.getUserDomainStorage", """{"key":"score"}""")
        assertEquals(1, got["code"])
        assertEquals("7", data(got)["data"])
        // another user does not see it, and a key with '-' is refused
        System.setProperty(XBaseRuntime.USER_ID_PROPERTY, "1002")
        // Under user 1002 the key written for 1001 is not found, so the call answers 0.
        assertEquals(0, call("app.getUserDomainStorage", """{"key":"score"}""")["code"])
        assertEquals(-3, call("app.setUserDomainStorage", """{"key":"a-b","data":"7"}""")["code"])
    }

    @Test
    fun deviceOaidAndActCommonComeFromTheHost() {
        // Until the OAID property is set, the call answers 0.
        assertEquals(0, call("campaign.getDeviceOaid")["code"])
        System.setProperty(TeaAgent.PROP_OAID, "oaid-1")
        assertEquals("oaid-1", data(call("campaign.getDeviceOaid"))["oaid"])
        assertEquals(1, call("campaign.getActCommon")["code"])
    }

    @Test
    fun openGoesThroughTheFlowerRouter() {
        // the host's memory service, which the host binds
        ServiceManager.get().bindInstance(IFlowerMemoryService::class.java, object : IFlowerMemoryService {
            override fun isLowMemoryInJsCall(memoryLevel: String?) = false
            override fun monitorDowngradeInJsCall(memoryLevel: String?, enterFrom: String?) {}
        })
        val answer = call("campaign.open", JSONObject().put("schema", "sslocal://flower/webview?url=https%3A%2F%2Ffiles.example%2Fnext").toString())
        assertEquals(1, answer["code"])
        // The new page is started from the Application, not from the current page.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CampaignBulletActivity::class.java.name, started.component?.className)
        // Without a schema the call answers -3.
        assertEquals(-3, call("campaign.open")["code"])
    }

    @Test
    fun downloadAppOfAnAppTheStoreCannotOpenIsLeftToTheUser() {
        // The test expects code 1 and the toast text below when the store cannot be opened for the
        // package.
        assertEquals(1, call("campaign.downloadApp", """{"url":"https://files.example/a.apk","packageName":"com.example.app"}""")["code"])
        assertEquals("不支持自动跳转，请手动前往商店下载", ShadowToast.getTextOfLatestToast())
        // Without packageName the call answers -3.
        assertEquals(-3, call("campaign.downloadApp", """{"url":"https://files.example/a.apk"}""")["code"])
    }

    @Test
    fun openAppOpensTheDeepLinkOfAnInstalledApp() {
        val deepLink = Intent(Intent.ACTION_VIEW, Uri.parse("ex://open"))
        // The deep link resolves to an activity of com.example.app, so the page can start it.
        shadowOf(page.packageManager).addResolveInfoForIntent(deepLink, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.app"; name = "Main" }
        })
        val params = """{"openUrl":"ex://open","url":"https://files.example/a.apk","appName":"Ex","packageName":"com.example.app"}"""
        assertEquals(1, call("campaign.openApp", params)["code"])
        // The page started an intent whose data is the app's deep link.
        assertEquals(Uri.parse("ex://open"), shadowOf(page).nextStartedActivity.data)
        // an app that is not there goes to the store, which cannot open here: the user is told
        assertEquals(-5, call("campaign.openApp", params.replace("ex://open", "none://open"))["code"])
    }
}
