// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: loads a resource per bid from the offline folder (channel/bundle) or over HTTP through OkHttp.
package com.bytedance.ies.bullet.kit.resourceloader

import android.net.Uri
import android.util.Log
import com.bytedance.ies.bullet.kit.resourceloader.model.RLChannelBundleModel
import com.bytedance.ies.bullet.service.base.ResourceFrom
import com.bytedance.ies.bullet.service.base.ResourceType
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class ResourceLoader private constructor(val bid: String) {

    @Volatile
    var config: ResourceLoaderConfig = ResourceLoaderConfig()

    /** Looks in the offline folder, then (unless the task's own loader order leaves it out) over HTTP. */
    fun loadSync(url: String, taskConfig: TaskConfig): ResourceInfo? {
        val sequence = taskConfig.loaderConfig?.loaderSequence?.takeIf { it.isNotEmpty() }
            ?: listOf(LoaderType.GECKO, LoaderType.BUILTIN, LoaderType.CDN)
        for (type in sequence) {
            val info = when (type) {
                LoaderType.GECKO, LoaderType.BUILTIN -> loadLocal(url, taskConfig, type)
                LoaderType.CDN -> loadRemote(url)
            }
            if (info != null) return info
        }
        return null
    }

    fun loadAsync(
        url: String,
        taskConfig: TaskConfig,
        resolve: (ResourceInfo) -> Unit,
        reject: (Throwable) -> Unit
    ) {
        executor.execute {
            try {
                val info = loadSync(url, taskConfig)
                if (info != null) resolve(info) else reject(IOException("resource not found: $url"))
            } catch (t: Throwable) {
                reject(t)
            }
        }
    }

    /**
     * Reads the channel and bundle from "channel"/"bundle" query parameters, from a
     * lynxview://channel/bundle address, or from the first path segment and the rest of an
     * http(s) address. Null when none fits.
     */
    fun parseChannelBundle(url: String?): RLChannelBundleModel? {
        if (url.isNullOrEmpty()) return null
        val uri = try {
            Uri.parse(url)
        } catch (t: Throwable) {
            return null
        }
        if (!uri.isHierarchical) return null
        val channel = uri.getQueryParameter("channel")
        val bundle = uri.getQueryParameter("bundle")
        if (!channel.isNullOrEmpty() && !bundle.isNullOrEmpty()) {
            return RLChannelBundleModel(channel, bundle.removePrefix("/"), true)
        }
        val scheme = uri.scheme ?: return null
        if (scheme.startsWith("lynxview")) {
            val host = uri.host
            val path = uri.path?.removePrefix("/")
            if (!host.isNullOrEmpty() && !path.isNullOrEmpty()) return RLChannelBundleModel(host, path, true)
            return null
        }
        if (scheme == "http" || scheme == "https") {
            val segments = uri.pathSegments
            if (segments.size >= 2) {
                return RLChannelBundleModel(segments[0], segments.drop(1).joinToString("/"), true)
            }
        }
        return null
    }

    private fun loadLocal(url: String, taskConfig: TaskConfig, type: LoaderType): ResourceInfo? {
        val dir = config.offlineDir ?: System.getProperty(ResourceLoaderConfig.DIR_PROPERTY) ?: return null
        var channel = taskConfig.channel
        var bundle = taskConfig.bundle
        if (channel.isEmpty() || bundle.isEmpty()) {
            val model = parseChannelBundle(url) ?: return null
            channel = model.channel
            bundle = model.bundlePath
        }
        val file = File(File(dir, channel), bundle)
        if (!file.isFile) return null
        val from = if (type == LoaderType.GECKO) ResourceFrom.GECKO else ResourceFrom.BUILTIN
        return ResourceInfo(url, file.absolutePath, ResourceType.DISK, from)
    }

    private fun loadRemote(url: String): ResourceInfo? {
        if (!(url.startsWith("http://") || url.startsWith("https://"))) return null
        return try {
            http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return null
                val body = response.body ?: return null
                val file = File.createTempFile("bullet_res_", ".bin")
                file.outputStream().use { out -> body.byteStream().copyTo(out) }
                ResourceInfo(url, file.absolutePath, ResourceType.DISK, ResourceFrom.CDN)
            }
        } catch (e: Throwable) {
            Log.w("ResourceLoader", "load $url failed: ${e.message}")
            null
        }
    }

    companion object {
        private val loaders = ConcurrentHashMap<String, ResourceLoader>()
        private val http by lazy { OkHttpClient() }
        private val executor by lazy { Executors.newCachedThreadPool() }

        @JvmStatic
        fun with(bid: String): ResourceLoader = loaders.getOrPut(bid) { ResourceLoader(bid) }
    }
}
