// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the page settings: activity class, loading and error view makers.
package com.bytedance.ies.bullet.service.base

import android.app.Activity
import android.content.Context

interface IPageConfig {
    val activityClazz: Class<out Activity>?
    val loadingViewCreator: ((Context) -> ILoadingView)?
    val errorViewCreator: ((Context) -> IErrorView)?
}
