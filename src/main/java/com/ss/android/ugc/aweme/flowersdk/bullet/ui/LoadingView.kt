/*
 * Provides a full-size loading overlay that a page container shows and hides through ILoadingView.
 * show builds and attaches the inner ProgressView on first use, then makes both views visible.
 * hide only changes visibility, and does nothing to the inner view before the first show because
 * it is still null.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.ILoadingView

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILoadingView {
    /**
     * Created lazily by ensureInnerView and stays null until the first show.
     */
    private var innerView: ProgressView? = null

    init {
        // Consume all touches so nothing underneath reacts while loading
        setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return true
            }
        })
    }

    override fun getView(): View {
        return this
    }

    override fun hide() {
        innerView?.hide()
        visibility = GONE
        innerView?.visibility = GONE
    }

    private fun ensureInnerView() {
        if(innerView == null) {
            innerView = ProgressView(context)
        }
        innerView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The view is re-added only when it is detached; removeAllViews first drops any other
        // children so the progress view is the only child.
        if(innerView?.parent == null) {
            removeAllViews()
            addView(innerView)
        }
    }

    override fun show() {
        ensureInnerView()
        innerView?.show()
        visibility = VISIBLE
        innerView?.visibility = VISIBLE
    }
}
