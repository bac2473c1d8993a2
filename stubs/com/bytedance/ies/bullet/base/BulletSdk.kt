// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the SDK entry; remembers which bids were made ready.
package com.bytedance.ies.bullet.base

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

object BulletSdk {
    const val DEFAULT_BID = "default_bid"

    private val readyBids = CopyOnWriteArraySet<String>()

    @Volatile
    var applicationContext: Context? = null
        private set

    @JvmStatic
    fun ensureDefaultBidReady(context: Context) {
        applicationContext = context.applicationContext ?: context
        readyBids.add(DEFAULT_BID)
    }

    @JvmStatic
    fun isBidReady(bid: String): Boolean = readyBids.contains(bid)
}
