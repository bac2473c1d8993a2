/*
 * Supplies an error view for the Bullet container that always delegates to a default ErrorView
 * built from the same context. The FrameLayout itself holds no children; getView returns the
 * delegate's view instead.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.wrapper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.IErrorView
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.ErrorView

class WrapperErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IErrorView {
    /**
     * Assigned once in init and never replaced.
     */
    private val delegate: IErrorView
    init {
        delegate = ErrorView(context)
    }

    override fun getView(doClose: () -> Unit, doReLoad: () -> Unit): View {
        return delegate.getView(doClose, doReLoad)
    }

    override fun show() {
        delegate.show()
    }

    override fun hide() {
        delegate.hide()
    }
}
