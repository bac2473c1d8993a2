/*
 * Adapts a Kotlin lambda to Runnable, running it and discarding its result.
 */
package com.bytedance.ug.sdk.luckydog.base.pagerelease

internal class Function0Runnable(private val action: () -> Any?) : Runnable {
    override fun run() {
        action.invoke()
    }
}
