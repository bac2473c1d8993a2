/*
 * Turns a server-sent JSON feedback payload into one of four in-app surfaces, chosen by
 * feedback_type: an in-app notification, a toast, a Lynx popup dialog or a sidebar.
 * handleFeedbackData picks the branch, and each branch reads its own sub-object, with Gson for the
 * model-based ones. Each branch then reports a receive event and only afterwards checks whether it
 * may display. The toast checks only expiry; the other three also call canShowFeedback against the
 * current top activity. Expiry uses TimeManager time, falls back to the system clock, and treats
 * -1 as never expiring.
 */
package com.bytedance.ug.sdk.luckydog.window.feedback

import android.app.Activity
import android.net.Uri
import com.bytedance.mt.protector.impl.GsonProtectorUtils
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogEventHelper
import com.bytedance.ug.sdk.luckydog.base.utils.ToastUtil
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.luckydog.window.util.ActivityStateChecker
import com.bytedance.ug.sdk.luckydog.window.dialog.LuckyDogLynxDialogManager
import com.bytedance.ug.sdk.luckydog.window.events.WindowEventHelper
import com.bytedance.ug.sdk.luckydog.window.sidebar.SidebarManager
import com.bytedance.ug.sdk.luckydog.window.sidebar.SidebarModel
import com.bytedance.ug.sdk.luckydog.window.notification.InAppNotificationModel
import com.bytedance.ug.sdk.luckydog.window.notification.LuckyDogNotificationManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

internal object FeedbackUtils {

  private const val TAG = "FeedbackUtils"

  /**
   * 处理反馈信息
   */
  @Synchronized
  fun handleFeedbackData(data: JSONObject?) {
    // Null data or a missing feedback_schema is ignored. Because the method is @Synchronized on
    // the object, payloads arriving on several threads are handled one after another.
    data ?: return
    val feedbackSchema = data.optJSONObject("feedback_schema") ?: return
    LuckyDogLogger.i(TAG, "handleFeedbackData data = $feedbackSchema")
    // A missing or non-numeric feedback_type becomes 0 and falls into the else branch, so nothing
    // is shown and only an error is logged.
    val feedbackType = feedbackSchema.optInt("feedback_type", 0)
    when (feedbackType) {
      1 -> showNotificationFeedback(feedbackSchema)
      2 -> showToastFeedback(feedbackSchema)
      3 -> showPopupFeedback(feedbackSchema)
      4 -> showSidebarFeedback(feedbackSchema)
      else -> {
        LuckyDogLogger.e(TAG, "not use feedback feedbackType = $feedbackType")
      }
    }
  }

  /**
   * 内弹窗功能
   */
  private fun showNotificationFeedback(data: JSONObject) {
    val feedbackNotification = data.optJSONObject("feedback_notification") ?: return
    // Any Gson failure yields null, and the notification is then dropped without any receive
    // report.
    val notificationModel: InAppNotificationModel? = try {
      Gson().fromJson(
        feedbackNotification.toString(),
        InAppNotificationModel::class.java
      )
    } catch (e: Throwable) {
      null
    }
    notificationModel ?: return
    // The receive event is sent before the expiry and placement checks, so it also counts
    // notifications that are never shown.
    WindowEventHelper.reportFakePushReceive(
      notificationModel.notificationId,
      notificationModel.title,
      notificationModel.pushKey
    )
    LuckyDogLogger.i(TAG, "showNotification call, notificationId = ${notificationModel.notificationId}")
    // pos_url is read from the raw JSON rather than the model; an absent array gives an empty
    // list.
    val posUrl = parseStringList(feedbackNotification.optJSONArray("pos_url"))
    //check activity is exist
    val topActivity = ActivityStateChecker.findActiveActivity()
    if (!isExpired(notificationModel.expireTimeMs) && canShowFeedback(topActivity, notificationModel.allowList, posUrl)) {
      LuckyDogNotificationManager.pushNotificationQueue(notificationModel)
    } else {
      LuckyDogLogger.i(TAG, "notification can't show not in allow_list or expire hasExpire = ${isExpired(notificationModel.expireTimeMs)}")
    }

  }

  /**
   * toast 功能
   */
  private fun showToastFeedback(data: JSONObject) {
    val feedbackToast = data.optJSONObject("feedback_toast") ?: return
    val text = feedbackToast.optString("text", "")
    val toastKey = feedbackToast.optString("toast_key", "")
    //上报到达
    WindowEventHelper.reportToastReceive(text, toastKey)
    // A missing ts_expire_ms defaults to 0, which any positive current time exceeds, so such a
    // toast counts as expired; only -1 disables expiry.
    val tsExpire = feedbackToast.optLong("ts_expire_ms", 0)
    if (isExpired(tsExpire)) {
      LuckyDogLogger.i(TAG, "toast 过期")
      return
    }
    val duration = feedbackToast.optInt("duration", 3)
    // Durations above 3 select the long toast flag. For example, duration 5 gives 1, and the
    // default 3 gives 0.
    val isLong = duration > 3
    LuckyDogLogger.i(TAG, "showFeedbackToast text = $text")

    // Empty text is neither shown nor reported as shown, although it was already reported as
    // received.
    if (text.isNotEmpty()) {
      WindowEventHelper.reportToastShow(text, toastKey)
      ToastUtil.showToast(LuckyDogSDKConfigManager.getInstance().appContext, text, if (isLong) 1 else 0)
    }
  }

