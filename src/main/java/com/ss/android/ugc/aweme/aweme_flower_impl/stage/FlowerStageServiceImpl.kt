/*
 * Keeps the list of active campaign stages by reading a JSON stage schedule from the static
 * settings channel and timing each stage against the server clock. All parsing and stage
 * evaluation run on a private HandlerThread: startStageParse posts the parse, parseSetting
 * rebuilds mAllStageList and schedules mTask for each stage's start and end, and mTask recomputes
 * mCurrentStageList and notifies listeners. A settings change on the STATIC channel reruns the
 * parse. Locks are taken in the order mAllStageList, mCurrentStageList, mStageChangeListener, and
 * listeners are called on the handler thread while those locks are held.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.stage

import android.os.Handler
import android.os.HandlerThread

import com.bytedance.apm.ApmAgent
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.aweme_flower_api.stage.IFlowerStageService
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.getLongOrDefault
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.getStringOrDefault
import com.ss.android.ugc.aweme.bullet.utils.DefaultPathUtils
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.NumberProvider
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService

import org.json.JSONArray
import org.json.JSONObject

class FlowerStageServiceImpl : IFlowerStageService {
    
    /**
     * Registered listeners, kept free of duplicates. Guarded by its own monitor.
     */
    private val mStageChangeListener = ArrayList<(List<IFlowerStageService.Stage>) -> Unit>()
    /**
     * Every valid stage from the last successful parse, whether it is past, current or future.
     * Guarded by its own monitor.
     */
    private val mAllStageList = ArrayList<StageBean>()
    /**
     * The stages whose window holds the server time as of the last mTask run. getCurrentStage
     * returns copies of this list.
     */
    private val mCurrentStageList = ArrayList<IFlowerStageService.Stage>()

    /**
     * Shared Runnable, so each stage's start and end posts enqueue the same object and
     * removeCallbacksAndMessages(null) can cancel them all.
     */
    private val mTask = Runnable {
        stageChange()
    }

    private val mHandler: Handler
        
    /**
     * Starts the worker thread before anything can post to mHandler, then registers for settings
     * changes and runs one parse right away so stages load without waiting for a change.
     */
    init {
        val thread = HandlerThread(TAG)
        thread.start()
        mHandler = Handler(thread.looper)
        val service = SdkServiceCenter.getServiceSafely(IFlowerSettingsService::class.java)
        val res = service?.registerListener(IFlowerSettingsService.Channel.STATIC) { _: IFlowerSettingsService.Channel ->
            startStageParse()
        }
        startStageParse()
        ALog.d(TAG, "the res is $res the service is ${SdkServiceCenter.getServiceSafely(IFlowerSettingsService::class.java)} ")
    }

    private fun startStageParse() {
        mHandler.post {
            onSettingChanged()
        }
    }

    override fun getCurrentStage(): List<IFlowerStageService.Stage> {
        synchronized(mCurrentStageList) {
            return ArrayList(mCurrentStageList)
        }
    }

    /**
     * Returns false for a listener that is already present, as judged by equals. Otherwise it
     * returns the result of adding it.
     */
    override fun addStageChangeListener(listener: (List<IFlowerStageService.Stage>) -> Unit): Boolean {
        synchronized(mStageChangeListener) {
            if (mStageChangeListener.contains(listener)) return false
            return mStageChangeListener.add(listener)
        }
    }
    
    override fun removeStageChangeListener(listener: (List<IFlowerStageService.Stage>) -> Unit): Boolean {
        synchronized(mStageChangeListener) {
            if (!mStageChangeListener.contains(listener)) return false
            return mStageChangeListener.remove(listener)
        }
    }
    
    /**
     * Tests against the span from the earliest start to the latest end over all stages, not each
     * stage on its own. With stages 100–200 and 300–400, a server time of 250 counts as active.
     * With no stages it returns false.
     */
    override fun isInActiveTime(): Boolean {
        synchronized(mAllStageList) {
            val size = mAllStageList.size
            if (size == 0) return false
            var startTime: Long = Long.MAX_VALUE
            var endTime: Long = 0L
            for (stage in mAllStageList) {
                if (startTime > stage.startTime) {
                    startTime = stage.startTime
                }
                if (endTime < stage.endTime) {
                    endTime = stage.endTime
                }
            }
            ALog.d(TAG, "activity startTime : $startTime endTime: $endTime")
            val serviceTime = getServiceTime()
            return startTime <= serviceTime && endTime >= serviceTime
        }
    }

    /**
     * Only the first part logs the stage names. Listeners are iterated over a copy so a listener
     * may add or remove listeners during dispatch.
     */
    private fun dispatchStageChange(stages: List<IFlowerStageService.Stage>) {
        val builder = StringBuilder("[")
        for (stage in stages) {
            builder.append("$stage,")
        }
        ALog.d(TAG, "当前所处活动阶段： " + builder.append("]"))
        synchronized(mStageChangeListener) {
            for (listener in ArrayList(mStageChangeListener)) listener(stages)
        }
    }
    
    private fun onSettingChanged() {
        ALog.d(TAG, "on settings change")
        parseSetting(getSettings())
    }

    /**
     * Returns the empty string when the settings service or the key is missing, and parseSetting
     * treats that as "no change".
     */
    private fun getSettings(): String {
        val service = SdkServiceCenter.getServiceSafely(IFlowerSettingsService::class.java)
        if (service != null) {
            val value = service.getSetting(IFlowerSettingsService.Channel.STATIC, "fe.time_stage.time_stage_list")
            if (value != null) {
                return value.toString()
            }
        }
        return ""
    }

    /**
     * An empty setting or malformed JSON returns before anything is cleared, so the previous
     * stages and their pending timers stay in effect.
     */
    private fun parseSetting(setting: String) {
        if (setting.isEmpty()) {
            ALog.d(TAG, "setting is null or empty $setting")
            return
        }
        ALog.d(TAG, "start parse settings")
        synchronized(mAllStageList) {
            val stageInfoArray = try {
                JSONArray(setting)
            } catch (e: Exception) {
                ALog.d(TAG, "Exception when parse stage info: $e")
                val eventData = JSONObject()
                eventData.put("status", CODE_PARSE_EXCEPTION)
                ApmAgent.monitorEvent("flower_integration_stage_service", eventData, JSONObject(), JSONObject())
                null
            } ?: return
            // Drop timers of the previous configuration before rebuilding the stage list
            mHandler.removeCallbacksAndMessages(null)
            mAllStageList.clear()
            // An entry is kept only when start is before end, both are non-zero and the name
            // passes DefaultPathUtils.isNotNullOrEmpty. For example, start 1000 with end 500 is
            // logged as a time error and skipped.
            for (i in 0 until stageInfoArray.length()) {
                val stageInfoData = stageInfoArray.getJSONObject(i)
                val stageName = stageInfoData.getStringOrDefault("stage_name", "")
                val startTime = stageInfoData.getLongOrDefault("start_time_ms", 0L)
                val endTime = stageInfoData.getLongOrDefault("end_time_ms", 0L)
                if (startTime >= endTime) {
                    ALog.d(TAG, "time config error , $startTime $endTime")
                } else if (DefaultPathUtils.isNotNullOrEmpty(stageName) && startTime != 0L && endTime != 0L) {
                    addInternal(mAllStageList, StageBean(stageName, startTime, endTime))
                } else {
                    ALog.d(TAG, "stage conf error $stageName $startTime $endTime")
                }
            }
            // With no valid stages no timer was scheduled, so one mTask run is posted to clear the
            // current stages and tell listeners the list is now empty.
            if (mAllStageList.isEmpty()) {
                mHandler.post(mTask)
            }
        }
    }

    /**
     * Rebuilds the current list from every stored stage and dispatches it. A stage that matches no
     * known name is reported as NOT_START.
     */
    private fun stageChange() {
        synchronized(mAllStageList) {
            synchronized(mCurrentStageList) {
                mCurrentStageList.clear()
                for (stage in mAllStageList) {
                    if (isInTime(stage)) {
                        ALog.d(TAG, "stage ${stage.stageName} is in time")
                        mCurrentStageList.add(convert(stage.stageName))
                    }
                }
                dispatchStageChange(mCurrentStageList)
            }
        }
    }

    private fun convert(stageName: String): IFlowerStageService.Stage {
        return when (stageName) {
            "residual_heat" -> IFlowerStageService.Stage.ENDING
            "free_time" -> IFlowerStageService.Stage.FREE
            "fire_work" -> IFlowerStageService.Stage.NEW_YEAR_EVE
            "winter_olympics" -> IFlowerStageService.Stage.WINTER_OLYMPIC
            "warm_up" -> IFlowerStageService.Stage.RESERVE
            "collect_card" -> IFlowerStageService.Stage.CARD_COLLECTION
            else -> IFlowerStageService.Stage.NOT_START
        }
    }

    /**
     * The window includes both endpoints, so a stage counts at exactly its start time and at
     * exactly its end time.
     */
    private fun isInTime(stage: StageBean): Boolean {
        ALog.d(TAG, "current time is ${getServiceTime()}")
        val startTime = stage.startTime
        val endTime = stage.endTime
        val serviceTime = getServiceTime()
        return startTime <= serviceTime && endTime >= serviceTime
    }
    
    /**
     * Server time in milliseconds from the NumberProvider service, or 0 when that service is
     * missing, in which case no stage with a positive start counts as in time.
     */
    private fun getServiceTime(): Long {
        return SdkServiceCenter.getServiceSafely(NumberProvider::class.java)?.getNumber() ?: 0L
    }
    
    private fun addInternal(list: ArrayList<StageBean>, stage: StageBean): Boolean {
        // Both delays are measured from the current server time. With time 1000 and a stage of
        // 1500–3000, mTask is posted after 500 ms and again after 2000 ms.
        val startDelay = stage.startTime - getServiceTime()
        val endDelay = stage.endTime - getServiceTime()
        // Re-evaluate the current stages when this stage begins and when it ends
        if (startDelay > 0L) {
            mHandler.postDelayed(mTask, startDelay)
        } else {
            // A stage whose start has already passed triggers an immediate re-evaluation, and no
            // end timer is set if its end has passed too. The stage is still added to the list.
            mHandler.post(mTask)
        }
        if (endDelay > 0L) {
            mHandler.postDelayed(mTask, endDelay)
        }
        ALog.d(TAG, "current time is ${getServiceTime()}")
        return list.add(stage)
    }
    
    data class StageBean(
        val stageName: String,
        val startTime: Long,
        val endTime: Long
    )

    companion object {
        private const val CODE_PARSE_EXCEPTION = 0
        private const val TAG = "FlowerStageServiceImpl"
    }
}
