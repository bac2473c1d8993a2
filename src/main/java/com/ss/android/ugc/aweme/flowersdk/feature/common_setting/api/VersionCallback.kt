/*
 * Single-method callback that receives an integer version.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api

interface VersionCallback {
    fun onVersion(version : Int)
}
