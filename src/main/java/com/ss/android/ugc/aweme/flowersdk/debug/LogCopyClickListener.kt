/*
 * Copies a fixed text to the clipboard on long press: the listener builds a plain-text ClipData
 * labelled FlowerSdkLog and hands it to a private extension that writes it only if
 * HeliosApiHook.preInvoke does not intercept.
 */
package com.ss.android.ugc.aweme.flowersdk.debug

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.bytedance.helios.statichook.api.ExtraInfo
import com.bytedance.helios.statichook.api.HeliosApiHook
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.util.ToastUtils

/**
 * @description 长按将文本复制到剪贴板
 */
internal class LogCopyClickListener(private val text: String?) : View.OnLongClickListener {
    /**
     * Reaches the clipboard through the context held by FlowerSdk; the pressed view is ignored.
     */
    override fun onLongClick(v: View?): Boolean {
        (FlowerSdk.getContext()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .apply {
                    this.hookSetPrimaryClip(ClipData(ClipDescription("FlowerSdkLog", arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)), ClipData.Item(text)))
                }
        ToastUtils.showLongToast("复制成功")
        // Returning false leaves the long click unconsumed, so Android may still run other
        // long-press handling.
        return false
    }
}

// 经 Helios 检查后再写入剪贴板，被拦截时不写入
private fun ClipboardManager.hookSetPrimaryClip(clip: ClipData) {
    if (HeliosApiHook().preInvoke(101807, "android/content/ClipboardManager", "setPrimaryClip", this, arrayOf<Any?>(clip),
                    "void", ExtraInfo(false, "(Landroid/content/ClipData;)V")).isIntercept()) {
        return
    }
    this.setPrimaryClip(clip)
}
