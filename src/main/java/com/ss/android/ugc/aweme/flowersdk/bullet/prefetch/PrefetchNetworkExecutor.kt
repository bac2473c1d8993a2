/*
 * Runs one prefetch request on the caller's thread and returns its body text. It looks up the
 * host's ApiFactory on every call, builds a CampaignCommonApi for the request's scheme and
 * authority, and sends the full url through it. call.execute() blocks until the response arrives.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.prefetch

import android.net.Uri
import com.bytedance.ies.tools.prefetch.INetworkExecutor
import com.bytedance.ies.tools.prefetch.PrefetchRequest
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.retrofit2.mime.TypedByteArray
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ApiFactory
import java.io.IOException

/**
 * Sends the prefetch processor's requests through the host network as [CampaignCommonApi] calls:
 * GET with the request's headers, any other method as a POST of its JSON body. The response body
 * text is returned; a missing host network, a failed call or an unsuccessful status throws, so
 * the processor records the request as failed.
 */
class PrefetchNetworkExecutor : INetworkExecutor {

    @Throws(Exception::class)
    override fun execute(request: PrefetchRequest): String {
        val network = HostServiceCenter.getService(ApiFactory::class.java)
            ?: throw IOException("no host network service")
        val uri = Uri.parse(request.url)
        // Keeps only the scheme and the authority (host and port) and drops the path, query and
        // fragment. The full url still goes to doGet or postBody, so the path and query reach the
        // server from there.
        val baseUrl = "${uri.scheme}://${uri.authority}"
        // The interceptor passes each request on unchanged.
        val api = network.create(CampaignCommonApi::class.java, baseUrl, Interceptor { it.proceed(it.request()) })
        // Makes one Header per map entry, so each header name carries a single value.
        val headers = request.headers.map { Header(it.key, it.value) }.toMutableList()
        FlowerLogger.d(TAG, "prefetch ${request.method} ${request.url}")
        val call = if (request.method.equals("GET", ignoreCase = true)) {
            api.doGet(request.url, null, headers)
        } else {
            // The body is the request data's toString() text as UTF-8 bytes. A request with no
            // data posts the empty JSON object.
            val body = (request.data?.toString() ?: "{}").toByteArray(Charsets.UTF_8)
            api.postBody(request.url, TypedByteArray("application/json; charset=utf-8", body), headers)
        }
        val response = call.execute()
        // An unsuccessful status throws with the code and url instead of returning the error body
        // as prefetched text.
        if (!response.isSuccessful) {
            throw IOException("prefetch failed, code=${response.code()}, url=${request.url}")
        }
        // A successful response with no body gives the empty string, not an exception.
        return response.body() ?: ""
    }

    companion object {
        private const val TAG = "Flower-Prefetch"
    }
}
