package com.ss.android.ugc.aweme.aweme_flower_impl

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.os.SystemClock
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.ss.android.common.applog.TeaAgent
import com.ss.android.ugc.aweme.account.AccountProxyService
import com.ss.android.ugc.aweme.aweme_flower_impl.settings.DeviceScoreSettings
import com.ss.android.ugc.aweme.aweme_flower_impl.union.TokenUnionInitializer
import com.ss.android.ugc.aweme.base.apt.sharedpref.HomeSpManager
import com.ss.android.ugc.aweme.compliance.api.ComplianceServiceProvider
import com.ss.android.ugc.aweme.compliance.api.services.teenmode.TeenModeServiceProxy
import com.ss.android.ugc.aweme.flowersdk.host.api.AppTheme
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.language.RegionHelper
import com.ss.android.ugc.aweme.main.MainTabPreferences
import com.ss.android.ugc.aweme.setting.TiktokSkinHelper
import java.util.Locale

/**
 * Facts about the host app and its user for the flower sdk, read from the host's services each
 * time they are asked for.
 */
class HostInfoAdapter : HostInfo {

    private var progressListener: ((Double) -> Unit)? = null

    override val appName: String
        get() = AppContextManager.getAppName()

    override val appId: String
        get() = AppContextManager.getAppId().toString()

    override val versionName: String
        get() = AppContextManager.getBussinessVersionName()

    override val versionCode: String
        get() = AppContextManager.getVersionCode().toString()

    override val updateVersionCode: String
        get() = AppContextManager.getUpdateVersionCode().toString()

    override val installId: String
        get() = TeaAgent.getInstallId() ?: ""

    override val openUdid: String
        get() = TeaAgent.getOpenUdid() ?: ""

    override val isTeenMode: Boolean
        get() = TeenModeServiceProxy.isTeenModeON()

    /** Wall-clock time at which this process started. */
    override val startTime: Long
        get() = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime())

    override val channel: String
        get() = AppContextManager.getChannel()

    /** The host's app id as a string; the sdk tells the hosts apart by it. */
    override val version: String
        get() = AppContextManager.getAppId().toString()

    override val deviceId: String
        get() = TeaAgent.getServerDeviceId() ?: ""

    override val userId: String
        get() = AccountProxyService.userService().curUserId ?: ""

    override val language: String
        get() = Locale.getDefault().language

    override val region: String
        get() = RegionHelper.getCurrentRegionCode() ?: ""

    /** Total memory of the device in bytes. */
    override val memorySize: Long
        get() {
            val activityManager = AppContextManager.applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0L
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            return memoryInfo.totalMem
        }

    override val isDebug: Boolean
        get() = AppContextManager.isDebug()

    /** True once the user has been through the privacy policy. */
    override val isAllowed: Boolean
        get() = try {
            !HomeSpManager.getSP(AppContextManager.applicationContext, MainTabPreferences::class.java)
                .getShouldShowPrivacyPolicyDialog(true)
        } catch (e: Exception) {
            true
        }

    /** The device score; the sdk sends it with its settings requests. */
    override val scale: Float
        get() = DeviceScoreSettings.getDeviceScore()

    /** False in guest mode. */
    override val isEnabled: Boolean
        get() = !ComplianceServiceProvider.businessService().isGuestMode

    /** Basic (guest) mode: the sdk reports this flag to pages as isBaseMode, as CommonProps does. */
    override val isNightMode: Boolean
        get() = ComplianceServiceProvider.businessService().isGuestMode

    override val theme: AppTheme
        get() = if (TiktokSkinHelper.currentSkinName() == "dark") AppTheme.DARK else AppTheme.LIGHT

    /** The device's OAID. */
    override val token: String
        get() = TeaAgent.getOaid() ?: ""

    override val isLogin: Boolean
        get() = AccountProxyService.userService().isLogin

    /** The token-union data (act_token, act_common). */
    override val extras: Map<String, String>
        get() = TokenUnionInitializer.getAccountAllData()

    /** The signed-in user, so that per-session caches are kept per user. */
    override val sessionId: String
        get() = userId

    override fun setProgressListener(listener: (Double) -> Unit) {
        progressListener = listener
    }
}
