/*
 * Builds a debug screen in code with three stacked buttons. The first clears the host UrlRouter
 * through the shared TokenSyncClickListener. The other two read the act_token or act_common entry
 * from the host's HostInfo extras. Each of those two opens a dialog that shows the value,
 * pretty-printed when it is a JSON object. Long-pressing the dialog text copies the raw value
 * through LogCopyClickListener. The scene name methods identify this fragment to the scene
 * manager.
 */
package com.ss.android.ugc.aweme.flowersdk.debug

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.scalpel.scenemanager.core.SceneInterface
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.route_monitor.impl.ViewEventTracker

/**
 * @description 调试页面：同步并查看本地 token
 */
class TokenUnionDebugFragment : Fragment() , SceneInterface{

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The let chain passes the context and the buttons built so far forward as a Pair, then a
        // Triple. If container is null, no buttons are built and the method returns null, so no
        // view is shown.
        return container?.context?.let { context ->
            Button(context)
                    .apply {
                        this.text = "syncTokenToClipboard"
                        this.setOnClickListener(TokenSyncClickListener.instance)
                    }
                    .let { syncTokenToClipboardButton -> Pair(context, syncTokenToClipboardButton) }
        }?.let { (context, syncTokenToClipboardButton) ->
            Button(context)
                    .apply {
                        this.text = "本地 token"
                        this.setOnClickListener {
                            ViewEventTracker.onViewClick(it)
                            ViewEventTracker.onViewClick(it)
                            showDialog(this@TokenUnionDebugFragment.fetchActToken())
                        }
                    }
                    .let { localTokenButton -> Triple(context, syncTokenToClipboardButton, localTokenButton) }
        }?.let { (context, syncTokenToClipboardButton, localTokenButton) ->
            Button(context)
                    .apply {
                        this.text = "act_common"
                        this.setOnClickListener {
                            ViewEventTracker.onViewClick(it)
                            ViewEventTracker.onViewClick(it)
                            showDialog(this@TokenUnionDebugFragment.fetchCommonToken())
                        }
                    }
                    .let { actCommonButton -> Triple(syncTokenToClipboardButton, localTokenButton, actCommonButton) }
        }?.let { (syncTokenToClipboardButton, localTokenButton, actCommonButton) ->
            LinearLayout(container?.context).apply {
                this.orientation = LinearLayout.VERTICAL
                this.addView(syncTokenToClipboardButton)
                this.addView(localTokenButton)
                this.addView(actCommonButton)
            }
        }

    }

    /**
     * Returns an empty string when the host gives no HostInfo or no extras. Returns null when the
     * extras exist but have no act_token key.
     */
    private fun fetchActToken(): String? {
        val hostInfo = HostServiceCenter.getService(HostInfo::class.java)
        val extras = hostInfo?.extras
        return if (extras != null) extras["act_token"] else ""
    }

    /**
     * Same lookup as fetchActToken, keyed by act_common.
     */
    private fun fetchCommonToken(): String? {
        val hostInfo = HostServiceCenter.getService(HostInfo::class.java)
        val extras = hostInfo?.extras
        return if (extras != null) extras["act_common"] else ""
    }

    /**
     * For a value such as {"a":1}, returns the object re-serialized across several indented lines.
     * Anything that is not a JSON object falls back to the unchanged input, such as a bare string
     * or an array where asJsonObject throws, or null. The fallback works because runCatching
     * returns originText on any exception.
     */
    private fun prettyPrintJson(originText: String?): String? {
        return runCatching {
            val jsonElement = JsonParser().parse(originText)
            val jsonObject = jsonElement.asJsonObject

            val gson = GsonBuilder().setPrettyPrinting().create()
            gson.toJson(jsonObject)
        }.getOrDefault(originText)
    }

    /**
     * Skips silently when the fragment is not attached and context is null. Otherwise it shows the
     * text in a scrollable, touch-outside-cancelable dialog.
     */
    private fun showDialog(text: String?){
        context?.let { ctx ->
            Dialog(ctx).run {
                val tv = TextView(ctx)
                tv.text = prettyPrintJson(text)
                // The copy listener gets the original text, not the pretty-printed form shown on
                // screen.
                tv.setOnLongClickListener(LogCopyClickListener(text))
                val scrollView = ScrollView(this@TokenUnionDebugFragment.context)
                scrollView.addView(tv)

                this.setContentView(scrollView)
                this.setCanceledOnTouchOutside(true)
                show()
            }
        }
    }

    /**
     * Returns the class path with slashes as the scene's full name; getSceneSimpleName returns
     * only the class name.
     */
    override fun getSceneFullName(): String {
        return "com/ss/android/ugc/aweme/flowersdk/debug/TokenUnionDebugFragment"
    }

    override fun getSceneSimpleName(): String {
        return "TokenUnionDebugFragment"
    }
}
