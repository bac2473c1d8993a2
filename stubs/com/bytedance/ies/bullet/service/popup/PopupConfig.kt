// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: what a popup was opened with: its session and bundle.
package com.bytedance.ies.bullet.service.popup

import android.os.Bundle

class PopupConfig(
    val sessionId: String,
    val bundle: Bundle?
)
