// Stand-in for the host app's Lynx set-up (com.ss.android.ugc.aweme.bullet), which no registry serves: hands out the host's default Lynx settings.
package com.ss.android.ugc.aweme.bullet

import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig

object LynxInitializer {

    private val defaultLynxConfig: ILynxConfig = object : ILynxConfig {}

    @JvmStatic
    fun getDefaultLynxConfig(): ILynxConfig = defaultLynxConfig
}
