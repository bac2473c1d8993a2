/*
 * Gson-bound sidebar settings read by SidebarManager, which turns position into gravity and
 * margins and uses sidebarKey to label show reports. The setters are private, so values come only
 * from deserialization, and fields absent from the JSON stay null or 0.
 */
package com.bytedance.ug.sdk.luckydog.window.sidebar

import com.google.gson.annotations.SerializedName

class SidebarModel {
    @SerializedName("text")
    var text: String? = null
        private set
    @SerializedName("bgcolor")
    var bgColor: List<String>? = null
        private set
    @SerializedName("text_color")
    var textColor: String? = null
        private set
    @SerializedName("position")
    var position: String? = null
        private set
    @SerializedName("open_schema")
    var openSchema: String? = null
        private set
    @SerializedName("pos_url")
    var posUrl: String? = null
        private set
    @SerializedName("ts_expire_ms")
    var tsExpireMs:Long = 0L
        private set
    @SerializedName("sidebar_key")
    var sidebarKey: String? = null
        private set
}
