/*
 * Watches responses for a settings-version header and asks the settings service to refresh when
 * the server's version is newer than the local one. The request proceeds first, so the response
 * itself is always returned as received. Only paths accepted by ApiPathMatcher are inspected. The
 * dynamic and static versions are compared and refreshed separately, and any parse error is caught
 * and logged.
 */
package com.bytedance.ug.sdk.luckydog.base.network

import android.text.TextUtils
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService.Channel
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.impl.CommonSettings
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger

/**
 * 从响应头读取settings版本号，高于本地版本时触发settings更新
 */
class LuckyDogNeedleInterceptor : Interceptor {

    companion object {
        private const val TAG = "LuckyDogNeedleInterceptor"
        private const val KEY_VERSION_MAPPING = "Tt_activity_settings_version"
        private const val VERSION_LITERAL = "merged_settings_version"
    }

    override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
        // With no chain there is nothing to proceed with, so null goes back to the caller.
        if (chain == null) return null
        val ttRequest = chain.request()
        if (ttRequest == null) {
            return chain.proceed(null)
        }

        // The network call happens before any header work, so header parsing never delays or
        // changes the request.
        val response = chain.proceed(ttRequest)

        if (!ApiPathMatcher.shouldIntercept(ttRequest.path)) return response

        try {
            val headers = response.headers()
            headers?.let {
                for (header in headers) {
                    // Header names match case-insensitively, and an empty value is skipped so the
                    // search goes on to later headers.
                    if (header != null
                        && KEY_VERSION_MAPPING.equals(header.name, true)
                        && !TextUtils.isEmpty(header.value)
                    ) {
                        val version = header.value
                        // Example: "a=1, merged_settings_version=42" splits into "a=1" and "
                        // merged_settings_version=42". The second part contains the literal, and
                        // its text after "=" trims to 42.
                        val serverInfo = version.split(",")
                        for (i in serverInfo.indices) {
                            if (serverInfo[i].contains(VERSION_LITERAL)) {
                                // A value after "=" that is not an integer throws
                                // NumberFormatException. The catch below handles it, so no refresh
                                // is requested.
                                val newVersion =
                                    serverInfo[i].substring(serverInfo[i].indexOf("=") + 1).trim()
                                        .toInt()
                                LuckyDogLogger.i(
                                    TAG,
                                    "path = ${ttRequest.path}, new version = $newVersion"
                                )

                                // If this lookup gives null, the comparisons and logs still run,
                                // but no update is requested.
                                val localVersion =
                                    ABServiceManager.get(ILuckyDogSettingsService::class.java)
                                val dynamicVersion = CommonSettings.dynamicVersion()
                                // Only a strictly greater server version triggers a refresh; an
                                // equal version does nothing.
                                if (newVersion > dynamicVersion) {
                                    LuckyDogLogger.i(
                                        TAG,
                                        "new version = $newVersion > local dynamic version = $dynamicVersion"
                                    )
                                    localVersion?.updateSettingIfNeededFromScene(
                                        Channel.DYNAMIC,
                                        "needle"
                                    )
                                }

                                // This check runs whatever the dynamic result was, so a version
                                // above both local values refreshes both channels.
                                val staticVersion = CommonSettings.staticVersion()
                                if (newVersion > staticVersion) {
                                    LuckyDogLogger.i(
                                        TAG,
                                        "new version = $newVersion > local static version = $staticVersion"
                                    )
                                    localVersion?.updateSettingIfNeededFromScene(
                                        Channel.STATIC,
                                        "needle"
                                    )
                                }
                                // Stops at the first segment holding the version; later segments
                                // are ignored.
                                break
                            }
                        }
                        // Only the first matching header with a non-empty value is processed.
                        break
                    }
                }
            }
        } catch (e: Exception) {
            LuckyDogLogger.e(TAG, "header parse error + $e.toString()")
        }
        return response
    }
}
