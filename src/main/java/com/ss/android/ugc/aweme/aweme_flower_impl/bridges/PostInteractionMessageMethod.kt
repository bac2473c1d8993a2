/*
 * Answers the private campaign.postInteractionMessage bridge call, which sends a named light
 * interaction message to the user given by secUid. handle checks the inputs and a send-frequency
 * rule, then resolves the real user through the IM service's getUser callback. It then either
 * sends the interaction or, when the name is unsupported, sends the text as a plain message and
 * reports failure. Each branch calls back and records a monitor event through logMonitorResult.
 * Its result values match the errorCode in the callback map, except on success, which is 1 for the
 * monitor and 0 for the caller.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridges

import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.InteractionMessageManager
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.im.IM
import com.ss.android.ugc.aweme.im.service.IIMService
import com.ss.android.ugc.aweme.im.service.service.SendLightInteractionExt
import org.json.JSONObject

@XBridgeMethod(biz = "flower", name = "campaign.postInteractionMessage")
class PostInteractionMessageMethod : XCoreBridgeMethod(), StatefulMethod {
    private val methodName: String = "campaign.postInteractionMessage"

    override val access = com.bytedance.ies.xbridge.XBridgeMethod.Access.PRIVATE

    override val name: String
        get() = methodName

    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // Absent parameters default to empty strings and false, so a missing name or secUid is
        // caught by the emptiness check below.
        val name = params.optString("name", "")
        val uid = params.optString("secUid", "")
        val content = params.optString("text", "")
        val useDefault = params.optBoolean("useDefault", false)
        val enterMethod = params.optString("enterMethod", "")
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uid)) {
            // The outer code is -3 while errorCode in the map is -1; callers that read errorCode
            // see -1 for missing input.
            onFailure(callback, -3, "uid or name is null", mutableMapOf<String, Any>().apply { put("errorCode", -1) })
            FlowerLogger2.error(
                name,
                "name or uid  us null"
            )
            logMonitorResult(enterMethod, name, -1)
            return
        }
        // useDefault skips the local frequency check
        val canSendMessage = useDefault || InteractionMessageManager.INSTANCE.canSendMessage(uid, name)
        if (!canSendMessage) {
            onFailure(callback, 1, "send too frequent", mutableMapOf<String, Any>().apply { put("errorCode", -5) })
            FlowerLogger2.error(
                name,
                "send too frequent ${useDefault} ${uid} ${name}"
            )
            logMonitorResult(enterMethod, name, -5)
            return
        }
        // Exceptions thrown while looking up the service or calling getUser land in the onFailure
        // block below with errorCode -6.
        runCatching {
            ServiceManager.get().getService(IIMService::class.java)?.apply {
                // getUser resolves the secUid to a user and hands it to the lambda. The result is
                // rejected when no user comes back, its uid is blank, or its secUid differs from
                // the one requested.
                getUser(null, uid, "jsb") { user ->
                    if (user == null
                        || user.uid.isNullOrBlank()
                        || uid != user.secUid
                    ) {
                        onFailure(callback, 1, "get real uid is null", mutableMapOf<String, Any>().apply { put("errorCode", -3) })
                        FlowerLogger2.debug(
                            name,
                            "get real uid is null  ${uid} ${name}"
                        )
                        logMonitorResult(enterMethod, name, -3)
                        return@getUser
                    }
                    // For a name the interaction manager does not support, the text content is
                    // still sent as a plain message, yet the caller is told failure with errorCode
                    // -2.
                    if (!IM.get().interactionManager.isSupport(name)) {
                        sendTextMsg(user.uid, content)
                        onFailure(callback, 1, "$name not support ", mutableMapOf<String, Any>().apply { put("errorCode", -2) })
                        FlowerLogger2.debug(
                            name,
                            "not support  ${uid} ${name} send text $content"
                        )
                        logMonitorResult(enterMethod, name, -2)
                        return@getUser
                    } else {
                        IM.get().interactionManager.sendLightInteractionMsg(
                            name,
                            user.uid!!,
                            SendLightInteractionExt(enterMethod, "JSB").apply {
                                // The frequency-limit flag is the same useDefault value that let
                                // the local check be skipped.
                                setLimitFreq(useDefault)
                            }
                        )
                        FlowerLogger2.debug(
                            name,
                            "success"
                        )
                        onSuccess(callback, mutableMapOf<String, Any>().apply { put("errorCode", 0) }, "success")
                        logMonitorResult(enterMethod, name, 1)
                    }
                }
            }
        }.onFailure {
            val msg = "error " + it
            onFailure(callback, 1, msg, mutableMapOf<String, Any>().apply { put("errorCode", -6) })
            logMonitorResult(enterMethod, name, -6)
            FlowerLogger2.error(
                name,
                "error $it?.message"
            )
        }
    }

    /**
     * Records one campaign_post_Inter_msg_jsb event with enterMethod, name and the numeric result
     * code.
     */
    private fun logMonitorResult(enterMethod: String, name: String, result: Int) {
        FlowerSDKMonitor.monitorEvent(
            "campaign_post_Inter_msg_jsb",
            JSONObject().apply {
                put("enterMethod", enterMethod)
                put("name", name)
                put("result", result)
            }
        )
    }
}
