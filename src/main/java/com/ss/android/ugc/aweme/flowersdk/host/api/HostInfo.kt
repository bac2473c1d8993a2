/*
 * Host module that exposes the host app's identity, version, device, user session, locale, memory
 * and display state as read-only properties. It also offers one hook for registering a listener
 * that receives progress as a Double. The theme property uses the AppTheme enum.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import com.ss.android.ugc.aweme.flowersdk.host.NotNull

@NotNull
interface HostInfo : HostModule {

    val appName: String

    val appId: String

    val versionName: String

    val versionCode: String

    val updateVersionCode: String

    val installId: String

    val openUdid: String

    val isTeenMode: Boolean

    val startTime: Long

    val channel: String

    val version: String

    val deviceId: String

    val userId: String

    val language: String

    val region: String

    val memorySize: Long

    val isDebug: Boolean

    val isAllowed: Boolean

    val scale: Float

    val isEnabled: Boolean

    val isNightMode: Boolean

    val theme: AppTheme

    val token: String

    val isLogin: Boolean

    val extras: Map<String, String>

    val sessionId: String

    fun setProgressListener(listener: (Double) -> Unit)

}
