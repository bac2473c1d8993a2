// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the abilities of one bid; events go through HybridEventDispatcher.
package com.bytedance.ies.bullet.core

import com.bytedance.ies.bullet.core.kit.bridge.IEvent

class BulletAbility(val bid: String) {
    fun dispatchEvent(bid: String, event: IEvent): Int {
        return HybridEventDispatcher.dispatchEvent(bid, event)
    }
}
