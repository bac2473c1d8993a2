/*
 * Contract for a callback that receives an integer status when a setting changes.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api

interface CommonSettingListener {

    fun onSettingChanged(status: Int)

}