  /**
   * popup 功能
   */
  private fun showPopupFeedback(data: JSONObject) {
    val feedbackPopup = data.optJSONObject("feedback_popup") ?: return
    val popupModel: PopupModel? = try {
      Gson().fromJson(
        feedbackPopup.toString(),
        PopupModel::class.java
      )
    } catch (e: Throwable) {
      null
    }
    popupModel ?: return
    // The receive event is tagged with source "feedback" and sent before any check, mirroring the
    // notification path.
    LuckyDogEventHelper.sendPopupReceiveEvent(
      popupModel.popupId, popupModel.title, popupModel.popupKey, "feedback", 0
    )

    LuckyDogLogger.i(TAG, "showPopup call, popupId = ${popupModel.popupId}")
    //check activity is exist
    val topActivity = ActivityStateChecker.findActiveActivity()
    if (!isExpired(popupModel.tsExpireMs) && canShowFeedback(topActivity, popupModel.allowList, popupModel.posUrl)) {
      // The schema is rewritten before scheduling so the dialog loads with the feedback key.
      // popupType 3 and the feedback flag are set on the same model instance that is handed to the
      // dialog manager.
      popupModel.lynxSchema = resetPopupSchema(popupModel)
      popupModel.popupType = 3
      popupModel.setIsFeedbackPop(true)
      LuckyDogLynxDialogManager.scheduleLynxDialog(popupModel)
    } else {
      // Expiry is checked first, so a popup that is both expired and outside the allow list
      // reports feedback_expire.
      if (isExpired(popupModel.tsExpireMs)) {
        LuckyDogEventHelper.popupRemoveBeforeEnqueueEvent(
          popupModel.popupId, popupModel.title, popupModel.popupKey, "feedback_expire"
        )
        LuckyDogLogger.i(TAG, "popup can't show expire")
      } else {
        LuckyDogEventHelper.popupRemoveBeforeEnqueueEvent(
          popupModel.popupId, popupModel.title, popupModel.popupKey, "feedback_not_allow"
        )
        LuckyDogLogger.i(TAG, "popup can't show not in allow_list")
      }
    }

  }

  /**
   * sidebar 功能
   */
  private fun showSidebarFeedback(data: JSONObject) {
    val feedbackSidebar = data.optJSONObject("feedback_sidebar") ?: return
    val sidebarModel: SidebarModel? = try {
      Gson().fromJson(
        feedbackSidebar.toString(),
        SidebarModel::class.java
      )
    } catch (e: Throwable) {
      null
    }
    sidebarModel ?: return
    //上报到达
    WindowEventHelper.reportTaskSidebarReceive(sidebarModel.sidebarKey)
    LuckyDogLogger.i(TAG, "showSidebar call ")
    val posUrl = sidebarModel.posUrl
    val posUrlList = ArrayList<String>()
    // The sidebar needs one target page. Its single pos_url string is wrapped in a list, and a
    // null or empty value stops here with a not-shown report.
    if (posUrl.isNullOrEmpty()) {
      //如果pos_url是空的话，就不弹窗了，没有指定
      WindowEventHelper.reportTaskSidebarShow(sidebarModel.sidebarKey, false, "pos_url is empty")
      LuckyDogLogger.i(TAG, "pos_url is empty")
      return
    } else {
      posUrlList.add(posUrl)
    }
    //check activity is exist
    val topActivity = ActivityStateChecker.findActiveActivity()
    //sidebar 不校验 allow_list，只按 pos_url 判断
    if (!isExpired(sidebarModel.tsExpireMs) && canShowFeedback(
        topActivity,
        ArrayList(),
        posUrlList
      )
    ) {
      // topActivity cannot be null here, because canShowFeedback returns false for a null
      // activity. The empty allow list means only the pos_url match can have approved it.
      SidebarManager.show(topActivity!!, sidebarModel)
    } else {
      if (isExpired(sidebarModel.tsExpireMs)) {
        WindowEventHelper.reportTaskSidebarShow(sidebarModel.sidebarKey, false, "expire")
        LuckyDogLogger.i(TAG, "sidebar can't show expire")
      } else {
        WindowEventHelper.reportTaskSidebarShow(sidebarModel.sidebarKey, false, "not allow")
        LuckyDogLogger.i(TAG, "sidebar can't show mot allow")
      }
    }
  }

  /**
   * ArrayList<String> 的 TypeToken
   */
  private class StringListTypeToken : TypeToken<ArrayList<String>>()

