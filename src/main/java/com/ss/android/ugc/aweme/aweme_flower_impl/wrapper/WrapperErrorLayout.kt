/*
 * Supplies an error view for the Bullet container and picks its implementation once, at
 * construction. It starts from the default ErrorView and switches to the task page's error view
 * from the gold booster service when the flower stage is unknown, empty, or includes NOT_START.
 * Every IErrorView call then forwards to that delegate, so the choice is fixed for the life of the
 * instance.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.wrapper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.IErrorView
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginService
import com.ss.android.ugc.aweme.aweme_flower_api.stage.IFlowerStageService
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.ErrorView
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.goldbooster_api.IGoldBoosterService

class WrapperErrorLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IErrorView {

    companion object {
        private const val TAG = "WrapperErrorLayout"
    }

    /**
     * Starts as the default, so the delegate is never null even when no service supplies a
     * replacement. It is a var only so that init can swap it.
     */
    private var delegate: IErrorView = ErrorView(context)

    init {
        // Each lookup is nullable and chained with safe calls. A missing plugin or stage service
        // leaves stageList null, which the check below treats as being outside the stage.
        val flowerPluginService =
            ServiceManager.get().getService(IFlowerPluginService::class.java) as IFlowerPluginService?
        val flowerStageService =
            flowerPluginService?.getSubServiceOrNullSafely(IFlowerStageService::class.java) as IFlowerStageService?
        val stageList = flowerStageService?.getCurrentStage()
        // Outside the flower stage, the task page's error view is preferred when available
        if (stageList.isNullOrEmpty() || stageList.contains(IFlowerStageService.Stage.NOT_START)) {
            // For example, a stage list of [NOT_START] takes this branch. A non-empty list without
            // NOT_START falls to the else branch and keeps the default view.
            FlowerLogger2.log(
                TAG,
                "is not duration flower stage, and stage service is ${if (stageList == null) "null" else "not null"}"
            )
            val goldBoosterService =
                ServiceManager.get().getService(IGoldBoosterService::class.java) as IGoldBoosterService?
            val errorView = goldBoosterService?.taskPage?.getErrorView(context)
            // When the gold booster service, its task page or the returned view is null, the
            // default ErrorView stays in use.
            if (errorView != null) {
                FlowerLogger2.log(TAG, "error view of task page:${errorView}")
                delegate = errorView
            }
        } else {
            FlowerLogger2.log(TAG, "is duration flower stage")
        }
    }

    /**
     * Returns the delegate's view, not this FrameLayout. The close and reload callbacks are passed
     * through unchanged.
     */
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
