/*
 * Exposes host-app facts such as ids, region, login and teen-mode state, theme, display scale and
 * extra headers to the SDK as static calls usable from Java. Every method looks up the host's
 * AppInfoProvider in HostServiceCenter on each call and caches nothing, so values reflect whatever
 * the host reports at that moment. When the service is missing, text values come back as the
 * literal string "null" and flags and objects come back as null, except isLowDevice, which falls
 * back to false.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util

import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo as AppInfoProvider
import com.ss.android.ugc.aweme.flowersdk.host.api.AppTheme

object HostInfo {
    @JvmStatic
    fun getAppId(): String {
        // Kotlin's toString on a nullable receiver returns the text "null", so a missing service
        // or a null field gives callers "null" instead of an exception; every String getter here
        // behaves the same way.
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.appId.toString()
    }

    @JvmStatic
    fun getChannel(): String {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.channel.toString()
    }

    @JvmStatic
    fun getDeviceId(): String {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.deviceId.toString()
    }

    @JvmStatic
    fun getInstallId(): String {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.installId.toString()
    }

    @JvmStatic
    fun getUserId(): String {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.userId.toString()
    }

    @JvmStatic
    fun getRegion(): String {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.region.toString()
    }

    @JvmStatic
    fun isLoggedIn(): Boolean? {
        // Nullable flags pass null through when no host service is registered, so callers must
        // decide what a missing host means.
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.isLogin
    }

    @JvmStatic
    fun isTeenMode(): Boolean? {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.isTeenMode
    }

    @JvmStatic
    fun getTheme(): AppTheme? {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.theme
    }

    @JvmStatic
    fun isDarkMode(): Boolean? {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.isNightMode
    }

    @JvmStatic
    fun getScreenDensity(): String {
        // Reads the same scale field that getDeviceScore returns, here as text, so 2.5 becomes
        // "2.5".
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.scale.toString()
    }

    @JvmStatic
    fun getExtraHeaders(): Map<String, String>? {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.extras
    }

    @JvmStatic
    fun isLowDevice(): Boolean {
        // A missing service collapses to false, so an unregistered host is treated as not a low
        // device.
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.isEnabled ?: false
    }

    @JvmStatic
    fun observeProgress(callback: (Double) -> Unit) {
        // The callback is handed to the host to receive Double progress values; without a host
        // service it is dropped, and this code never registers it.
        HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.setProgressListener(callback)
    }

    @JvmStatic
    fun getAppName(): String {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.appName.toString()
    }

    @JvmStatic
    fun getAppVersion(): String {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.versionName.toString()
    }

    @JvmStatic
    fun getUpdateVersionCode(): String {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.updateVersionCode.toString()
    }

    /**
     * The host's device score; null without a host.
     */
    @JvmStatic
    fun getDeviceScore(): Float? {
        return HostServiceCenter.getService(AppInfoProvider::class.java)
            ?.scale
    }

    /**
     * Basic mode, as campaign.isBaseMode reports it (the host's isNightMode flag, which the host
     * fills with its basic mode).
     */
    @JvmStatic
    fun isBaseMode(): Boolean? {
        return isDarkMode()
    }
}
