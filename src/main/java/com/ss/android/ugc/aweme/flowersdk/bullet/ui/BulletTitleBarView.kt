/*
 * Inflates a fixed layout into this frame and acts as a Bullet title bar, finding the back view,
 * title and background frame by id on each call instead of keeping references.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ies.bullet.ui.common.IBulletViewProvider
import com.ss.android.ugc.aweme.flower_plugin.R

class BulletTitleBarView(context: Context) : FrameLayout(context), IBulletViewProvider.IBulletTitleBar {

    init {
        val inflater = LayoutInflater.from(context)
        // Attaching to this frame lets getTitleBarRoot return the frame itself.
        inflater.inflate(R.layout.LIZ, this, true)
    }

    override fun getTitleBarRoot(): View = this

    override fun getBackView(): ImageView? {
        return findViewById(R.id.LIZLLL)
    }

    override fun getTitleView(): TextView? {
        return findViewById(R.id.LJIIIIZZ)
    }

    override fun setDefaultTitle(defaultTitle: CharSequence) {
        getTitleView()?.apply {
            // Fills only a null or empty title, so text already set is kept.
            if (text.isNullOrEmpty()) text = defaultTitle
        }
    }

    override fun setTitleBarBackgroundColor(color: Int) {
        findViewById<FrameLayout>(R.id.LJFF).apply {
            setBackgroundColor(color)
        }
    }
}
