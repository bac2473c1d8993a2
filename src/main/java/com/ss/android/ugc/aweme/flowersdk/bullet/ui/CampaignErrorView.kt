/*
 * A single centred retry message that reloads on tap. The container calls getView to bind its
 * reload action, then toggles visibility through show and hide.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ies.bullet.service.base.IErrorView

/**
 * Shown by [CampaignBulletContainerView] when a page cannot load; a tap reloads when the container
 * offers a reload.
 */
class CampaignErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IErrorView {

    private val messageView = TextView(context).apply {
        text = "网络不给力，点击重试"
        gravity = Gravity.CENTER
    }

    /**
     * Null until getView runs, so a tap before binding does nothing. The close action offered with
     * it is not kept.
     */
    private var reload: (() -> Unit)? = null

    init {
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener { reload?.invoke() }
    }

    override fun getView(doClose: () -> Unit, doReLoad: () -> Unit): View {
        // A later getView replaces the reload action, and the same view instance is returned each
        // time.
        reload = doReLoad
        return this
    }

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = GONE
    }
}
