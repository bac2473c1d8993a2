/*
 * A debug screen that lists host app and SDK values as text rows, and copying a row puts it on the
 * clipboard. The init block reads the HostInfo service and the optional NumberProvider once, when
 * the fragment is constructed, and fills infoItems. onCreateView builds a FrameLayout that wraps a
 * ListView, and its adapter reads infoItems by position. Each row TextView copies its current text
 * when tapped.
 */
package com.ss.android.ugc.aweme.flowersdk.debug

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.NumberProvider
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.flowersdk.util.FlowerToast
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale

/**
 * flower sdk lib 调试用的宿主信息 fragment
 */
class HostInfoFragment : Fragment() {
    /**
     * Assigned only in createContentView, so reading it before onCreateView throws.
     */
    private lateinit var listView: ListView
    /**
     * Rows appear in the order they are added in init. Nothing changes the list afterwards.
     */
    private val infoItems: MutableList<String> = LinkedList()


    /**
     * Runs at construction, so the list is a one-time snapshot. The !! throws if no HostAppInfo is
     * registered. NumberProvider may be absent.
     */
    init {
        val hostService = HostServiceCenter.getService(HostInfo::class.java)!!
        // May be null, which is why every later use goes through ?.
        val exposeService = SdkServiceCenter.getServiceSafely(NumberProvider::class.java)

        infoItems.add("app name=${hostService.appName}")
        infoItems.add("app id=${hostService.appId}")
        infoItems.add("app channel=${hostService.channel}")
        infoItems.add("app version name=${hostService.versionName}")
        infoItems.add("app version code=${hostService.versionCode}")
        infoItems.add("app update version code=${hostService.updateVersionCode}")
        infoItems.add("install id=${hostService.installId}")
        infoItems.add("device id=${hostService.deviceId}")
        infoItems.add("open U Did=${hostService.openUdid}")
        infoItems.add("user id=${hostService.userId}")
        infoItems.add("is login=${hostService.isLogin}")
        infoItems.add("teen mode=${hostService.isTeenMode}")
        infoItems.add("app theme=${hostService.theme}")
        // A missing NumberProvider formats 0 ms. If formatting fails, a toast is shown and only this
        // entry is skipped.
        try {
            // SimpleDateFormat treats the Long as epoch milliseconds in the default time zone. For
            // example, 0 in a UTC+8 zone gives "1970-01-01 08:00:00".
            val time =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(
                    exposeService?.getNumber() ?: 0L
                )
            infoItems.add("server time=$time")
        } catch (t: Exception) {
            FlowerToast.showShortToast("时间转换失败")
        }
        // Raw timestamp in ms. It reads "null" when there is no NumberProvider.
        infoItems.add("server time=" + exposeService?.getNumber())
        infoItems.add("sdk bits version=22.0.7.22")
        // Read once at construction, so this row does not change if initialization finishes later.
        infoItems.add("flower sdk 初始化成功=" + FlowerSdk.isInitialized())
    }

    private fun createContentView(inflater: LayoutInflater): View {
        val root = FrameLayout(inflater.context)
        listView = ListView(inflater.context)
        listView.adapter = object : BaseAdapter() {

            override fun getCount(): Int {
                return infoItems.size
            }

            override fun getItem(position: Int): Any {
                return infoItems[position]
            }

            // Row ids are just their positions.
            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                // A new TextView gets its layout, click listener and padding only once. A recycled
                // view keeps them and only has its text replaced below.
                val view = convertView ?: TextView(context).apply {
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    layoutParams = ViewGroup.LayoutParams(-1, -2)
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // If FlowerSdk.getContext() returns null, casting null to the non-null
                            // ClipboardManager type throws.
                            val clipboardManager =
                                FlowerSdk.getContext()
                                    ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboardManager.setPrimaryClip(
                                ClipData(
                                    ClipDescription("SingleHostInfo", arrayOf("text/plain")),
                                    ClipData.Item(text)
                                )
                            )
                            FlowerToast.showLongToast("复制成功")
                        }
                    })
                    // Density is cut to an int. For example, 2.75 becomes 2 and gives 20 px
                    // padding. If the fragment has no context, the fallback of 30 gives 300 px.
                    val density =
                        this@HostInfoFragment.context?.resources?.displayMetrics?.density?.toInt() ?: 30
                    val padding = 10 * density
                    setPadding(padding, padding, padding, padding)
                }
                (view as TextView).text = getItem(position).toString()
                return view
            }
        }
        // -1, -1 makes the list fill the root frame.
        root.addView(listView, ViewGroup.LayoutParams(-1, -1))
        return root
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Builds a new view tree each time, replacing listView while keeping the same infoItems.
        return createContentView(inflater)
    }
}
