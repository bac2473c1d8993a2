// Stand-in for the host app's Bullet service (com.ss.android.ugc.aweme.bullet.impl), which no registry serves: hands out the host's default Bullet settings (reporter that reports nothing, diagnosis off, default Lynx and resource settings).
package com.ss.android.ugc.aweme.bullet.impl

import com.bytedance.ies.bullet.service.base.IReporter
import com.bytedance.ies.bullet.service.base.MonitorConfig
import com.bytedance.ies.bullet.service.base.diagnose.DiagnoseConfig
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.ss.android.ugc.aweme.bullet.BulletDefaultInitializer
import com.ss.android.ugc.aweme.bullet.LynxInitializer

object BulletService {

    private val defaultReporter: IReporter = object : IReporter {}

    @JvmStatic
    fun getDefaultReporter(): IReporter = defaultReporter

    @JvmStatic
    fun getDefaultDiagnoseConfig(): DiagnoseConfig = DiagnoseConfig()

    @JvmStatic
    fun getDefaultLynxConfig(): ILynxConfig = LynxInitializer.getDefaultLynxConfig()

    @JvmStatic
    fun getDefaultMonitorConfig(): MonitorConfig? = MonitorConfig()

    @JvmStatic
    fun getDefaultResourceConfig(): ResourceLoaderConfig = BulletDefaultInitializer.getDefaultResourceLoaderConfig()
}
