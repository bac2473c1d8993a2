/*
 * Shows short or long toasts only when FlowerSdk reports a debuggable build. Each toast is posted
 * through ThreadUtils to the main thread, so callers on any thread can use it.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import android.widget.Toast
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk

object FlowerToast {

    fun showShortToast(text: CharSequence) {
        if (!FlowerSdk.isDebuggable()) return
        ThreadUtils.post(ShortToastRunnable(text))
    }

    fun showLongToast(text: CharSequence) {
        if (!FlowerSdk.isDebuggable()) return
        ThreadUtils.post(LongToastRunnable(text))
    }

    private class LongToastRunnable(private val text: CharSequence) : Runnable {
        override fun run() {
            // The context is read when the runnable runs, not when it is queued.
            Toast.makeText(FlowerSdk.getContext(), text, Toast.LENGTH_LONG).show()
        }
    }

    private class ShortToastRunnable(private val text: CharSequence) : Runnable {
        override fun run() {
            Toast.makeText(FlowerSdk.getContext(), text, Toast.LENGTH_SHORT).show()
        }
    }
}
