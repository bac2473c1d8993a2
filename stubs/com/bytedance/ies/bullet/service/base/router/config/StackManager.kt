// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: keeps the open container pages, oldest first.
package com.bytedance.ies.bullet.service.base.router.config

import com.bytedance.ies.bullet.service.base.IRouterAbilityProvider
import java.util.concurrent.CopyOnWriteArrayList

class StackManager private constructor() {
    private val stack = CopyOnWriteArrayList<IRouterAbilityProvider>()

    val activityList: List<IRouterAbilityProvider>
        get() = ArrayList(stack)

    fun push(page: IRouterAbilityProvider) {
        if (!stack.contains(page)) stack.add(page)
    }

    fun remove(page: IRouterAbilityProvider) {
        stack.remove(page)
    }

    fun top(): IRouterAbilityProvider? = stack.lastOrNull()

    companion object {
        private val INSTANCE = StackManager()

        // Callers use both StackManager.instance and StackManager.getInstance().
        @get:JvmName("instanceProperty")
        val instance: StackManager
            get() = INSTANCE

        @JvmStatic
        fun getInstance(): StackManager = INSTANCE
    }
}
