/*
 * Host configuration for campaign pages: app info with debug settings, monitoring, diagnosis,
 * Lynx, resource loading, page and schema config. Most values come from BulletService defaults,
 * read once when an instance is created. Every field is a var, so callers can replace any of them
 * after construction.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.ies.bullet.base.IHostDepend
import com.bytedance.ies.bullet.core.common.AppInfo
import com.bytedance.ies.bullet.core.common.DebugInfo
import com.bytedance.ies.bullet.service.base.IPageConfig
import com.bytedance.ies.bullet.service.base.IReporter
import com.bytedance.ies.bullet.service.base.MonitorConfig
import com.bytedance.ies.bullet.service.base.diagnose.DiagnoseConfig
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.bullet.service.page.PageConfig
import com.bytedance.ies.bullet.service.schema.SchemaConfig
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.appcontext.ApplicationHolder
import com.ss.android.ugc.aweme.bullet.impl.BulletService
import com.ss.android.ugc.aweme.debug.DebugConfig
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletActivity

class HostDependImpl : IHostDepend.Base() {
    /**
     * Debug mode follows DebugConfig.isOpen() at construction time, and debug tags get the
     * "flower" prefix.
     */
    override var appInfo: AppInfo = AppInfo(ApplicationHolder.getApplication()).also {
        val debugInfo = DebugInfo()
        debugInfo.setDebuggable(DebugConfig.isOpen())
        debugInfo.setDebugTagPrefix("flower")
        it.setDebugInfo(debugInfo)
    }

    override var monitorReporter: IReporter = BulletService.getDefaultReporter()

    override var diagnoseConfig: DiagnoseConfig = BulletService.getDefaultDiagnoseConfig()

    override var lynxConfig: ILynxConfig = BulletService.getDefaultLynxConfig()

    /**
     * This is the only nullable config here, so the default getter's null passes through
     * unchanged.
     */
    override var monitorConfig: MonitorConfig? = BulletService.getDefaultMonitorConfig()

    override var resourceLoaderConfig: ResourceLoaderConfig = BulletService.getDefaultResourceConfig()

    // The lite app uses its own loading and error views.
    override var pageConfig: IPageConfig = if (AppContextManager.isDouyinLite()) PageConfig.Builder().setActivityClazz(CampaignBulletActivity::class.java).setLoadingViewCreator(LoadingViewFactory)
        .setErrorViewCreator(ErrorViewFactory).build() else PageConfig.Builder().setActivityClazz(CampaignBulletActivity::class.java).build()

    override var schemaConfig: SchemaConfig = SchemaConfig.Builder().setScheme("aweme").build()
}
