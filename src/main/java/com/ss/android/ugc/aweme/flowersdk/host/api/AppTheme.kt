/*
 * Light or dark appearance of the host app, as reported by HostInfo.theme.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

enum class AppTheme {
    LIGHT, DARK
}
