/*
 * Picks the XTab notice badge to show by keeping a priority queue of pending tasks, fed by red
 * rain start and end callbacks and by stage changes. After every add or remove, the head task is
 * run: a card collection or red rain task shows a badge built from static settings, and an empty
 * queue hides it. Construction subscribes both listeners, applies the current stage at once and
 * reports whether setup succeeded. Every queue change and the head dispatch that follows it run
 * inside synchronized(taskQueue).
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.xtab_manager

import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.aweme_flower_api.settings.IFlowerRedRainService
import com.ss.android.ugc.aweme.aweme_flower_api.settings.IFlowerSettingsManager
import com.ss.android.ugc.aweme.aweme_flower_api.settings.api.IRedRainStatusListener
import com.ss.android.ugc.aweme.aweme_flower_api.settings.bean.RedRainInfo
import com.ss.android.ugc.aweme.aweme_flower_api.stage.IFlowerStageService
import com.ss.android.ugc.aweme.aweme_flower_impl.FlowerServiceRegistry
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger
import com.ss.android.ugc.aweme.aweme_flower_impl.xtab_manager.model.XTabResource
import com.ss.android.ugc.aweme.xtab.XTabService
import java.util.Comparator
import java.util.PriorityQueue

class XtabManagerInitializer : IRedRainStatusListener {
  // 任务队列，待执行的任务
  private val taskQueue = PriorityQueue<TaskBean>(10, TaskPriorityComparator())
  /**
   * The source of the last badge shown; it is reported again when that badge is hidden.
   */
  private var currentResource = ""

  init {
    var initSuccess = true
    val redRainService = FlowerServiceRegistry.getSubService(
      IFlowerRedRainService::class.java)
    redRainService?.subscribeRainStatus(0L, this)
    initSuccess = initSuccess && redRainService != null

    val stageService = FlowerServiceRegistry.getSubService(
      IFlowerStageService::class.java)
    // The listener registration's Boolean result counts toward initSuccess.
    initSuccess = initSuccess && stageService != null && stageService.addStageChangeListener {
      onStageChanged(it)
    }
    // Applies the current stage right away instead of waiting for the first change.
    stageService?.getCurrentStage()?.let { onStageChanged(it) }

    FlowerLogger.log(TAG, "init ${if (initSuccess) "success" else "fail"}")
    XTabMonitor.reportStatus(initSuccess)
  }

  private fun onStageChanged(stages: List<IFlowerStageService.Stage>) {
    FlowerLogger.log(TAG, "current stage is $stages")
    synchronized(taskQueue) {
      if (containsCardCollection(stages)) {
        enqueueTask(taskQueue, TaskBean(TASK_CODE_CARD_COLLECTION,
                                           PRIORITY_CARD_COLLECTION))
      } else {
        removeTask(taskQueue, TaskBean(TASK_CODE_CARD_COLLECTION,
                                           PRIORITY_CARD_COLLECTION))
      }
    }
  }

  private fun resetResource() {
    if (XTabService.isXTabNoticeHintShowing(35)) {
      XTabService.hideXTabNoticeHint(35)
      // Reports the hide under the source of the badge that was last shown.
      XTabMonitor.reportHide(currentResource)
    }
    ALog.d(TAG, "reset xtab resource to default")
  }

  private fun showResource(isRedRain: Boolean, rainId: String = "") {
    val s: XTabResource? = FlowerServiceRegistry.getSubService(IFlowerSettingsManager::class.java)?.getSettings(
      IFlowerSettingsManager.Channel.STATIC, getResourceKey(isRedRain, rainId),
      XTabResource::class.java)
    ALog.d(TAG, "xtab resource change : $s")
    // If no settings exist for the key, nothing is shown and any earlier badge stays.
    s?.let {
      val endTime = try {
        // For red rain the rain id is parsed as the end time, so a non-numeric id gives 0L; card
        // collection uses the fixed constant.
        if (isRedRain) rainId.toLong() else RESOURCE_CARD_DEFAULT_END_TIME
      } catch (e : Exception) {
        0L // 解析时间戳出错
      }
      XTabService.showXTabNoticeHint(35, endTime,
                                     it.topBarBadgeText, it.xTabBarBadgeLottie)
      currentResource = if (isRedRain) "red_rain" else "card_collection"
      XTabMonitor.reportShow(currentResource)
    }
  }

  private fun getResourceKey(isRedRain: Boolean, rainId: String): String {
    return if (isRedRain) "client.xtab_resource.rain_resource.$rainId"
    else "client.xtab_resource.card_resource"
  }


  override fun onRedRainStart(redRain: RedRainInfo, aheadTime: Long) {
    synchronized(taskQueue) {
      enqueueTask(taskQueue, TaskBean(TASK_CODE_RED_RAIN, PRIORITY_RED_RAIN,
                                         redRain.id))
    }
  }

  override fun onRedRainEnd(redRain: RedRainInfo) {
    synchronized(taskQueue) {
      // 去除所有红雨任务
      removeTask(taskQueue, TaskBean(TASK_CODE_RED_RAIN, PRIORITY_RED_RAIN))
    }
  }

  private fun containsCardCollection(stages: List<IFlowerStageService.Stage>): Boolean {
    return stages.contains(IFlowerStageService.Stage.CARD_COLLECTION)
  }

  private fun enqueueTask(taskQueue: PriorityQueue<TaskBean>, taskBean: TaskBean): Boolean {
    val flag = taskQueue.add(taskBean)
    FlowerLogger.log(TAG, "current size is ${taskQueue.size}")
    // Runs the head after every add, so a badge that is already shown is shown again.
    executeTask(taskQueue.peek())
    return flag
  }

  private fun removeTask(taskQueue: PriorityQueue<TaskBean>, taskBean: TaskBean): Boolean {
    // 去除所有taskCode相同的任务
    val iterator = taskQueue.iterator()
    while (iterator.hasNext()) {
      val curValue = iterator.next()
      // Matches on taskCode alone, so every red rain task is removed whatever its rainId.
      if (taskBean.taskCode == curValue.taskCode) {
        iterator.remove()
      }
    }
    FlowerLogger.log(TAG, "current size in remove is : ${taskQueue.size}")
    // An empty queue gives a null head, which hides the badge.
    executeTask(taskQueue.peek())
    return true
  }

  private fun executeTask(top: TaskBean?) {
    FlowerLogger.log(TAG, "current task is : $top")
    if (top == null) {
      resetResource()
      return
    }
    when (top.taskCode) {
      TASK_CODE_CARD_COLLECTION -> showResource(false)
      TASK_CODE_RED_RAIN -> showResource(true, top.rainId)
      // 未知的taskCode仅打印日志
      else -> ALog.d(TAG, "known task code ${top.taskCode}")
    }
  }

  // 任务属性对象
  data class TaskBean(
    val taskCode: Int,
    val priority: Int,
    val rainId: String = "") {
    /**
     * Ordering in the queue does not use equals; only the comparator does.
     */
    override fun equals(other: Any?): Boolean {
      return (other is TaskBean) && taskCode == other.taskCode &&
        priority == other.priority && rainId == other.rainId
    }

    /**
     * Uses the same three fields as equals, so equal beans hash alike.
     */
    override fun hashCode(): Int {
      var result = taskCode
      result = 31 * result + priority
      result = 31 * result + rainId.hashCode()
      return result
    }
  }

  class TaskPriorityComparator : Comparator<TaskBean?> {
    override fun compare(p0: TaskBean?, p1: TaskBean?): Int {
      return compareTasks(p0, p1)
    }

    /**
     * Non-null sorts before null, and the higher priority comes first. Example: red rain (1)
     * against card collection (0) returns -1, so red rain wins. Equal priorities return 0, which
     * leaves their order in the queue unspecified.
     */
    fun compareTasks(p0: TaskBean?, p1: TaskBean?): Int {
      return when {
        p0 == null && p1 == null -> {
          0
        }
        p0 != null && p1 == null -> {
          -1
        }
        p0 == null && p1 != null -> {
          1
        }
        // 优先级越大，越靠前
        p0!!.priority != p1!!.priority -> {
          if (p0.priority > p1.priority) {
            -1
          } else 1
        }
        else -> 0
      }
    }
  }

  companion object {
    private const val TAG = "XTabManager"
    private const val TASK_CODE_CARD_COLLECTION = 0
    private const val PRIORITY_CARD_COLLECTION = 0
    /**
     * Red rain outranks card collection, so it takes over the badge while both are queued.
     */
    private const val TASK_CODE_RED_RAIN = 1
    private const val PRIORITY_RED_RAIN = 1
    private const val RESOURCE_CARD_DEFAULT_END_TIME = 1643040000000L
  }
}
