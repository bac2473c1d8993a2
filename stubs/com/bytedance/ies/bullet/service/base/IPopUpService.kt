// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: shows a schema as a popup and keeps the open popups.
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.IBulletUIService
import com.bytedance.ies.bullet.service.popup.ui.AbsPopupFragment

interface IPopUpService : IBulletUIService {
    val popupStack: List<AbsPopupFragment>?
}
