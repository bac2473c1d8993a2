/*
 * Shows short or long toasts only when FlowerSdk.isDebuggable() is true, posting them to the main
 * thread so callers may use any thread.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import android.widget.Toast

import com.ss.android.ugc.aweme.flowersdk.FlowerSdk

object ToastUtils {

    fun showShortToast(text: CharSequence) {
        if (FlowerSdk.isDebuggable()) {
            MainThreadUtils.post(ShortToastRunnable(text))
        }
    }

    fun showLongToast(text: CharSequence) {
        if (FlowerSdk.isDebuggable()) {
            MainThreadUtils.post(LongToastRunnable(text))
        }
    }

    private class ShortToastRunnable(private val text: CharSequence) : Runnable {
        override fun run() {
            // The context is fetched from FlowerSdk when the runnable runs on the main thread.
            Toast.makeText(FlowerSdk.getContext(), text, Toast.LENGTH_SHORT).show()
        }
    }

    private class LongToastRunnable(private val text: CharSequence) : Runnable {
        override fun run() {
            Toast.makeText(FlowerSdk.getContext(), text, Toast.LENGTH_LONG).show()
        }
    }
}
