/*
 * Supplies the current timestamp by forwarding to the time manager.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.impl

import com.ss.android.ugc.aweme.flowersdk.expose.api.TimeProvider
import com.ss.android.ugc.aweme.flowersdk.feature.time_manager.TimeManager

class TimeProviderImpl : TimeProvider {
    override val timestamp: Long
        get() {
            return TimeManager.getCurrentTime()
        }
}
