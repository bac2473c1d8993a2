/*
 * Holds one indeterminate spinner centred in a frame. show and hide set the spinner and the frame
 * together.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The spinner inside [LoadingView]: a progress bar in the middle of the view.
 */
class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context).apply {
        isIndeterminate = true
    }

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * Both visibilities are set, so a bar hidden by an earlier hide shows again along with its
     * frame.
     */
    fun show() {
        progressBar.visibility = VISIBLE
        visibility = VISIBLE
    }

    fun hide() {
        progressBar.visibility = GONE
        visibility = GONE
    }
}
