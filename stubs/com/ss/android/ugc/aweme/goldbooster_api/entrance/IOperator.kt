// Stand-in for the host app's tab entrance operator (com.ss.android.ugc.aweme.goldbooster_api.entrance), which no registry serves: the host draws the entrance; here an operator keeps what it was told to show per part and its click action.
package com.ss.android.ugc.aweme.goldbooster_api.entrance

import android.view.View
import com.ss.android.ugc.aweme.goldbooster_api.entrance.model.EntranceData
import com.ss.android.ugc.aweme.goldbooster_api.entrance.model.IconData
import com.ss.android.ugc.aweme.goldbooster_api.entrance.model.LottieData
import com.ss.android.ugc.aweme.goldbooster_api.entrance.model.TipsData
import java.util.concurrent.ConcurrentHashMap

interface IOperator {

    val level: OperateLevel

    /** Shows the data on the part of the entrance it belongs to, replacing what was there. */
    fun operate(data: EntranceData)

    fun setClickAction(listener: View.OnClickListener?)

    /** Puts the part back to the host's default. */
    fun recoverDefault(component: EntranceComponents)

    /** What is shown on the part now; null for the host's default. */
    fun current(component: EntranceComponents): EntranceData?

    companion object {
        fun from(level: OperateLevel): IOperator? = RecordingOperator(level)
    }

    private class RecordingOperator(override val level: OperateLevel) : IOperator {
        private val shown = ConcurrentHashMap<EntranceComponents, EntranceData>()

        @Volatile
        var clickAction: View.OnClickListener? = null
            private set

        override fun operate(data: EntranceData) {
            val component = when (data) {
                is IconData -> EntranceComponents.Icon
                is LottieData -> EntranceComponents.Lottie
                is TipsData -> EntranceComponents.Tips
            }
            shown[component] = data
        }

        override fun setClickAction(listener: View.OnClickListener?) {
            clickAction = listener
        }

        override fun recoverDefault(component: EntranceComponents) {
            shown.remove(component)
        }

        override fun current(component: EntranceComponents): EntranceData? = shown[component]
    }
}
