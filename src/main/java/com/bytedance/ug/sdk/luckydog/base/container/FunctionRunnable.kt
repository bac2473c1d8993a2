/*
 * Wraps a Kotlin lambda as a Runnable so it can be posted to a handler.
 */
package com.bytedance.ug.sdk.luckydog.base.container

internal class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function.invoke()
    }

}
