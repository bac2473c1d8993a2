/*
 * Callbacks for one red rain starting, with its lead time, and for it ending.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.settings.api

import com.ss.android.ugc.aweme.aweme_flower_api.settings.bean.RedRainInfo

interface IRedRainStatusListener {
    fun onRedRainStart(redRain: RedRainInfo, aheadTime: Long)

    fun onRedRainEnd(redRain: RedRainInfo)
}
