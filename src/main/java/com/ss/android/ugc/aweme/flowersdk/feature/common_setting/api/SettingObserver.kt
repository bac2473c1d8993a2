/*
 * Contract for a callback told the key of a setting that changed.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api

interface SettingObserver {

    fun onChanged(key: String)

}
