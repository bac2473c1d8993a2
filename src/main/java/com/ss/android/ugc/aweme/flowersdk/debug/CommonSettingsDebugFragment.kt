/*
 * Builds a debug screen in code, with no layout file, for looking at and steering the common
 * settings service. Three buttons open a scrollable dialog showing one cached settings type as
 * indented JSON, and long-pressing that text copies it to the clipboard. One more button fires the
 * service's push, force and teen-mode requests. Two switches read and write boolean flags through
 * the host's PreferenceStore. The class also gives scene names through SceneInterface.
 */
package com.ss.android.ugc.aweme.flowersdk.debug

import android.app.Dialog
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.helios.statichook.api.ExtraInfo
import com.bytedance.helios.statichook.api.HeliosApiHook
import com.bytedance.mt.protector.impl.GsonProtectorUtils
import com.bytedance.scalpel.scenemanager.core.SceneInterface
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.PreferenceStore
import com.ss.android.ugc.aweme.flowersdk.util.ToastUtils
import com.ss.android.ugc.route_monitor.impl.ViewEventTracker
import org.json.JSONObject

class CommonSettingsDebugFragment : Fragment(), SceneInterface {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no parent container the fragment builds no views and returns null.
        container ?: return null

        val staticSettingsButton = Button(container.context).apply {
            text = "静态配置"
            setOnClickListener {
                ViewEventTracker.onViewClick(it)
                ViewEventTracker.onViewClick(it)
                // The numbers 1, 2 and 3 passed by the three buttons are the type keys that
                // showSettingsDialog hands to getSettingCache.
                showSettingsDialog(1)
            }
        }

        val dynamicSettingsButton = Button(container.context).apply {
            text = "动态配置"
            setOnClickListener {
                ViewEventTracker.onViewClick(it)
                ViewEventTracker.onViewClick(it)
                showSettingsDialog(2)
            }
        }

        val pollingSettingsButton = Button(container.context).apply {
            text = "轮询配置"
            setOnClickListener {
                ViewEventTracker.onViewClick(it)
                ViewEventTracker.onViewClick(it)
                showSettingsDialog(3)
            }
        }

        val forceSettingsButton = Button(container.context).apply {
            text = "强制触发请求"
            setOnClickListener {
                ViewEventTracker.onViewClick(it)
                ViewEventTracker.onViewClick(it)
                // All three requests run in this order on every tap, each with the same
                // "cold_start" argument.
                CommonSettingServiceImpl.onPushSettings("cold_start")
                CommonSettingServiceImpl.onForceSettings("cold_start")
                CommonSettingServiceImpl.onTeenModeSettings("cold_start")
            }
        }

        val whiteListSwitch = LinearLayout(container.context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(
                TextView(container.context).apply {
                    text = "域名白名单拦截开关:"
                }
            )

            addView(
                Switch(container.context).apply {
                    // The listener is attached before isChecked is restored below. If the stored
                    // flag is true, restoring it fires this listener, which writes true back and
                    // sets the label. A stored false fires nothing, because the switch already
                    // starts unchecked.
                    setOnCheckedChangeListener { buttonView, isChecked ->
                        HostServiceCenter.getService(
                            PreferenceStore::class.java
                        )?.putBoolean(
                            "Allow_white_lit",
                            isChecked
                        )
                        text = if (isChecked) {
                            "开启"
                        } else {
                            "关闭"
                        }
                    }
                    // A missing PreferenceStore service or a missing key both show the switch as
                    // off.
                    isChecked = HostServiceCenter.getService(
                        PreferenceStore::class.java
                    )?.getBoolean("Allow_white_lit") ?: false
                    // The label is set here as well, because restoring false fires no listener.
                    text = if (isChecked) {
                        "开启"
                    } else {
                        "关闭"
                    }
                }
            )
        }

