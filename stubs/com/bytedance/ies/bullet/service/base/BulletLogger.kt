// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the SDK log, handed on to android.util.Log.
package com.bytedance.ies.bullet.service.base

import android.util.Log

object BulletLogger {
    private const val TAG = "Bullet"

    @JvmStatic
    fun printLog(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun onLog(msg: String) {
        Log.d(TAG, msg)
    }
}
