/*
 * Builds a debug screen in code, without a layout file, as one vertical list. Three buttons open a
 * dialog with the matching settings cache, pretty-printed and copyable by long press. One row
 * shows the current red rain's id and times on demand. Two switches persist boolean flags in the
 * host `PreferenceStore`. Each listener reads from and writes to its own `Switch` instance, and
 * every preference lookup tolerates a missing store by doing nothing or falling back to false.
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
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.GsonBuilder
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.RedRainService
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CommonSettingServiceImpl
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.PreferenceStore
import com.ss.android.ugc.aweme.flowersdk.util.FlowerToast
import org.json.JSONObject

class DebugFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a parent container the fragment shows no view at all.
        container ?: return null
        val ctx = container.context

        val staticSettingButton = Button(ctx).apply {
            text = "静态配置"
            // Codes 1, 2 and 3 select the static, dynamic and polling settings read by
            // getSettingCache.
            setOnClickListener { showSettingsDialog(1) }
        }
        val dynamicSettingButton = Button(ctx).apply {
            text = "动态配置"
            setOnClickListener { showSettingsDialog(2) }
        }
        val poolSettingButton = Button(ctx).apply {
            text = "轮询配置"
            setOnClickListener { showSettingsDialog(3) }
        }

        val showCurrentRedRainInfo = LinearLayout(ctx).apply {
            orientation  = LinearLayout.HORIZONTAL
            val infoTextView = TextView(ctx)
            val showCurrentRedRainInfoButton = Button(ctx).apply {
                text = "当前红包雨信息"
                setOnClickListener(RedPacketInfoListener(infoTextView))
            }
            addView(showCurrentRedRainInfoButton)
            addView(infoTextView)
        }


        val whiteListSwitch = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(TextView(ctx).apply {
                text = "域名白名单拦截开关:"
            })
            addView(Switch(ctx).apply {
                // The listener is attached before the initial state is assigned, so a stored true
                // value triggers it. It then writes true back and sets the label; the next line
                // sets the label in either case.
                setOnCheckedChangeListener(WhiteListSwitchListener(this))
                // A missing store counts as switched off.
                isChecked = HostServiceCenter.getService(PreferenceStore::class.java)?.getBoolean("Allow_white_lit") ?: false
                text = if (isChecked) "开启" else "关闭"
            })
        }

        val enableWakeFlowerSwitch = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(TextView(ctx).apply {
                text = "wake_up_flower_settings开关"
            })
            addView(
                Switch(ctx).apply {
                    // Here the state is assigned before the listener exists, so loading the stored
                    // value writes nothing back.
                    isChecked = HostServiceCenter.getService(PreferenceStore::class.java)?.getBoolean("wake_up_flower_settings") ?: false
                    setOnCheckedChangeListener(WakeUpSwitchListener(this))
                }
            )
        }

        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(staticSettingButton)
            addView(dynamicSettingButton)
            addView(poolSettingButton)
            addView(showCurrentRedRainInfo)
            addView(whiteListSwitch)
            addView(enableWakeFlowerSwitch)
        }
    }

    private class RedPacketInfoListener(private val textView: TextView) : View.OnClickListener {
        override fun onClick(v: View?) {
            val redRainData = SdkServiceCenter.getService(RedRainService::class.java)?.getCurrentRedRain()
            // A missing service or no current red rain clears the text instead of leaving stale
            // data.
            if (redRainData == null) {
                textView.text = ""
            } else {
                // The start and end times are shown as their raw stored values, without any
                // formatting.
                textView.text = "id:${redRainData.id} st:${redRainData.startTime} et:${redRainData.endTime}"
            }
        }
    }

    private class WakeUpSwitchListener(private val switch: Switch) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // The value is read from the held switch rather than from the callback's `isChecked`;
            // both refer to the same switch.
            HostServiceCenter.getService(PreferenceStore::class.java)?.putBoolean("wake_up_flower_settings", switch.isChecked)
        }
    }

    private class WhiteListSwitchListener(private val switch: Switch) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            HostServiceCenter.getService(PreferenceStore::class.java)?.putBoolean("Allow_white_lit", switch.isChecked)
            switch.text = if (switch.isChecked) "开启" else "关闭"
        }
    }

    private fun showSettingsDialog(type: Int) {
        // The cache is read before the context check, and only a `JSONObject` result opens a
        // dialog. A null or any other type shows nothing.
        val settings = CommonSettingServiceImpl.getSettingCache(type)

        val ctx = context ?: return
        if (settings is JSONObject) {
            Dialog(ctx).apply {

                val tv = TextView(ctx).apply {
                    // The text comes from a `JSONObject`, so it parses as a JSON object and is
                    // re-indented with Gson.
                    text = formatJson(settings.toString())
                    isLongClickable = true
                    setOnLongClickListener(CopyLogListener(this))
                }

                val scrollView = ScrollView(this@DebugFragment.context)
                scrollView.addView(tv)

                setContentView(scrollView)
                // Tapping outside the dialog closes it, which is the only dismiss path offered.
                setCanceledOnTouchOutside(true)
                show()
            }
        }
    }

    private fun formatJson(str: String): String {
        val json = com.google.gson.JsonParser().parse(str).asJsonObject
        val gson = GsonBuilder().setPrettyPrinting().create()
        return gson.toJson(json)
    }

    companion object {
        private class CopyLogListener(private val textView: TextView) : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                try {
                    val cmb = FlowerSdk.getContext()
                        ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.setPrimaryClip(
                        ClipData(ClipDescription("FlowerSdkLog", arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)), ClipData.Item(textView.text))
                    )
                    FlowerToast.showLongToast("复制成功")
                } catch (th: Throwable) {
                    FlowerToast.showShortToast("复制失败，请单击 Save 按钮来保存日志")
                }
                // Returning false leaves the long press unconsumed, so other long-click handling
                // can still run.
                return false
            }
        }
    }
}
