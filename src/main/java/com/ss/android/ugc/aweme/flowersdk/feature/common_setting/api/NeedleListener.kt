/*
 * Callback that receives a pushed string value, which NeedleTrigger parses for versions.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api

interface NeedleListener {
    fun onNeedle(value: String)
}
