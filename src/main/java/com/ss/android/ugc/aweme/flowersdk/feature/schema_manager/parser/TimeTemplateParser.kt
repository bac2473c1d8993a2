/*
 * Resolves a type 1 template to the schema whose time window contains the current server time, and
 * returns an empty string for any other type. parse first checks that the ranges ascend without
 * overlapping, then scans them for a match. It falls back to the template's default when
 * validation fails, when no range matches, or when the matched schema is empty. Config errors are
 * logged every time. In debuggable builds they also post one alert dialog per parser instance to
 * the main thread.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.parser

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper

import com.bytedance.ies.uikit.dialog.AlertDialog
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.api.TemplateParser
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.api.TemplateParser.Companion.TAG
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model.RouterTemplate
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model.TimeRange
import com.ss.android.ugc.aweme.flowersdk.feature.time.FlowerTimeManager
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityProvider

internal class TimeTemplateParser : TemplateParser {

    private var lastRangeStart: Long = 0
    /**
     * End of the previous range during validation; each range must start at or after it.
     */
    private var lastRangeEnd: Long = 0
    /**
     * Set on the first config error, so the dialog is shown at most once per instance.
     */
    private var configErrorReported = false

    override fun parse(routerTemplate: RouterTemplate): String {
        val type = routerTemplate.type
        val defaultVal = routerTemplate.default
        val timeRangeArray: Array<TimeRange> = routerTemplate.timeRanges
        val timeRanges: List<TimeRange> = timeRangeArray.toList()

        if (type != 1) {
            FlowerLogger.e(TAG, "type不为1，时间模板解析失败")
            return ""
        }
        //时间配置合法性检查
        for (timeRange in timeRanges) {
            lastRangeStart = timeRange.start
            // Ranges are half-open, so touching ranges pass: [100,200) then [200,300) is fine, but
            // [100,200) then [150,300) fails because 200 > 150.
            if (lastRangeEnd > timeRange.start) {
                reportConfigError()
                FlowerLogger.w(TAG, "时间段交叉，时间模板解析失败，default：$defaultVal")
                return defaultVal
            }
            // Empty or inverted ranges are rejected, for example start 300 with end 300.
            if (timeRange.end <= timeRange.start) {
                reportConfigError()
                FlowerLogger.w(TAG, "时间段开始时间大于结束时间，时间模板解析失败，default：$defaultVal")
                return defaultVal
            }
            lastRangeEnd = timeRange.end
        }
        for (timeRange in timeRanges) {
            // Server time is divided by 1000 so it is compared in the seconds unit documented on
            // TimeRange.
            val currentTime = FlowerTimeManager.getServerTime() / 1000
            if (currentTime >= timeRange.start && currentTime < timeRange.end) {
                val schema = timeRange.schema
                FlowerLogger.i(TAG, "时间模板解析成功，schema：$schema")
                // A matched range whose schema is empty still yields the default.
                return schema.ifEmpty {
                    defaultVal
                }
            }
        }
        FlowerLogger.w(TAG, "当前时间未命中所有时间段，时间模板解析失败，default：$defaultVal")
        return defaultVal
    }

    private object ConfigErrorDialogTask : Runnable {
        private object DismissClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        }

        override fun run() {
            HostServiceCenter.getService(ActivityProvider::class.java)?.activity?.let {
                AlertDialog.Builder(it)
                    .setTitle("⚠️⚠️⚠️⚠️⚠️⚠️")
                    .setMessage("时间模版配置错误，要求配置时间连续递增且不能时间出现交叉，检查配置后重新配置")
                    .setPositiveButton("确认", DismissClickListener)
                    .show()
            }
        }
    }

    private fun reportConfigError() {
        FlowerLogger.w(TAG, "time template config is error")
        if (configErrorReported) {
            return
        }
        configErrorReported = true
        if (FlowerSdk.isDebuggable()) {
            Handler(Looper.getMainLooper()).post(ConfigErrorDialogTask)
        }
    }
}
