/*
 * Validates each red-rain entry against the previous one: it must start before it ends and must
 * not start before the previous entry ends. A failed check reports a closed status to
 * RedRainMonitor and writes a log. In debuggable builds it also posts a warning dialog to the main
 * thread. While dialogRef is set, no further dialog is shown, and the dialog's button clears it.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.redrain

import android.os.Handler
import android.os.Looper
import com.bytedance.ies.uikit.dialog.AlertDialog
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.redrain.data.RedRainData
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityProvider
import android.content.DialogInterface
import java.lang.ref.WeakReference

/**
 * 红包雨配置合法性检查
 * 要求配置的时间连续递增且不能时间有交叉
 */
object RedRainConfigChecker {

    private const val TAG ="RedRainConfigChecker"

    /**
     * Set once a dialog is shown and cleared by its button; only touched from main-thread
     * callbacks.
     */
    private var dialogRef: WeakReference<AlertDialog>? = null

    /**
     * 检查配置是否合法
     */
    fun checkConfig(old: RedRainData?, currentRain: RedRainData): Boolean {
        return if (old == null) { //无上一场配置
            if (currentRain.startTime < currentRain.endTime) {
                true
            } else {
                reportConfigError()
                false
            }
        } else { //有上一场配置
            // Example: if old ends at 100, an entry from 100 to 200 passes, but one starting at 90
            // overlaps and fails.
            if (old.endTime <= currentRain.startTime && currentRain.startTime < currentRain.endTime) {
                true
            } else {
                reportConfigError()
                false
            }
        }
    }

    private fun reportConfigError() {
        RedRainMonitor.reportClosed()
        FlowerLogger.log(TAG,"the config is error, check has config correctly")
        if (FlowerSdk.isDebuggable()){
            // Posting to the main looper lets the dialog code run on the UI thread even when
            // checkConfig is called from another thread.
            Handler(Looper.getMainLooper()).post(ShowErrorDialogRunnable)
        }
    }

    private object ShowErrorDialogRunnable : Runnable {
        override fun run() {
            if (dialogRef != null) {
                return
            }
            HostServiceCenter
                .getService(ActivityProvider::class.java)?.let {
                    it.activity?.let { activity ->
                        if (!activity.isFinishing) {
                            val dialog = AlertDialog.Builder(activity)
                                .setTitle("\u26a0\ufe0f\u26a0\ufe0f\u26a0\ufe0f\u26a0\ufe0f\u26a0\ufe0f\u26a0\ufe0f")
                                .setMessage("红包雨信息配置错误，要求配置时间连续递增且不能时间出现交叉，检查配置后重新配置")
                                .setPositiveButton("确认", DismissClickListener)
                                .show()
                            dialogRef = WeakReference(dialog)
                        }
                    }
                }
        }
    }

    private object DismissClickListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialogRef?.get()?.dismiss()
            dialogRef = null
        }
    }

}
