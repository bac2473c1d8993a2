// Stand-in for the host app's entrance content models (com.ss.android.ugc.aweme.goldbooster_api.entrance.model): icon, Lottie and tips data, built with a block, e.g. IconData { url = "..." }.
package com.ss.android.ugc.aweme.goldbooster_api.entrance.model

sealed class EntranceData

class IconData : EntranceData() {
    enum class IconType { Url, File, Resource }

    var type: IconType = IconType.Url
    var url: String? = null
    var width: Float = 0f
    var height: Float = 0f

    companion object {
        operator fun invoke(block: IconData.() -> Unit): IconData = IconData().apply(block)
    }
}

class LottieData : EntranceData() {
    enum class Type { Url, File }

    var type: Type = Type.File
    var filePath: String? = null
    var width: Float = 0f
    var height: Float = 0f
    var repeatCount: Int = 0
    var cancelWhenClick: Boolean = false

    companion object {
        operator fun invoke(block: LottieData.() -> Unit): LottieData = LottieData().apply(block)
    }
}

class TipsData : EntranceData() {
    var content: String? = null
    var duration: Long = 0L
    var dismissWhenClick: Boolean = false
    var needStartAnimation: Boolean = false

    companion object {
        operator fun invoke(block: TipsData.() -> Unit): TipsData = TipsData().apply(block)
    }
}
