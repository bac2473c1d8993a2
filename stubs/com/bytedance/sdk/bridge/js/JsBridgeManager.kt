// Stand-in for the JS bridge SDK's manager (com.bytedance.sdk.bridge.js), which no registry serves: keeps each WebView's bridge modules, finds the @BridgeMethod function serving a name and calls it with the page's JSON parameters; also keeps the JS events pages may subscribe to.
package com.bytedance.sdk.bridge.js

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.webkit.WebView
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

object JsBridgeManager {
    private const val TAG = "JsBridgeManager"

    /** Error code answered when no module serves the called name. */
    const val CODE_NOT_FOUND = -2

    private class Entry(val module: Any, val method: Method, webView: WebView?) {
        val webViewRef = WeakReference(webView)
    }

    private val byWebView = WeakHashMap<WebView, MutableMap<String, Entry>>()
    private val latest = ConcurrentHashMap<String, Entry>()
    private val events = ConcurrentHashMap<String, String>()

    /** Registers every @BridgeMethod function of [bridgeModule] for [webView]; the last module registered for a name serves it. */
    fun registerJsBridgeWithWebView(bridgeModule: Any, webView: WebView) {
        val found = bridgeMethodsOf(bridgeModule.javaClass)
        synchronized(byWebView) {
            val table = byWebView.getOrPut(webView) { LinkedHashMap() }
            for ((name, method) in found) {
                val entry = Entry(bridgeModule, method, webView)
                table[name] = entry
                latest[name] = entry
            }
        }
        if (found.isEmpty()) Log.w(TAG, "no @BridgeMethod in ${bridgeModule.javaClass.name}")
    }

    fun unregisterJsBridgeWithWebView(webView: WebView) {
        synchronized(byWebView) {
            byWebView.remove(webView)?.keys?.forEach { name ->
                if (latest[name]?.webViewRef?.get() === webView) latest.remove(name)
            }
        }
    }

    /** Lets pages subscribe to the JS event [event] with the given privilege ("public", "protected", "private"). */
    fun registerJsEvent(event: String, privilege: String) {
        events[event] = privilege
    }

    fun getJsEventPrivilege(event: String): String? = events[event]

    /** The bridge method names registered for [webView], or for any WebView when it is null. */
    fun getBridgeNames(webView: WebView? = null): Set<String> = synchronized(byWebView) {
        if (webView == null) HashSet(latest.keys) else HashSet(byWebView[webView]?.keys ?: emptySet())
    }

    /**
     * Calls the function serving [name] (registered for [webView], else for any WebView) with
     * [params]. The answer goes to [callback]; an unknown name answers code -2 and returns false.
     */
    @JvmOverloads
    fun call(
        name: String,
        params: JSONObject?,
        webView: WebView? = null,
        activity: Activity? = null,
        callback: (BridgeResult) -> Unit
    ): Boolean {
        val entry = synchronized(byWebView) {
            (if (webView != null) byWebView[webView]?.get(name) else null) ?: latest[name]
        }
        if (entry == null) {
            callback(BridgeResult(CODE_NOT_FOUND, null, "The JSBridge method is not found: $name"))
            return false
        }
        val answer = callback
        val view = webView ?: entry.webViewRef.get()
        val owner = activity ?: view?.context?.let { activityOf(it) }
        val context = object : IBridgeContext {
            override fun getActivity(): Activity? = owner
            override fun getWebView(): WebView? = view
            override fun callback(result: BridgeResult) = answer(result)
        }
        val json = params ?: JSONObject()
        val method = entry.method
        val args = arrayOfNulls<Any>(method.parameterCount)
        for (i in args.indices) {
            val annotations = method.parameterAnnotations[i]
            val type = method.parameterTypes[i]
            args[i] = when {
                annotations.any { it is BridgeContext } -> context
                else -> {
                    val param = annotations.filterIsInstance<BridgeParam>().firstOrNull()
                    valueOf(json, param?.value, param?.defaultString ?: "", type)
                }
            }
        }
        return try {
            method.invoke(entry.module, *args)
            true
        } catch (t: Throwable) {
            val cause = (t as? java.lang.reflect.InvocationTargetException)?.targetException ?: t
            Log.e(TAG, "call $name failed", cause)
            callback(BridgeResult(0, null, "${cause.javaClass.simpleName}: ${cause.message}"))
            true
        }
    }

    private fun bridgeMethodsOf(clazz: Class<*>): Map<String, Method> {
        val out = LinkedHashMap<String, Method>()
        var c: Class<*>? = clazz
        while (c != null && c != Any::class.java) {
            for (m in c.declaredMethods) {
                val annotation = m.getAnnotation(BridgeMethod::class.java) ?: continue
                if (!out.containsKey(annotation.value)) {
                    m.isAccessible = true
                    out[annotation.value] = m
                }
            }
            c = c.superclass
        }
        return out
    }

    private fun valueOf(json: JSONObject, key: String?, defaultString: String, type: Class<*>): Any? {
        val raw = if (key != null && json.has(key) && !json.isNull(key)) json.opt(key) else null
        return when (type) {
            String::class.java -> raw?.toString() ?: defaultString
            java.lang.Integer.TYPE, java.lang.Integer::class.java -> (raw as? Number)?.toInt() ?: raw?.toString()?.toDoubleOrNull()?.toInt() ?: defaultString.toIntOrNull() ?: 0
            java.lang.Long.TYPE, java.lang.Long::class.java -> (raw as? Number)?.toLong() ?: raw?.toString()?.toDoubleOrNull()?.toLong() ?: defaultString.toLongOrNull() ?: 0L
            java.lang.Double.TYPE, java.lang.Double::class.java -> (raw as? Number)?.toDouble() ?: raw?.toString()?.toDoubleOrNull() ?: defaultString.toDoubleOrNull() ?: 0.0
            java.lang.Float.TYPE, java.lang.Float::class.java -> (raw as? Number)?.toFloat() ?: raw?.toString()?.toFloatOrNull() ?: defaultString.toFloatOrNull() ?: 0f
            java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> when (raw) {
                is Boolean -> raw
                is Number -> raw.toInt() != 0
                null -> defaultString == "true"
                else -> raw.toString() == "true" || raw.toString() == "1"
            }
            JSONObject::class.java -> raw as? JSONObject
            JSONArray::class.java -> raw as? JSONArray
            else -> raw
        }
    }

    private fun activityOf(context: Context): Activity? {
        var c: Context? = context
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext ?: return null
        }
        return null
    }
}
