// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: diagnosis settings.
package com.bytedance.ies.bullet.service.base.diagnose

class DiagnoseConfig(
    var enabled: Boolean = false,
    var tag: String = "BulletDiagnose"
)
