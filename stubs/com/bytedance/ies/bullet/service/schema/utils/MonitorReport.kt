// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: reports schema conversions to android.util.Log.
package com.bytedance.ies.bullet.service.schema.utils

import android.net.Uri
import android.util.Log

object MonitorReport {
    @JvmStatic
    fun reportConvert(bid: String, originUri: Uri, targetUri: Uri, engineType: String, cost: Long) {
        Log.i("BulletSchemaMonitor", "convert bid=$bid engine=$engineType cost=$cost $originUri -> $targetUri")
    }
}
