/*
 * Reports the SDK's init lifecycle as flower_sdk_init monitor events using a small state machine.
 * reportStart moves the state to START and records a start time. A start while already in START is
 * reported as a repeat instead. reportSuccess or reportFailure then ends the START, reports the
 * cost time, and bumps the init counter. An end without a prior start is dropped.
 */
package com.ss.android.ugc.aweme.flowersdk.event_report

import android.os.SystemClock
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import org.json.JSONObject

/**
 * @description SDK 初始化事件上报
 */
object FlowerInitReporter {
    private const val TAG = "FlowerInitReporter"
    private const val INIT_TIMES_LOCK = "init_times"

    private enum class InitStatus {
        NOT_START, START, END, REPEAT
    }
    /**
     * Uptime in milliseconds at the last accepted start, read by reportEnd to compute cost_time.
     */
    private var startTime: Long = 0
    @Volatile
    private var status: InitStatus = InitStatus.NOT_START
    @Volatile
    private var initCount: Int = 1


    /**
     * A second start before an end does not reset startTime, so cost_time still measures from the
     * first start.
     */
    fun reportStart() {
        if(status == InitStatus.START){
            reportRepeat()
            return
        }

        status = InitStatus.START
        startTime = SystemClock.uptimeMillis()
        reportEvent("flower_sdk_init",
                mapOf("init_status" to InitStatus.START.toString().lowercase(), "init_times"  to initCount),
                mapOf("time_stamp" to System.currentTimeMillis())
        )
    }

    fun reportSuccess() {
        reportEnd(0, "succeed")
    }

    fun reportFailure(code: Int, resultMsg: String) {
        reportEnd(code, resultMsg)
    }

    fun reportRepeat(){
        reportEvent("flower_sdk_init",
                mapOf("init_status" to InitStatus.REPEAT.toString().lowercase()),
                mapOf("time_stamp" to System.currentTimeMillis())
        )
    }

    /**
     * Only acts in START state, so duplicate ends or ends without a start report nothing and do
     * not bump initCount.
     */
    private fun reportEnd(code: Int, msg: String){
        if(status != InitStatus.START){
            return
        }

        // With startTime 1000 and endTime 1250, cost_time is reported as 250 ms; uptime is used so
        // wall-clock changes do not skew it.
        val endTime = SystemClock.uptimeMillis()
        status = InitStatus.END
        reportEvent("flower_sdk_init",
                mapOf("init_status" to InitStatus.END.toString().lowercase(), "result_code" to code, "result_msg" to msg, "init_times" to initCount),
                mapOf("time_stamp" to System.currentTimeMillis(), "cost_time" to endTime - startTime)
        )

        // The increment happens after the end event, so that event carries the count of the init
        // that just finished.
        synchronized(INIT_TIMES_LOCK) {
            ++initCount
        }
    }

    /**
     * Copies the enumerable args (status, code, message, count) and the mutable args (timestamps,
     * cost) into two separate JSONObjects for monitorEvent2, after logging all three inputs.
     */
    private fun reportEvent(eventName: String, enumableArgs: Map<String, Any>, mutableArgs: Map<String, Any>) {
        LogServiceImpl.info(TAG, "reportEvent() called with: eventName = $eventName, enumableArgs = $enumableArgs, mutableArgs = $mutableArgs")

        FlowerSDKMonitor.monitorEvent2(eventName, JSONObject().let { jsonObject ->
            for(entry in enumableArgs){
                jsonObject.put(entry.key, entry.value)
            }
            return@let jsonObject
        }, JSONObject().let { jsonObject ->
            for(entry in mutableArgs){
                jsonObject.put(entry.key, entry.value)
            }
            return@let jsonObject
        })

    }
}