  private fun parseStringList(array: JSONArray?): ArrayList<String> {

    array?.run {
      // StringListTypeToken is a subclass so that the ArrayList<String> generic type survives
      // erasure and Gson builds a list of strings.
      return GsonProtectorUtils.fromJson(Gson(), this.toString(), StringListTypeToken().type)
    }
    return ArrayList()
  }

  /**
   * 重写 popupSchema，在 buriedInfo 中加入 feedback_popup_key
   */
  private fun resetPopupSchema(popupModel: PopupModel): String {
    // Example: ...?buriedInfo={"a":1}&x=2 becomes
    // ...?x=2&buriedInfo={"a":1,"feedback_popup_key":"k"}, URL-encoded, because the old parameter
    // is removed and the new one appended last. A buriedInfo that is not a JSON object makes
    // JSONObject throw here.
    val schema = Uri.parse(popupModel.lynxSchema)
    val buriedInfoStr = schema.getQueryParameter("buriedInfo")
    val buriedInfo = if (buriedInfoStr.isNullOrEmpty()) JSONObject() else JSONObject(buriedInfoStr)
    buriedInfo.put("feedback_popup_key", popupModel.popupKey)
    val newBuriedInfoStr = buriedInfo.toString()
    val res = removeQueryParameterSafely(schema, "buriedInfo").buildUpon()
      .appendQueryParameter("buriedInfo", newBuriedInfoStr).toString()
    LuckyDogLogger.i(TAG, "resetPopSchema res = $res")
    return res
  }


  //弹窗相关的判断参看这里
  private fun canShowFeedback(
    activity: Activity?,
    allowList: ArrayList<String>?,
    posUrl: ArrayList<String>?
  ): Boolean {
    // Decision order: a missing or finishing activity rejects. When both lists are null or empty,
    // any live activity passes. Otherwise, an allowList match on the class name passes, and
    // failing that, the current URL must appear in posUrl.
    if (activity == null || activity.isFinishing) {
      LuckyDogLogger.i(TAG, "topActivity is null or finished")
      return false
    }
    // allow_list 里面都是activity
    if (allowList?.isEmpty() == false || posUrl?.isEmpty() == false) {
      LuckyDogLogger.i(
        TAG,
        "canShow: allowList'size = ${allowList?.size} , allowList =  $allowList "
      )
      LuckyDogLogger.i(
        TAG,
        "canShow: posUrl'size = ${posUrl?.size} , posUrl =  $posUrl "
      )
      //获取当前页面的activity name
      val activityName = activity.componentName?.className
      LuckyDogLogger.i(
        TAG,
        "activity_name = $activityName, topActivity is finish = ${activity.isFinishing}"
      )
      // allowList entries are compared by exact equality with the full class name from
      // componentName, for example com.app.MainActivity, not the simple name.
      if (!activity.isFinishing &&
        allowList != null && allowList.isNotEmpty() && allowList.contains(activityName)
      ) {
        LuckyDogLogger.i(TAG, "canShow: in allowList")
        return true
      } else {
        val currentUrl = LuckyDogSDKConfigManager.getInstance().getCurrentLuckyCatUrl(activity)
        LuckyDogLogger.i(TAG, "current_url = $currentUrl")
        // An empty current URL or an empty posUrl falls through to false, even when a non-empty
        // allowList just failed to match.
        if (currentUrl.isNotEmpty() && posUrl != null && posUrl.isNotEmpty()) {
          return if (posUrl.contains(currentUrl)) {
            LuckyDogLogger.i(TAG, "canShow: in posUrl")
            true
          } else {
            false
          }
        }
      }
    } else {
      LuckyDogLogger.i(
        TAG,
        "canShow: allowList'size = ${allowList?.size} , posUrl'size = ${posUrl?.size} "
      )
      return true
    }
    return false
  }

  private fun isExpired(ts: Long): Boolean {
    // Every value other than -1, including 0, expires once the current time is strictly greater. A
    // current time equal to ts still counts as valid.
    if (ts == -1L) { // -1 表示永不过期
      return false
    }
    return this.getCurrentTime() > ts
  }

  private fun getCurrentTime(): Long {
    var currentTime = TimeManager.inst().getCurrentTimeStamp()
    // A TimeManager timestamp of 0 is treated as unavailable and replaced by the device clock.
    if (currentTime == 0L) {
      currentTime = System.currentTimeMillis()
    }
    LuckyDogLogger.i(TAG, "currentTime = $currentTime")
    return currentTime
  }

  private fun removeQueryParameterSafely(uri: Uri, paramName: String): Uri {
    // An opaque URI has no editable query, so it is returned unchanged.
    if (!uri.isHierarchical) return uri
    LuckyDogLogger.i(TAG, "removeQueryParameterSafely call")
    // The query is rebuilt from scratch, copying every other parameter with all its repeated
    // values in queryParameterNames order, so that only paramName is dropped.
    val builder = uri.buildUpon().clearQuery()
    for (name in uri.queryParameterNames) {
      if (name != paramName) {
        for (value in uri.getQueryParameters(name)) {
          builder.appendQueryParameter(name, value)
        }
      }
    }
    return builder.build()
  }
}
