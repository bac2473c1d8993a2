/*
 * Route interceptor that claims any URL whose use_queue_args query parameter parses as a JSON
 * object and shows it as a popup. intercept first runs that check, then reads dialog_enqueue from
 * the same arguments. A value of 1 hands a PopupModel to the window implementation's queue; any
 * other value sends a dialog request built from the same model to the SDK config manager's
 * showDialog. The model comes from Gson over the arguments. Its lynxSchema is the URL without
 * use_queue_args, its popupType is 3, and its expiry defaults to now plus 10 seconds. Each helper
 * re-parses the arguments from the URL independently.
 */
package com.bytedance.ug.sdk.luckydog.base.routemonitor

import android.net.Uri
import com.bytedance.common.utility.Logger
import com.bytedance.ug.sdk.luckydog.api.log.LuckyDogALog
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager
import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel
import com.bytedance.ug.sdk.luckydog.base.manager.DependManager
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.route.LuckyRouteInterceptor
import com.bytedance.ug.sdk.route.LuckyRouteRequest
import com.google.gson.Gson
import org.json.JSONObject

object TinyPopUpInterceptor : LuckyRouteInterceptor {
    private const val TAG = "TinyPopUpInterceptor"
    override fun intercept(request: LuckyRouteRequest?): Boolean {
        // A null request or URL becomes an empty string, which fails the schema check and is not
        // claimed.
        val url = request?.url ?: ""
        val isTinyPopUpSchema = isTinyPopUpSchema(url)
        if (isTinyPopUpSchema) {
            if (dialogEnQueue(url)) {
                DependManager.getLuckyDogWindowImpl()?.dialogEnqueueShow(createPopupModelBySchema(url))
            } else {
                LuckyDogSDKConfigManager.getInstance().showDialog(createDialogRequestBySchema(url))
            }
        }
        // The result reports whether the URL was claimed, independent of whether the popup was
        // actually shown.
        return isTinyPopUpSchema
    }

    override fun canIntercept(request: LuckyRouteRequest?): Boolean {
        // Always true; the real filtering happens in the schema check inside intercept.
        return true
    }

    override fun getInterceptorType(): Int {
        return 1
    }

    override fun isMustBeAwakened(): Boolean {
        return false
    }

    private fun dialogEnQueue(url: String): Boolean {
        val uri = Uri.parse(url)
        // A missing parameter and malformed JSON both give null, which counts as not enqueued.
        var userQueueArgs = uri?.getQueryParameter("use_queue_args")?.let { queryString ->
            kotlin.runCatching {
                JSONObject(queryString)
            }.getOrNull()
        }
        if (userQueueArgs == null) {
            Logger.i(TAG, "dialogEnQueue(), userQueueArgs解析出错， schema = $url")
        }
        // Only dialog_enqueue equal to 1 selects the queue path. For example, {"dialog_enqueue":1}
        // returns true and {} returns false.
        return userQueueArgs?.optInt("dialog_enqueue", 0) == 1
    }

    private fun createDialogRequestBySchema(schema: String): IDialogRequest {
        val popupModel = createPopupModelBySchema(schema)
        // Built from the same model as the queue path, so both branches carry identical fields.
        return DependManager.getLuckyDogWindowImpl().createDialogRequest(popupModel)
    }

    private fun isTinyPopUpSchema(schema: String): Boolean {
        val uri = Uri.parse(schema)
        // Opaque URIs such as mailto:x are rejected up front, because getQueryParameter throws on
        // them.
        if (uri != null && !uri.isHierarchical) {
            return false
        }
        var userQueueArgs: JSONObject? = null
        // A missing parameter or invalid JSON makes the JSONObject constructor throw; runCatching
        // absorbs the exception, leaving null.
        kotlin.runCatching {
            userQueueArgs= JSONObject(uri?.getQueryParameter("use_queue_args"))
        }
        if (userQueueArgs == null) {
            Logger.i(TAG, "isTinyPopUpSchema(), userQueueArgs为空， schema = $schema")
            return false
        }
        return true
    }

    private fun createPopupModelBySchema(schema: String): PopupModel {
        val uri = Uri.parse(schema)
        var userQueueArgs: JSONObject? = null
        kotlin.runCatching {
            userQueueArgs= JSONObject(uri?.getQueryParameter("use_queue_args"))
        }
        if (userQueueArgs == null) {
            Logger.i(TAG, "createPopupModelBySchema(), userQueueArgs解析出错， schema = $schema")
        }
        // The default expiry applies only when the arguments hold neither ts_show_ms nor
        // ts_expire_ms. For example, at time 1,000,000 ms it writes ts_expire_ms as 1,010,000.
        // When the arguments are null, nothing is written.
        if ((userQueueArgs == null || (!userQueueArgs!!.has("ts_show_ms") && !userQueueArgs!!.has("ts_expire_ms")))) {
            var currentTime = TimeManager.inst().getCurrentTimeStamp()
            LuckyDogALog.i(TAG, "currentTime: $currentTime")
            // A non-positive timestamp from TimeManager skips the default, leaving the model with
            // no expiry.
            if (currentTime > 0) {
                LuckyDogALog.i(TAG, "过期时间+10秒")
                currentTime = currentTime + 10 * 1000
                userQueueArgs?.put("ts_expire_ms", currentTime)
            }
        }
        // Strips the raw JSON argument from the schema passed on, keeping every other query
        // parameter and each of its repeated values.
        val newUri = removeQueryParameterSafely(uri, "use_queue_args").buildUpon()
        // first_frame_data is lifted out of the arguments and re-added as its own query parameter;
        // an empty or absent value is not added.
        val free_service_answer: String? = userQueueArgs?.optString("first_frame_data", "")
        if (!free_service_answer.isNullOrEmpty() && newUri != null) {
            newUri.appendQueryParameter("first_frame_data", free_service_answer)
        }
        var popupModel: PopupModel? = null
        kotlin.runCatching {
            // Gson maps the arguments, including any ts_expire_ms added above, onto PopupModel. A
            // parse failure or null arguments fall back to a default model.
            popupModel= Gson().fromJson(userQueueArgs?.toString(), PopupModel::class.java)
        }
        if (popupModel == null) {
            popupModel = PopupModel()
        }
        // Fields set here override any same-named values that came from the arguments.
        popupModel!!.lynxSchema = newUri?.build()?.toString() ?: ""
        popupModel!!.popupType = 3
        // Re-parses the original schema, so tinyEnqueue matches the branch that intercept chose.
        popupModel!!.tinyEnqueue = dialogEnQueue(schema)
        // Within intercept this is always true, since only URLs that pass the schema check reach
        // this method.
        popupModel!!.setIsTiny(isTinyPopUpSchema(schema))
        return popupModel as PopupModel
    }

    /**
     * Rebuilds the query without the named parameter. Opaque URIs are returned unchanged, since
     * they have no query to edit.
     */
    private fun removeQueryParameterSafely(uri: Uri, queryParameterName: String): Uri {
        if (uri.isHierarchical) {
            val builder = uri.buildUpon().clearQuery()
            for (name in uri.getQueryParameterNames()) {
                if (name != queryParameterName) {
                    val values = uri.getQueryParameters(name)
                    values.forEach { value ->
                        builder.appendQueryParameter(name, value)
                    }
                }
            }
            return builder.build()
        } else {
            return uri
        }
    }
}
