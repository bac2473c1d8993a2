/*
 * Supplies a loading view for the Bullet container that always delegates to a default LoadingView.
 * The FrameLayout itself holds nothing; getView hands back the delegate's view.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.wrapper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.ILoadingView
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.LoadingView

class WrapperLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILoadingView {
    private val delegate: ILoadingView
    init {
        delegate = LoadingView(context)
    }

    override fun getView(): View {
        // The Kotlin property access reads the delegate's getView().
        return delegate.view
    }

    override fun show() {
        delegate.show()
    }

    override fun hide() {
        delegate.hide()
    }
}