        val wakeSwitch = LinearLayout(container.context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(
                TextView(container.context).apply {
                    text = "wake_up_flower_settings开关"
                }
            )

            addView(
                Switch(container.context).apply {
                    // Here the stored state is restored before the listener is attached, so
                    // restoring never writes back. This switch also never updates its own label.
                    isChecked = HostServiceCenter.getService(
                        PreferenceStore::class.java
                    )?.getBoolean("wake_up_flower_settings") ?: false
                    setOnCheckedChangeListener { buttonView, isChecked ->
                        HostServiceCenter.getService(
                            PreferenceStore::class.java
                        )?.putBoolean(
                            "wake_up_flower_settings",
                            isChecked
                        )
                    }
                }
            )
        }

        // Views are stacked in the order added, so the force-request button sits below the two
        // switches.
        return LinearLayout(container.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(staticSettingsButton)
            addView(dynamicSettingsButton)
            addView(pollingSettingsButton)
            addView(whiteListSwitch)
            addView(wakeSwitch)
            addView(forceSettingsButton)
        }
    }

    private fun showSettingsDialog(type: Int) {
        //TODO 强类型
        val settings = CommonSettingServiceImpl.getSettingCache(type) as? JSONObject
        val context = context
        if (context != null && settings != null) {
            val dialog = Dialog(context)

            val textView = TextView(context).apply {
                // The org.json object is turned into a string and parsed again with Gson, only so
                // that it can be pretty-printed.
                setText(formatJson(settings.toString()))
                setOnLongClickListener {
                    // If FlowerSdk.getContext() returns null, casting null to ClipboardManager
                    // throws. The catch turns that into the failure toast.
                    try {
                        (FlowerSdk.getContext()
                            ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .copyToClipboard(
                                ClipData(
                                    ClipDescription(
                                        "FlowerSdkLog",
                                        arrayOf("text/plain")
                                    ),
                                    ClipData.Item(text)
                                )
                            )
                        // This success toast also shows when the hook stops the copy, because
                        // copyToClipboard returns normally in that case.
                        ToastUtils.showLongToast("复制成功")
                    } catch (ignore: Throwable) {
                        ToastUtils
                            .showShortToast("复制失败，请单击 Save 按钮来保存日志")
                    }
                    // Returning false marks the long click as not consumed.
                    return@setOnLongClickListener false
                }
                isLongClickable = true
            }

            val scrollView = ScrollView(getContext()).apply {
                addView(textView)
            }

            dialog.setContentView(scrollView)
            // Tapping outside the dialog closes it, and the dialog has no close button.
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }

    // Sets the clipboard content unless the Helios hook intercepts the call
    private fun ClipboardManager.copyToClipboard(clipData: ClipData) {
        // The arguments describe the call about to be made: owner class, method name, receiver,
        // arguments, return type and JVM signature. When the result reports isIntercept,
        // setPrimaryClip is skipped.
        if (HeliosApiHook().preInvoke(
                101807,
                "android/content/ClipboardManager",
                "setPrimaryClip",
                this,
                arrayOf<Any?>(clipData),
                "void",
                ExtraInfo(false, "(Landroid/content/ClipData;)V")
            ).isIntercept
        ) {
            return
        }
        setPrimaryClip(clipData)
    }

    private fun formatJson(json: String): String {
        // The input always comes from JSONObject.toString(), so the parsed element is an object
        // and asJsonObject does not throw here.
        val jsonElement = GsonProtectorUtils.parse(JsonParser(), json)
        val jsonObject = jsonElement.asJsonObject
        // Pretty printing gives multi-line, indented output that can be read in the dialog's
        // ScrollView.
        val gson = GsonBuilder().setPrettyPrinting().create()
        return GsonProtectorUtils.toJson(gson, jsonObject)
    }

    override fun getSceneFullName(): String {
        // The full name is the class's package path with slashes, and the simple name below is the
        // bare class name.
        return "com/ss/android/ugc/aweme/flowersdk/debug/CommonSettingsDebugFragment"
    }

    override fun getSceneSimpleName(): String {
        return "CommonSettingsDebugFragment"
    }
}
