// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: an error a Lynx page reports.
package com.bytedance.ies.bullet.service.base.lynx

class LynxError(
    val code: Int = 0,
    val msg: String? = null
)
