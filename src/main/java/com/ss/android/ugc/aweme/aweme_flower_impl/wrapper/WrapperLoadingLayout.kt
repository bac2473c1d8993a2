/*
 * Supplies a loading view for the Bullet container and chooses its implementation once, during
 * construction. The default LoadingView is replaced by the task page's loading view from the gold
 * booster service when the flower stage is unknown, empty, or includes NOT_START. The getView,
 * show and hide calls all forward to that delegate, so the choice holds for the instance's whole
 * life.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.wrapper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.ILoadingView
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.aweme_flower_api.stage.IFlowerStageService
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.LoadingView
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.goldbooster_api.IGoldBoosterService

class WrapperLoadingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILoadingView {
    companion object {
        private const val TAG = "WrapperLoadingLayout"
    }

    /**
     * The default keeps the delegate non-null when no replacement is found. It is a var so that
     * init can swap it.
     */
    private var delegate: ILoadingView = LoadingView(context)

    init {
        // The lookups chain with safe calls, so a missing plugin or stage service gives a null
        // stageList, which counts as outside the stage.
        val flowerPluginService =
            ServiceManager.get().getService(IFlowerPluginService::class.java) as IFlowerPluginService?
        val flowerStageService =
            flowerPluginService?.getSubServiceOrNullSafely(IFlowerStageService::class.java) as IFlowerStageService?
        val stageList = flowerStageService?.getCurrentStage()
        // Outside the flower stage, the task page's loading view is preferred when available
        if (stageList.isNullOrEmpty() || stageList.contains(IFlowerStageService.Stage.NOT_START)) {
            // For example, [NOT_START] or an empty list reaches here, while a non-empty list
            // lacking NOT_START takes the else branch and keeps LoadingView.
            FlowerLogger2.log(
                TAG,
                "is not duration flower stage, and stage service is ${if (stageList == null) "null" else "not null"}"
            )
            val goldBoosterService =
                ServiceManager.get().getService(IGoldBoosterService::class.java) as IGoldBoosterService?
            val loadingView = goldBoosterService?.taskPage?.getLoadingView(context)
            // If the gold booster service, its task page or the returned view is null, the default
            // LoadingView remains.
            if (loadingView != null) {
                FlowerLogger2.log(TAG, "loading view of task page:${loadingView}")
                delegate = loadingView
            }
        } else {
            FlowerLogger2.log(TAG, "is duration flower stage")
        }
    }

    override fun getView(): View {
        // This calls the delegate's getView once for the log message and again for the return
        // value.
        FlowerLogger2.log(TAG, "get loading view of task page:${delegate.getView()}")
        return delegate.getView()
    }

    override fun show() {
        delegate.show()
    }

    override fun hide() {
        delegate.hide()
    }
}
