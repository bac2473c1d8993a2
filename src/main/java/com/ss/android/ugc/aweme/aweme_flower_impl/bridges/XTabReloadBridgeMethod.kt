/*
 * Serves the "campaign.xtabReload" bridge call. handle reads a schema and some flags from the
 * params. It then reloads the hosting container, loads a new schema into it, reuses a pre-rendered
 * view, or schedules a pre-render. routeSchema or reloadContainer returns a Boolean, which handle
 * turns into a success or failure callback. The container view and the Android Context both come
 * from the context provider factory, and the container and pre-render paths return false when the
 * one they need is missing. A pre-render only goes ahead when the caller asks for it, free memory
 * is above the given threshold and the schema has a view_cache_key.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridges

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.CacheItem
import com.bytedance.ies.bullet.service.base.IPreRenderCallback
import com.bytedance.ies.bullet.service.base.IPreRenderService
import com.bytedance.ies.bullet.service.base.PoolResult
import com.bytedance.ies.bullet.service.base.standard.StandardServiceManager
import com.bytedance.ies.bullet.service.router.getQueryParameterSafely
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.optInt
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.pool.CampaignPreRenderOperation
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri
import com.ss.android.ugc.aweme.flowersdk.bullet.settings.BulletGlobalProps
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerSchemaHelper
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.SchemaHelper

@XBridgeMethod(name = "campaign.xtabReload", biz = "flower")
class XTabReloadBridgeMethod : XCoreBridgeMethod(), StatefulMethod {

    /**
     * Cache time used when the schema has no view_cache_time query parameter.
     */
    private val defaultCacheTime = 10L

    override val name = "campaign.xtabReload"

    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val schema = params.optString("schema")
        // isPrerender and onIdle count as set only when they equal exactly 1; any other value
        // means false.
        val isPrerender = params.optInt("isPrerender") == 1
        val idle = params.optInt("onIdle") == 1
        val availableMemoryThreshold = params.optInt("availableMemoryThreshold")
        // For calls that are not pre-renders this is always false, and routeSchema's load path
        // ignores it.
        val hasEnoughMemory = hasEnoughMemory(isPrerender, availableMemoryThreshold)
        // An empty schema means reloading whatever the container already shows; if that fails, the
        // callback gets code -3.
        if (BulletGlobalProps.isNonEmpty(schema)) {
            val success = routeSchema(schema, isPrerender, idle, hasEnoughMemory)
            if (success) {
                onSuccess(callback, linkedMapOf())
            } else {
                // Routing failures report code 0 with no message.
                onFailure(callback, 0)
            }
        } else {
            FlowerLogger.e("XTabReloadMethod", "schema is empty")
            val success = reloadContainer()
            if (success) {
                onSuccess(callback, linkedMapOf())
            } else {
                onFailure(callback, -3, "schema is null")
            }
        }
    }

    private fun reloadContainer(): Boolean {
        // Any exception while looking up or reloading the container is swallowed and reported as
        // false.
        runCatching {
            val containerView = provideContext(ContextProviderFactory::class.java)?.provideInstance(BulletContainerView::class.java)
            if (containerView != null) {
                containerView.reLoadUri()
                return true
            }
            return false
        }.onFailure {
            return false
        }
        return false
    }

    private fun routeSchema(
            schema: String,
            prerender: Boolean,
            onIdle: Boolean,
            hasEnoughMemory: Boolean
    ): Boolean {
        // There are three outcomes: pre-render when asked with enough memory, refuse a pre-render
        // request without it, and for ordinary loads use an existing pre-rendered cache before
        // loading the schema directly.
        if (prerender && hasEnoughMemory) {
            val uri = Uri.parse(schema)
            return schedulePreRender(uri, onIdle)
        } else if (prerender) {
            return false
        } else {
            if (hasPreRenderedCache(schema)) {
                return true
            } else {
                return loadSchemaIntoContainer(schema)
            }
        }
    }

    private fun loadSchemaIntoContainer(schema: String): Boolean {
        runCatching {
            val containerView = provideContext(ContextProviderFactory::class.java)?.provideInstance(BulletContainerView::class.java)
            if (containerView != null) {
                val bulletSchema = SchemaHelper.getRealSchema(schema)
                bulletSchema?.let {
                    // The schema from SchemaHelper is bound with the "campaign" config when
                    // CampaignUri accepts it, and with "BDUG_BID" otherwise.
                    val finalSchema = if (CampaignUri(it).isValid()) {
                        FlowerSchemaHelper.bindSchemaConfig(it, "campaign", null)
                    } else {
                        FlowerSchemaHelper.bindSchemaConfig(it, "BDUG_BID", null)
                    }
                    containerView.loadUri(finalSchema)
                }
                // Returns true whenever a container exists, even when getRealSchema yields null
                // and nothing is loaded.
                return true
            } else {
                return false
            }
        }.onFailure {
            return false
        }
        return false
    }

    private fun hasPreRenderedCache(schema: String): Boolean {
        var cacheItem: CacheItem? = null
        val bulletContainerView = provideContext(ContextProviderFactory::class.java)?.provideInstance(
            BulletContainerView::class.java)
        val provider = contextProviderFactory
        // A Context from the provider is needed before querying. The container view is passed to
        // fetch, and any non-null CacheItem counts as a hit.
        if (provider?.provideInstance<Context>(Context::class.java) != null) {
            cacheItem = bulletContainerView?.let {
                val preRenderService = StandardServiceManager.get(IPreRenderService::class.java)
                preRenderService?.let { service ->
                    val uri = Uri.parse(schema)
                    service.fetch(uri, true, false, it)
                }
            }
            return cacheItem != null
        } else {
            return false
        }
    }

    private fun hasEnoughMemory(isPrerender: Boolean, threshold: Int): Boolean {
        // Calls that are not pre-renders skip the memory query entirely.
        if (!isPrerender) return false
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        // A missing Context gives -1, which fails any threshold of -1 or above. For example, a
        // threshold of 300 with 512 MB free returns true.
        return getAvailableMemoryMb(context) > threshold
    }

    private fun schedulePreRender(uri: Uri, onIdle: Boolean): Boolean {
        val provider = contextProviderFactory
        val context = provider?.provideInstance<Context>(Context::class.java)
        // The value is later multiplied by 1000 in doPreRender, so the default of 10 reaches
        // preRender as 10000.
        val cacheTime =
            uri.getQueryParameterSafely("view_cache_time")?.toLong() ?: defaultCacheTime
        val viewCacheKey = uri.getQueryParameterSafely("view_cache_key")
        //没有就不预渲染
        if (!BulletGlobalProps.isNonEmpty(viewCacheKey)) {
            return false
        }
        if (context != null) {
            if (onIdle) {
                // Runs on the current thread's looper queue. The handler returns false, so it is
                // removed after one run. true is returned before the pre-render actually starts.
                Looper.myQueue().addIdleHandler {
                    doPreRender(context, uri, cacheTime)
                    false
                }
            } else {
                doPreRender(context, uri, cacheTime)
            }
            return true
        }
        return false
    }

    private fun doPreRender(context: Context, uri: Uri, cacheTime: Long) {
        val preRenderService = StandardServiceManager.get(IPreRenderService::class.java)
        // Does nothing when no IPreRenderService is registered. The outcome shows up only in
        // PreRenderCallback's log lines.
        preRenderService?.preRender(
            uri,
            context,
            cacheTime * 1000,
            PreRenderCallback(),
            CampaignPreRenderOperation(context, uri, "campaign")
        )
    }

    /**
     * Only logs the result; the pre-render outcome never reaches the bridge callback.
     */
    class PreRenderCallback : IPreRenderCallback {
        override fun onSuccess(sessionId: String) {
            FlowerLogger.i("XTabReloadMethod", "do prerender success")
        }

        override fun onFailed(result: PoolResult, errorMsg: String?) {
            FlowerLogger.e("XTabReloadMethod", "do prerender failed $errorMsg")
        }
    }

    private fun getAvailableMemoryMb(context: Context?): Long {
        if (context == null) return -1
        val memoryInfo = ActivityManager.MemoryInfo()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.getMemoryInfo(memoryInfo)
        // availMem is in bytes, and dividing by 2^20 gives whole megabytes, so 536870912 bytes
        // becomes 512.
        return memoryInfo.availMem / 0x100000L
    }

    companion object
}
