// Stand-in for the host app's tab entrance parts (com.ss.android.ugc.aweme.goldbooster_api.entrance): which part of the entrance an operation touches.
package com.ss.android.ugc.aweme.goldbooster_api.entrance

enum class EntranceComponents {
    Icon,
    Lottie,
    Tips
}
