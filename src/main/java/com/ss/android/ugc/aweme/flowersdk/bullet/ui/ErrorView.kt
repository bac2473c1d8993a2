/*
 * A centred vertical column with a message, a reload button and a close button fills the whole
 * view. The view starts hidden, and show and hide only switch its visibility. The buttons do
 * nothing until getView binds the container's actions to them.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ies.bullet.service.base.IErrorView

/**
 * The campaign container's error page: a message with a reload and a close button, built in code.
 * getView binds the buttons to the actions the container offers.
 */
class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IErrorView {

    private val reloadButton = Button(context).apply { text = "重新加载" }
    private val closeButton = Button(context).apply { text = "关闭" }

    init {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply {
                text = "网络不给力，请稍后重试"
                gravity = Gravity.CENTER
            })
            addView(reloadButton)
            addView(closeButton)
        }
        // The column fills the frame, so the centred content sits in the middle of the whole error
        // area.
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Consume touches so the page underneath does not react while the error shows
        setOnTouchListener { _, _ -> true }
        // Hidden from construction, so adding the view to a container shows nothing until show is
        // called.
        visibility = GONE
    }

    override fun getView(doClose: () -> Unit, doReLoad: () -> Unit): View {
        // Each getView replaces both listeners, so a second binding drops the earlier container's
        // actions.
        reloadButton.setOnClickListener { doReLoad() }
        closeButton.setOnClickListener { doClose() }
        return this
    }

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = GONE
    }
}
