/*
 * Implements NumberProvider by returning FlowerTimeManager's server time on each call, with no
 * caching here.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.impl

import com.ss.android.ugc.aweme.flowersdk.expose.api.NumberProvider
import com.ss.android.ugc.aweme.flowersdk.feature.time.FlowerTimeManager

class NumberProviderImpl: NumberProvider {
    override fun getNumber(): Long {
        return FlowerTimeManager.getServerTime()
    }
}
