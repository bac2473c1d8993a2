// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the container switches a settings service hands the SDK.
package com.bytedance.ies.bullet.service.base

class BulletSettings {
    var preCreateWebViewWhenInit: Boolean = false
    var syncLynxInit: Boolean = true
    var enablePreload: Boolean = false
    var maxMemCache: Int = 2 * 1024 * 1024
    var useWeakRef: Boolean = true
    var lPlanEnablePopupTriggerOrigin: Boolean = false
    var lPlanNewUseWebTitle: Boolean = false
    var lPlanNewHideSystemVideoPoster: Boolean = false
    var lPlanNewURL: Boolean = false
    var lPlanNewContainerBgColor: Boolean = false
    var lPlanNewUseSystemUA: Boolean = false
    var bridgeExecuteStrategy: Int = 0
    var bridgeAsyncExecuteList: List<String> = emptyList()
}
