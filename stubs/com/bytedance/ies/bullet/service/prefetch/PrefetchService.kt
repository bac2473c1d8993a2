// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the data prefetch of a bid; records what was asked for and hands the work to the prefetch processor's owner.
package com.bytedance.ies.bullet.service.prefetch

import android.net.Uri
import android.util.Log
import com.bytedance.ies.bullet.service.base.IPrefetchService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

open class PrefetchService(prefetchProcessor: com.bytedance.ies.tools.prefetch.PrefetchProcessor) :
    BaseBulletService(), IPrefetchService {

    private val heldProcessor = prefetchProcessor
    private val requested = CopyOnWriteArrayList<String>()

    fun providePrefetchProcessor(): com.bytedance.ies.tools.prefetch.PrefetchProcessor = heldProcessor

    /** The urls asked for so far, oldest first. */
    fun requestedUrls(): List<String> = ArrayList(requested)

    open fun prefetch(url: String) {
        Log.i("PrefetchService", "[$bid] prefetch $url")
        requested.add(url)
        heldProcessor.prefetch(url)
    }

    override fun prefetchForRouter(schema: Uri) {
        prefetch(schema.toString())
    }

    open fun prefetchForView(schema: Uri) {
        prefetch(schema.toString())
    }

    open fun getCacheByScheme(url: Uri): JSONObject? = null
}
