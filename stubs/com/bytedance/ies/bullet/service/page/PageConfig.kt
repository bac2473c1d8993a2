// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the page settings, made with a Builder.
package com.bytedance.ies.bullet.service.page

import android.app.Activity
import android.content.Context
import com.bytedance.ies.bullet.service.base.IErrorView
import com.bytedance.ies.bullet.service.base.ILoadingView
import com.bytedance.ies.bullet.service.base.IPageConfig

class PageConfig private constructor(
    override val activityClazz: Class<out Activity>?,
    override val loadingViewCreator: ((Context) -> ILoadingView)?,
    override val errorViewCreator: ((Context) -> IErrorView)?
) : IPageConfig {

    class Builder {
        private var activityClazz: Class<out Activity>? = null
        private var loadingViewCreator: ((Context) -> ILoadingView)? = null
        private var errorViewCreator: ((Context) -> IErrorView)? = null

        fun setActivityClazz(clazz: Class<out Activity>): Builder = apply { activityClazz = clazz }

        fun setLoadingViewCreator(creator: (Context) -> ILoadingView): Builder = apply { loadingViewCreator = creator }

        fun setErrorViewCreator(creator: (Context) -> IErrorView): Builder = apply { errorViewCreator = creator }

        fun build(): PageConfig = PageConfig(activityClazz, loadingViewCreator, errorViewCreator)
    }
}
