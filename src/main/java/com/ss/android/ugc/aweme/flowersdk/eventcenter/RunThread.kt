package com.ss.android.ugc.aweme.flowersdk.eventcenter

/**
 * Chooses where EventCenter2 invokes a listener's onMessage; any value other than MAIN and
 * EXECUTOR runs it inline on the posting thread.
 */
enum class RunThread {
    //当前线程
    POSTED,
    //主线程
    MAIN,
    //线程池线程
    EXECUTOR
}
