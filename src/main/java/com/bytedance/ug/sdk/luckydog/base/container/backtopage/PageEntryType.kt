package com.bytedance.ug.sdk.luckydog.base.container.backtopage

// 任务Tab页面类型
enum class PageEntryType(val desc: String) {
    /**
     * The desc strings are the exact values matched in savePageRouteInfo; any unknown string maps
     * to SDK_PAGE.
     */
    HOST_TAB("hostTab"), // 宿主Tab
    SDK_PAGE("sdkPage"), // 轻量体量
    X_TAB("xTab"), // xTab
    MULTI_TAB("multiTab"), // 多Tab
}
