// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: experiment switches per bid, kept as set.
package com.bytedance.ies.bullet.service.base.utils

import java.util.concurrent.ConcurrentHashMap

object ExperimentParams {
    private val newUrl = ConcurrentHashMap<String, Boolean>()

    @JvmStatic
    fun setNewURL(bid: String, enabled: Boolean) {
        newUrl[bid] = enabled
    }

    @JvmStatic
    fun newURL(bid: String): Boolean = newUrl[bid] ?: false
}
