// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: records spans and instant messages of one session to android.util.Log.
package com.bytedance.ies.bullet.service.base.diagnose

import android.util.Log

class DiagnoseSession(val sessionId: String, private val tag: String = "BulletDiagnose") {
    fun span(module: String, step: String): DiagnoseRecord = DiagnoseRecord(tag, sessionId, module, step)

    fun instantMsg(module: String, step: String): DiagnoseRecord = DiagnoseRecord(tag, sessionId, module, step)
}

class DiagnoseRecord(
    private val tag: String,
    private val sessionId: String,
    private val module: String,
    private val step: String
) {
    private val extras = LinkedHashMap<String, String>()

    fun extra(key: String, value: String): DiagnoseRecord {
        extras[key] = value
        return this
    }

    fun success(msg: String, start: Long = 0L, end: Long = 0L) {
        Log.i(tag, "[$sessionId] $module/$step success: $msg, cost=${end - start}, extra=$extras")
    }

    fun fail(msg: String) {
        Log.w(tag, "[$sessionId] $module/$step fail: $msg, extra=$extras")
    }
}
