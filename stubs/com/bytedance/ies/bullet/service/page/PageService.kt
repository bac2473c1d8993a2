// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the page service; shows a schema by starting the page activity of its config with the uri as data and the bundle as extras.
package com.bytedance.ies.bullet.service.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.bytedance.ies.bullet.service.base.IPageConfig
import com.bytedance.ies.bullet.service.base.IPageService
import com.bytedance.ies.bullet.service.base.api.UIShowConfig
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

open class PageService(val pageConfig: IPageConfig) : BaseBulletService(), IPageService {
    override fun show(context: Context, uri: Uri, config: UIShowConfig): Boolean {
        val clazz = pageConfig.activityClazz ?: run {
            Log.w("PageService", "show: no activity class for $uri")
            return false
        }
        val intent = Intent(context, clazz)
        intent.data = uri
        config.bundle?.let { intent.putExtras(it) }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return true
    }
}
