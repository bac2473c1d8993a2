/*
 * Resolves type 1 templates by picking the schema of the time range that contains the current
 * time. A first pass validates the ranges in order: each must end after it starts and must not
 * start before the previous one ended. The first violation reports a config error and returns
 * default. A second pass compares the current time in seconds against each half-open range and
 * returns the first match. Config errors are reported at most once per instance, and only
 * debuggable builds post a warning dialog to the main thread.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.c

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.bytedance.ies.uikit.dialog.AlertDialog
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.a.TemplateResolver
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.a.TemplateResolver.Companion.TAG
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b.RouterTemplate
import com.ss.android.ugc.aweme.flowersdk.feature.time_manager.TimeManager
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceLocator
import com.ss.android.ugc.aweme.flowersdk.host.api.AppVisibilityDepend

class TimeRangeResolver : TemplateResolver {

  /**
   * 当前时间段的开始时间
   */
  private var currentStart = 0L

  /**
   * 对应时间模板上一段时间的结束时间
   */
  private var lastEnd = 0L

  /**
   * 是否上报过配置错误
   */
  private var isReported = false

  override fun resolve(routerTemplate: RouterTemplate): String {
    val type = routerTemplate.type
    val default = routerTemplate.default
    val timeRanges = routerTemplate.timeRanges.toList()
    if (type != 1) {
      FlowerLogger.e(TAG,"type不为1，时间模板解析失败")
      return ""
    }
    // Validation pass over all ranges; it must finish before any range is matched, so a bad later
    // range rejects the whole template.
    for (timeRange in timeRanges) {
      currentStart = timeRange.start
      val start = currentStart
      val end = timeRange.end
      // Example: [100, 200) then [150, 300) fails because 150 is below the previous end of 200,
      // while [100, 200) then [200, 300) passes.
      if (lastEnd > currentStart) {
        reportConfigError()
        FlowerLogger.w(TAG,"时间段交叉，时间模板解析失败，default：$default")
        return default
      } else if (end <= start) {
        reportConfigError()
        FlowerLogger.w(TAG,"时间段开始时间大于结束时间，时间模板解析失败，default：$default")
        return default
      }
      // Remembered so the next range's start can be checked against it.
      lastEnd = end
    }
    for (timeRange in timeRanges) {
      // Divided by 1000 to match the range bounds, e.g. 150500 becomes 150; it is read afresh for
      // each range.
      val currentSeconds = TimeManager.instance.getCurrentTime() / 1000
      // Half-open test: for [100, 200), 199 matches and 200 does not, so adjacent validated ranges
      // never both match.
      if (currentSeconds >= timeRange.start && currentSeconds < timeRange.end) {
        val schema = timeRange.schema
        FlowerLogger.i(TAG,"时间模板解析成功，schema：$schema")
        // A matched range with an empty schema still returns default.
        return schema.ifEmpty { default }
      }
    }
    // Also reached when timeRanges is empty, because both loops are skipped.
    FlowerLogger.w(TAG,"当前时间未命中所有时间段，时间模板解析失败，default：$default")
    return default
  }

  /**
   * 上报配置错误
   */
  private fun reportConfigError() {
    FlowerLogger.w(TAG,"time template config is error")
    // Every error is logged, but only the first one per instance goes further.
    if (isReported) {
      return
    }
    // Set even in non-debuggable builds, so no later error on this instance can trigger a dialog.
    isReported = true
    if (FlowerSdk.isDebuggable()) {
      // Posted to the main looper because the dialog has to be built on the UI thread, whatever
      // thread called resolve.
      Handler(Looper.getMainLooper()).post(ShowConfigErrorDialog)
    }
  }

  /**
   * Single shared runnable that shows a warning alert on the host's top activity; if no activity
   * is found, nothing is shown.
   */
  private object ShowConfigErrorDialog : Runnable {
    override fun run() {
      val appVisibilityDepend = HostServiceLocator.getService(
          AppVisibilityDepend::class.java
      )
      var activity: Activity? = null
      // A missing host service leaves activity null, so the dialog is skipped.
      if (appVisibilityDepend != null) {
        appVisibilityDepend.getTopActivity()?.let { activity = it }
      }
      activity?.let {
        AlertDialog.Builder(it)
            .setTitle("⚠️⚠️⚠️⚠️⚠️⚠️")
            .setMessage("时间模版配置错误，要求配置时间连续递增且不能时间出现交叉，检查配置后重新配置")
            .setPositiveButton("确认", DismissClickListener)
            .show()
      }
    }

    /**
     * Shared listener whose only action is to close the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
      override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
      }
    }
  }
}
