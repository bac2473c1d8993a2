/*
 * A Kotlin function object that HostDependImpl's lite page config uses as its loading view
 * creator. Each call builds a new LoadingView for the given Context.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import android.content.Context
import com.bytedance.ies.bullet.service.base.ILoadingView
import com.ss.android.ugc.aweme.aweme_flower_impl.view.LoadingView

internal object LoadingViewFactory : (Context) -> ILoadingView {

    override fun invoke(context : Context): ILoadingView {
        return createLoadingView(context)
    }

    private fun createLoadingView(context: Context): ILoadingView {
        return LoadingView(context)
    }

}
