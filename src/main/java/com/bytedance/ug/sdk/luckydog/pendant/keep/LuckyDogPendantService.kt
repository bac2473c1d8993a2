/*
 * Adapts the pendant service onto the PendantManager singleton. Show and hide requests are wrapped
 * in PendantTaskRunner tasks, so they may complete after the call returns. The activity variants
 * first ask PendantManager for that activity's layout and do nothing when it is null. Init,
 * release and the acked-time, scene-id and time-model accessors call PendantManager directly.
 */
package com.bytedance.ug.sdk.luckydog.pendant.keep

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckydog.api.pendant.PendantModel
import com.bytedance.ug.sdk.luckydog.base.task.pendant.ILuckyDogPendantService
import com.bytedance.ug.sdk.luckydog.pendant.PendantManager
import com.bytedance.ug.sdk.luckydog.pendant.PendantTaskRunner

class LuckyDogPendantService: ILuckyDogPendantService{
    override fun initPendant(model: PendantModel) {
        PendantManager.initPendant(model)
    }

    override fun isInit(): Boolean = PendantManager.isInit()

    override fun isInit(crossToken: String) : Boolean = PendantManager.isInit(crossToken)

    override fun showPendant(
        activity: Activity,
        params: FrameLayout.LayoutParams?,
        viewIndex: Int
    ) {
        // The lookup runs inside the task, so it reflects the activity's layout at the time the
        // task runs, not at the time showPendant was called.
        PendantTaskRunner.runTask {
            val layout = PendantManager.getLayout(activity)
            layout?.let {
                PendantManager.showLayout(it, params, viewIndex)
            }
        }
    }

    override fun hidePendant(activity: Activity) {
        PendantTaskRunner.runTask {
            val layout = PendantManager.getLayout(activity)
            layout?.let {
                PendantManager.hideLayout(it)
            }
        }
    }

    override fun showPendantInFrameLayout(
        frameLayout: FrameLayout,
        params: FrameLayout.LayoutParams?,
        viewIndex: Int
    ) {
        // Unlike showPendant, the caller's layout is used as given, with no lookup and no null
        // check.
        PendantTaskRunner.runTask {
            PendantManager.showLayout(frameLayout, params, viewIndex)
        }
    }

    override fun hidePendantInFrameLayout(frameLayout: FrameLayout) {
        PendantTaskRunner.runTask {
            PendantManager.hideLayout(frameLayout)
        }
    }

    /**
     * Runs directly rather than through PendantTaskRunner, unlike the show and hide methods.
     */
    override fun releasePendant() {
        PendantManager.releasePendant()
    }

    override fun updatePendantAckedTime(ackedTime: Int) {
        PendantManager.updateAckedTime(ackedTime)
    }

    override fun getPendantAckedTime(): Int {
        return PendantManager.getAckedTime()
    }

    override fun getPendantSceneId(): String {
        return PendantManager.getSceneId()
    }

    override fun getLocalTimeModel(): String {
        return PendantManager.getLocalTimeModel()
    }
}
