/*
 * A Kotlin function object that HostDependImpl's lite page config uses as its error view creator.
 * Each call builds a new ErrorView for the given Context.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import android.content.Context
import com.bytedance.ies.bullet.service.base.IErrorView
import com.ss.android.ugc.aweme.aweme_flower_impl.view.ErrorView

internal object ErrorViewFactory : (Context) -> IErrorView {

    override fun invoke(context : Context): IErrorView {
        return createErrorView(context)
    }

    private fun createErrorView(context: Context): IErrorView {
        return ErrorView(context)
    }

}
