/*
 * Observable whose value is the trigger itself; subclasses supply the scene and mode.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api

import com.ss.android.ugc.aweme.flowersdk.common.live_data.ObservableValue

abstract class SettingTrigger : ObservableValue<SettingTrigger>() {
    abstract val scene: String
    abstract val mode: Int
}
