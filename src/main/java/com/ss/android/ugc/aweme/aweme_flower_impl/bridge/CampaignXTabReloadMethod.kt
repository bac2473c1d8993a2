/*
 * Handles the bridge call campaign.xtabReload. Depending on its flags, it prerenders a schema into
 * the campaign pool, accepts an existing pooled view, loads the schema into the current container,
 * or reloads the current page when no schema is given. handle reads the flags and the memory
 * check, and dispatchSchema picks one path. The helpers get the container and Context from the
 * context provider and the pool service registered under campaign. Each path returns only a
 * boolean, which handle turns into onSuccess or onFailure.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridge

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.CacheItem
import com.bytedance.ies.bullet.service.base.IPoolService
import com.bytedance.ies.bullet.service.base.IPreRenderCallback
import com.bytedance.ies.bullet.service.base.PoolResult
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.router.getQueryParameterSafely
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.optInt
import com.bytedance.ies.xbridge.optString
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.text.StringChecker
import com.ss.android.ugc.aweme.flowersdk.bullet.util.CampaignUrlBuilder
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.SchemaManager

/**
 * route
 * campaign.xtabReload
 *
 * params(JSON)
 * - schema: string
 * - isPrerender: int
 * - onIdle: int
 * - availableMemoryThreshold: int
 *
 */

class CampaignXTabReloadMethod : XCoreBridgeMethod() {

    companion object {
        private const val methodName = "campaign.xtabReload"
        private const val logTag = "XTabReloadMethod"
        /**
         * Prerender cache lifetime in seconds, used when the schema has no view_cache_time;
         * preRender turns it into milliseconds.
         */
        private const val defaultCacheTime = 10L
    }

    override val name: String
        get() = methodName

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val schema = optString(params, "schema")
        val isPrerender = optInt(params, "isPrerender") == 1
        val onIdle = optInt(params, "onIdle") == 1
        val availableMemoryThreshold = optInt(params, "availableMemoryThreshold")
        // Always false when isPrerender is off, so available memory is only queried for prerender
        // requests.
        val determineByMemory = isAvailableMemoryAbove(isPrerender, availableMemoryThreshold)
        if (StringChecker.isNonEmpty(schema)) {
            if (dispatchSchema(schema, isPrerender, onIdle, determineByMemory)) {
                onSuccess(callback, mutableMapOf())
            } else {
                onFailure(callback, 0)
            }
        } else {
            FlowerLogger.w(logTag, "schema is empty")
            //容错处理：执行原有的reload逻辑
            if(reloadCurrentView()) {
                onSuccess(callback, mutableMapOf())
            } else {
                onFailure(callback, -3, "schema is null")
            }
        }
    }

    private fun reloadCurrentView(): Boolean {
        return runCatching {
            val containerContext = provideContext(ContextProviderFactory::class.java)
            val containerView = containerContext?.provideInstance(BulletContainerView::class.java) ?: return false
            containerView.reLoadUri()
            true
        }.getOrElse { false }
    }

    private fun dispatchSchema(schema: String, isPrerender: Boolean, onIdle: Boolean, isAvailableMemory: Boolean): Boolean {
        // A prerender request never falls through to loading, so a prerender with too little
        // memory fails rather than loading the page. Only non-prerender requests check the pool
        // cache and then load into the current container.
        if (isPrerender && isAvailableMemory) {
            return prerenderWithCache(Uri.parse(schema), onIdle)
        } else if (isPrerender) {
            // preRender未执行（isAvailableMemory === false）
            return false
        } else if (hasPrerenderCache(schema)) {
            // 已经有预渲染的缓存了
            return true
        } else if (loadSchemaUri(schema)) {
            return true
        } else {
            return false
        }
    }

    private fun loadSchemaUri(schema: String): Boolean {
        return runCatching {
            val containerContext = provideContext(ContextProviderFactory::class.java)
            val containerView = containerContext?.provideInstance(BulletContainerView::class.java) ?: return false
            // A schema that SchemaManager cannot parse loads nothing, but the method still returns
            // true once a container view exists.
            SchemaManager.parseSchema(schema)?.let {
                containerView.loadUri(CampaignUrlBuilder.convertSchema(it, "campaign", null))
            }
            true
        }.getOrElse { false }
    }

    private fun hasPrerenderCache(schema: String): Boolean {
        val containerContext = provideContext(ContextProviderFactory::class.java)
        // 容器为预渲染容器的，不继续执行
        val containerView = containerContext?.provideInstance(BulletContainerView::class.java) ?: return false
        contextProviderFactory?.provideInstance(Context::class.java) ?: return false
        val poolService = ServiceCenter.instance().get("campaign", IPoolService::class.java)
        var cacheItem: CacheItem? = null
        poolService?.let {
            // Any non-null item from the campaign pool for this URI counts as a cache hit; with no
            // pool service, cacheItem stays null and the result is false.
            cacheItem = it.fetch(Uri.parse(schema), true, false, containerView)
        }
        return cacheItem != null
    }

    private fun isAvailableMemoryAbove(isPrerender: Boolean, threshold: Int): Boolean {
        if (!isPrerender) return false
        // The comparison is strict and in megabytes: with a threshold of 2048, 2048 MB available
        // gives false and 2049 gives true. Without a Context the size is -1.
        return getAvailableMemoryMb(contextProviderFactory?.provideInstance(Context::class.java)) > threshold
    }

    private fun prerenderWithCache(uri: Uri, onIdle: Boolean): Boolean {
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        // view_cache_time is read as whole seconds, so view_cache_time=30 becomes 30000 ms in
        // preRender; when it is absent, the default 10 becomes 10000 ms.
        val cacheTime = getQueryParameterSafely(uri, "view_cache_time")?.toLong() ?: defaultCacheTime
        val cacheKey = getQueryParameterSafely(uri, "view_cache_key")
        // Prerendering needs both a Context and a non-empty view_cache_key; otherwise nothing is
        // scheduled and the call reports failure.
        if (context != null && StringChecker.isNonEmpty(cacheKey)) {
            if(onIdle) {
                // Returning false removes the idle handler after one run, so the prerender happens
                // once, when this thread's message queue next goes idle; true is returned before
                // it runs.
                Looper.myQueue().addIdleHandler {
                    preRender(context, uri, cacheTime)
                    false
                }
            } else {
                preRender(context, uri, cacheTime)
            }
            return true
        }
        return false
    }

    private fun preRender(context: Context, uri: Uri, cacheTime: Long) {
        val poolService =
            ServiceCenter.instance()
                .get("campaign", IPoolService::class.java)
        // With no campaign pool service registered, no prerender happens, yet prerenderWithCache
        // has already returned true.
        if (poolService != null) {
            poolService.preRender(
                uri,
                context,
                cacheTime * 1000,
                PreRenderCallback()
            )
        }
    }

    private fun getAvailableMemoryMb(context: Context?): Long {
        context?.let {
            val memoryInfo = ActivityManager.MemoryInfo()
            val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(memoryInfo)
            // availMem is in bytes, and dividing by 1024*1024 gives whole megabytes, so 3221225472
            // bytes gives 3072.
            return memoryInfo.availMem / (1024 * 1024)
        }
        return -1
    }

    class PreRenderCallback : IPreRenderCallback {
        override fun onSuccess() {
            FlowerLogger.i(logTag, "do prerender success")
        }

        override fun onFailed(result: PoolResult, errorMsg: String?) {
            FlowerLogger.w(logTag, "do prerender failed $errorMsg")
        }
    }
}
