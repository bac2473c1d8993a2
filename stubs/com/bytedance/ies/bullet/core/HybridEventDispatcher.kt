// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: keeps the containers of each bid and hands an event to every one of them.
package com.bytedance.ies.bullet.core

import android.util.Log
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object HybridEventDispatcher {
    private val receivers = ConcurrentHashMap<String, CopyOnWriteArrayList<IBulletContainer>>()

    @JvmStatic
    fun register(bid: String, container: IBulletContainer) {
        val list = receivers.getOrPut(bid) { CopyOnWriteArrayList() }
        if (!list.contains(container)) list.add(container)
    }

    @JvmStatic
    fun unregister(container: IBulletContainer) {
        receivers.values.forEach { it.remove(container) }
    }

    /** Returns how many containers of the bid got the event. */
    @JvmStatic
    fun dispatchEvent(bid: String, event: IEvent): Int {
        val list = receivers[bid] ?: return 0
        Log.i("HybridEventDispatcher", "dispatch ${event.name} to ${list.size} container(s) of $bid")
        list.forEach { it.onEvent(event) }
        return list.size
    }
}
