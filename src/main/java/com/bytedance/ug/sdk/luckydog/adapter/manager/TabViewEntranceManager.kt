/*
 * Lets callers swap the tab entrance's icon, Lottie animation or text tip, and restore each
 * default, through one shared operator. Each show method packs its arguments into the matching
 * data object and passes it to that operator. Each recover method asks the operator to restore the
 * default for one component.
 */
package com.bytedance.ug.sdk.luckydog.adapter.manager

import android.view.View
import com.ss.android.ugc.aweme.goldbooster_api.entrance.EntranceComponents
import com.ss.android.ugc.aweme.goldbooster_api.entrance.IOperator
import com.ss.android.ugc.aweme.goldbooster_api.entrance.OperateLevel
import com.ss.android.ugc.aweme.goldbooster_api.entrance.model.IconData
import com.ss.android.ugc.aweme.goldbooster_api.entrance.model.LottieData
import com.ss.android.ugc.aweme.goldbooster_api.entrance.model.TipsData

object TabViewEntranceManager {

    /**
     * The operator is created once, when the object is first used. Every call goes through ?., so
     * all methods do nothing while it is null.
     */
    private var operator: IOperator? = IOperator.from(
        OperateLevel.createOperateLevel(
            1000,
            "LuckyDog TabView Operator",
        )
    )

    /**
     * 显示图标
     * @param iconPath 图标文件路径
     * @param iconWidth 宽度
     * @param iconHeight 高度
     * @param clickListener 点击监听
     */
    fun showIcon(iconPath: String?, iconWidth: Float, iconHeight: Float, clickListener: View.OnClickListener) {
        // A null path skips both the icon and the click listener, so the listener is only attached
        // when an icon is sent.
        if (iconPath != null) {
            operator?.operate(
                IconData {
                    type = IconData.IconType.Url
                    url = "file://$iconPath"
                    width = iconWidth
                    height = iconHeight
                }
            )

            // The listener is set after the icon data is sent and is not cleared by this method.
            operator?.setClickAction(clickListener)
        }
    }

    /**
     * 显示lottie动画
     * @param lottieFilePath lottie文件路径
     * @param lottieWidth 宽度
     * @param lottieHeight 高度
     * @param isRepeat 是否循环播放
     * @param isClickDisappear 是否点击消失
     */
    fun showLottie(lottieFilePath: String?, lottieWidth: Float, lottieHeight: Float, isRepeat: Boolean, isClickDisappear: Boolean) {
        operator?.operate(
            LottieData {
                type = LottieData.Type.File
                filePath = lottieFilePath
                width = lottieWidth
                height = lottieHeight
                // A repeat count of Int.MAX_VALUE makes the animation loop in practice, and 0
                // means no repeat.
                repeatCount  = if (isRepeat) Int.MAX_VALUE else 0
                cancelWhenClick = isClickDisappear
            }
        )
    }

    /**
     * 文本提示
     * @param tipsContent 文本提示内容
     * @param showDuration 展示时长，不大于0时按Long.MAX_VALUE处理
     * @param isClickDisappear 是否点击消失
     * @param needAnimation 是否需要弹框动画
     */
    fun showTips(tipsContent: String?, showDuration: Long, isClickDisappear: Boolean, needAnimation: Boolean) {
        // A null text shows nothing and leaves any current tip alone.
        if (tipsContent != null) {
            operator?.operate(
                TipsData {
                    content = tipsContent
                    // Zero or negative, for example 0 or -5, becomes Long.MAX_VALUE, so the tip
                    // stays up. A value of 3000 is passed on unchanged.
                    duration = if (showDuration <= 0L) Long.MAX_VALUE else showDuration
                    dismissWhenClick = isClickDisappear
                    needStartAnimation = needAnimation
                }
            )
        }
    }

    /**
     * 恢复 - 图标
     */
    fun recoverIcon() {
        // Each recover call restores only its own component, so the icon, Lottie and tips can be
        // restored one at a time.
        operator?.recoverDefault(EntranceComponents.Icon)
    }

    /**
     * 恢复 - lottie动画
     */
    fun recoverLottie() {
        operator?.recoverDefault(EntranceComponents.Lottie)
    }

    /**
     * 恢复 - 文本提示
     */
    fun recoverTips() {
        operator?.recoverDefault(EntranceComponents.Tips)
    }
}
