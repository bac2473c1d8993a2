/*
 * Shows a debug screen of log text: a toolbar with a search box and Share and Clear buttons sits
 * above a scrollable text view. Once a posted runnable runs, the fragment registers itself with
 * FlowerLogHub as a Logger2 and loads the hub's existing text. From then on, every log callback
 * appends a line through appendLogText, which moves to the main thread when needed. Typing in the
 * search box re-highlights every match in the shown text, and a long press copies the whole text
 * to the clipboard. onDestroy unregisters the fragment from the hub.
 */
package com.ss.android.ugc.aweme.flowersdk.debug

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.helios.statichook.api.ExtraInfo
import com.bytedance.helios.statichook.api.HeliosApiHook
import com.bytedance.scalpel.scenemanager.core.SceneInterface
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogShareImpl
import com.ss.android.ugc.aweme.flowersdk.util.MainThreadUtils
import com.ss.android.ugc.aweme.flowersdk.util.ToastUtils
import com.ss.android.ugc.route_monitor.impl.ViewEventTracker
import java.util.Locale

internal class FlowerLogFragment : Fragment(), SceneInterface, Logger2 {

    /**
     * Root vertical layout returned by onCreateView, holding the toolbar first and the scroll area
     * below it.
     */
    private lateinit var contentView: LinearLayout

    /**
     * Holds the accumulated log; the logger callbacks, the search highlighter, Clear and the copy
     * action all read or write it, so it must be assigned in onCreateView before the hub can call
     * in.
     */
    private lateinit var logShowTextView: TextView

    /**
     * Share button, assigned in createToolbar; clicks go to SaveLogClickListener.
     */
    private lateinit var saveLogToLocalView: TextView

    private lateinit var clearLogView: TextView

