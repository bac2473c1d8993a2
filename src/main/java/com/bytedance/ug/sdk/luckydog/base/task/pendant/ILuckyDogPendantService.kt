/*
 * Defines how callers drive a pendant's lifecycle. A pendant is initialized from a model, attached
 * to or detached from either an activity or a supplied FrameLayout, with optional layout params
 * and a child index, and then released. The interface also exposes its acknowledged time and
 * identifiers.
 */
package com.bytedance.ug.sdk.luckydog.base.task.pendant

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckydog.api.pendant.PendantModel

interface ILuckyDogPendantService {
    fun initPendant(model: PendantModel)

    fun isInit(): Boolean

    fun isInit(crossToken: String): Boolean

    fun showPendant(
        activity: Activity,
        params: FrameLayout.LayoutParams?,
        viewIndex: Int
    )

    fun hidePendant(activity: Activity)

    fun showPendantInFrameLayout(
        frameLayout: FrameLayout,
        params: FrameLayout.LayoutParams?,
        viewIndex: Int
    )

    fun hidePendantInFrameLayout(frameLayout: FrameLayout)

    fun releasePendant()

    fun updatePendantAckedTime(ackedTime: Int)

    fun getPendantAckedTime(): Int

    fun getPendantSceneId(): String

    fun getLocalTimeModel(): String
}
