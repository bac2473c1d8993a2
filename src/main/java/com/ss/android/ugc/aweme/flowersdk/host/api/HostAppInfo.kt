/*
 * Host contract for app, device and display facts, annotated @RequiredService and extending
 * HostModule; several getters are nullable, so callers must handle a missing value.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import com.ss.android.ugc.aweme.flowersdk.host.RequiredService

/**
 * 宿主依赖
 */
@RequiredService
interface HostAppInfo: HostModule {

    fun getAppName(): String

    fun getAppVersion(): String

    fun getChannel(): String

    fun getDeviceId(): String

    /** 安装时间 **/
    fun getInstallTime(): Long

    /** 激活时间 **/
    fun getLaunchTime(): Long

    /**
     * Nullable, so callers must allow for no region.
     */
    fun getRegion(): String?

    fun getDeviceModel(): String

    fun getOsVersion(): String

    fun getUserAgent(): String?

    fun isDebug(): Boolean

    fun isLowEndDevice(): Boolean

    /**
     * Nullable, unlike the Boolean isDarkMode.
     */
    fun getTheme(): AppTheme?

    fun getExtraParams(): Map<String, String>?

    fun isDarkMode(): Boolean

    fun isTablet(): Boolean

    fun getFontScale(): Float

    fun isTeenMode(): Boolean
}