    /**
     * 创建数据搜索输入框
     */
    private fun createSearchInput(inflater: LayoutInflater): EditText {
        return EditText(inflater.context).apply {
            hint = "搜索 log"
            setSingleLine()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // editableText is null until the text view holds an editable buffer
                    // (TextView.append switches it to one), and in that case nothing is
                    // highlighted.
                    logShowTextView.editableText?.let { editable ->
                        editable.clearSpans()

                        // Both sides are lowercased with Locale.ROOT so matching ignores case,
                        // e.g. searching "ERR" marks both "err" and "Err"; the indices found are
                        // then applied to the original text.
                        val logContent = logShowTextView.text?.toString()?.lowercase(Locale.ROOT)
                        val searchText = s?.toString()?.lowercase(Locale.ROOT)

                        if (searchText.isNullOrEmpty() || logContent.isNullOrEmpty()) {
                            return@let
                        }

                        val logLength = logContent.length
                        val searchLength = searchText.length
                        var nextSearchIndex = 0
                        while (nextSearchIndex < logLength) {
                            val idx = logContent.indexOf(searchText, nextSearchIndex)
                            if (idx == -1) {
                                break
                            }
                            // Two spans over the same range give each match red text on a yellow
                            // background.
                            editable.setSpan(
                                ForegroundColorSpan(Color.RED),
                                idx,
                                idx + searchLength,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                            )
                            editable.setSpan(
                                BackgroundColorSpan(Color.YELLOW),
                                idx,
                                idx + searchLength,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                            )
                            // Resume after the end of the match, so matches never overlap: in
                            // "aaaa", searching "aa" marks 0–2 and 2–4 but not 1–3.
                            nextSearchIndex = idx + searchLength
                        }
                        // Reassigning the text makes the view redraw with the new spans.
                        logShowTextView.text = editable
                    }
                }
            })
        }
    }

    /**
     * 创建 tool bar
     */
    private fun createToolbar(inflater: LayoutInflater): View {
        val toolbarView = LinearLayout(inflater.context)
        toolbarView.orientation = LinearLayout.HORIZONTAL
        toolbarView.weightSum = 1f

        // 添加搜索输入框
        val searchInput = createSearchInput(inflater)
        // Width 0 with weight 1 makes the search box take all the width the two wrap-content
        // buttons leave over.
        toolbarView.addView(
            searchInput, LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                weight = 1f
            }
        )

        // 添加按钮事件
        val buttonPadding = resources.displayMetrics.density.toInt() * 10

        // 分享日志
        saveLogToLocalView = TextView(inflater.context)
        saveLogToLocalView.text = "Share"
        saveLogToLocalView.setBackgroundColor(Color.argb(75, 0, 255, 0))
        // buttonPadding truncates density to Int before scaling, so a density of 2.75 gives 2 * 10
        // = 20 px on every side.
        saveLogToLocalView.setPadding(
            buttonPadding, buttonPadding, buttonPadding, buttonPadding
        )
        // SaveLogClickListener is a nested class with no reference back to the fragment; it only
        // asks LogShareImpl to share.
        saveLogToLocalView.setOnClickListener(SaveLogClickListener())
        toolbarView.addView(
            saveLogToLocalView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        // 清理数据
        clearLogView = TextView(inflater.context)
        clearLogView.text = "Clear"
        clearLogView.setBackgroundColor(Color.argb(75, 255, 0, 0))
        clearLogView.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
        clearLogView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ViewEventTracker.onViewClick(v)
                ViewEventTracker.onViewClick(v)
                // Clears what this view shows and LogShareImpl's cache; later log lines keep
                // appending to the now empty text.
                logShowTextView.text = SpannableStringBuilder()
                LogShareImpl.clearCache()
            }
        })

        toolbarView.addView(
            clearLogView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        return toolbarView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val scrollViewer = ScrollView(inflater.context)
        contentView = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL

            addView(
                createToolbar(inflater), ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

        }

        val logContentView = FrameLayout(inflater.context)
        // Registration waits for this runnable on the view's queue, so logShowTextView is already
        // assigned when the hub first calls a logger method; the text is reset and the hub's
        // backlog from getLogText appended first.
        logShowTextView = TextView(inflater.context).apply {
            post(object : Runnable {
                override fun run() {
                    FlowerLogHub.addLogger(this@FlowerLogFragment)
                    logShowTextView.text = SpannableStringBuilder()
                    appendLogText(FlowerLogHub.getLogText())
                }
            })
        }
        logShowTextView.isLongClickable = true
        logShowTextView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                try {
                    // If getContext() returns null, the cast to ClipboardManager throws and the
                    // catch below shows the failure toast.
                    val clipboardManager =
                        FlowerSdk.getContext()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    setPrimaryClipChecked(
                        clipboardManager, ClipData(
                            ClipDescription("FlowerSdkLog", arrayOf("text/plain")),
                            ClipData.Item(logShowTextView.text)
                        )
                    )
                    ToastUtils.showLongToast("复制成功")
                } catch (e: Throwable) {
                    LogServiceImpl.info(
                        "FlowerLogFragment", "copy log to board with exception:\n", e
                    )
                    ToastUtils.showShortToast("复制失败，请单击 Save 按钮来保存日志")
                }
                // Returning false leaves the long click unconsumed.
                return false
            }

            /**
             * 经 Helios 检查后写入剪贴板，被拦截时不写入
             */
            private fun setPrimaryClipChecked(manager: ClipboardManager, data: ClipData) {
                // When the Helios pre-invoke check reports an intercept, the clip is not written
                // and the method returns without any signal to the caller.
                if (HeliosApiHook().preInvoke(
                        101807, "android/content/ClipboardManager", "setPrimaryClip", manager,
                        arrayOf<Any?>(data), "void", ExtraInfo(false, "(Landroid/content/ClipData;)V")
                    ).isIntercept
                ) {
                    return
                }
                manager.setPrimaryClip(data)
            }
        })

        logContentView.addView(
            logShowTextView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        scrollViewer.addView(
            logContentView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        val scrollLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Added after the toolbar, so the scrolling log sits below it.
        contentView.addView(scrollViewer, scrollLayoutParams)

        return contentView
    }

    override fun onDestroy() {
        // Unregister so the hub stops calling this fragment's logger methods once it is destroyed.
        FlowerLogHub.removeLogger(this)
        super.onDestroy()
    }

    override fun info(tag: String, message: String) {
        // Each plain entry is appended as "tag: message" plus a newline, whatever the level.
        appendLogText("$tag: $message\n")
    }

    override fun warn(tag: String, message: String) {
        appendLogText("$tag: $message\n")
    }

    override fun info(tag: String, message: String, t: Throwable) {
        // Only the stack frames are appended, joined by newlines after the message; the
        // throwable's type and message are not included.
        appendLogText("$tag: $message\n" + t.stackTrace.joinToString("\n"))
    }

    override fun debug(tag: String, message: String) {
        appendLogText("$tag: $message\n")
    }

    override fun warn(tag: String, message: String, t: Throwable) {
        appendLogText("$tag: $message\n" + t.stackTrace.joinToString("\n"))
    }

    override fun error(tag: String, message: String) {
        appendLogText("$tag: $message\n")
    }

    /**
     * 追加日志信息
     */
    private fun appendLogText(text: String) {
        // Views may only be changed on the main thread, so calls from other threads are posted
        // there and appended later.
        if (MainThreadUtils.isMainThread()) {
            logShowTextView.append(text)
        } else {
            MainThreadUtils.post(object : Runnable {
                override fun run() {
                    logShowTextView.append(text)
                }
            })
        }
    }

    override fun getSceneFullName(): String {
        // Names this screen for SceneInterface as a fixed slash-separated class path; the simple
        // name below is the bare class name.
        return "com/ss/android/ugc/aweme/flowersdk/debug/FlowerLogFragment"
    }

    override fun getSceneSimpleName(): String {
        return "FlowerLogFragment"
    }

    /**
     * Share click handler; each click is reported to ViewEventTracker and then triggers
     * LogShareImpl.share().
     */
    class SaveLogClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ViewEventTracker.onViewClick(v)
            ViewEventTracker.onViewClick(v)
            LogShareImpl.share()
        }
    }
}
