// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: what the host hands the SDK: app info, monitor, Lynx, resource, page and schema configs.
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.common.AppInfo
import com.bytedance.ies.bullet.service.base.IPageConfig
import com.bytedance.ies.bullet.service.base.IReporter
import com.bytedance.ies.bullet.service.base.MonitorConfig
import com.bytedance.ies.bullet.service.base.diagnose.DiagnoseConfig
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.bullet.service.page.PageConfig
import com.bytedance.ies.bullet.service.schema.SchemaConfig

interface IHostDepend {
    var appInfo: AppInfo
    var monitorReporter: IReporter
    var diagnoseConfig: DiagnoseConfig
    var lynxConfig: ILynxConfig
    var monitorConfig: MonitorConfig?
    var resourceLoaderConfig: ResourceLoaderConfig
    var pageConfig: IPageConfig
    var schemaConfig: SchemaConfig

    open class Base : IHostDepend {
        override var appInfo: AppInfo = AppInfo(null)
        override var monitorReporter: IReporter = object : IReporter {}
        override var diagnoseConfig: DiagnoseConfig = DiagnoseConfig()
        override var lynxConfig: ILynxConfig = object : ILynxConfig {}
        override var monitorConfig: MonitorConfig? = null
        override var resourceLoaderConfig: ResourceLoaderConfig = ResourceLoaderConfig()
        override var pageConfig: IPageConfig = PageConfig.Builder().build()
        override var schemaConfig: SchemaConfig = SchemaConfig.Builder().build()
    }
}
