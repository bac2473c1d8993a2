/*
 * Gson-parsed symbol toast: animation type, text, how long that type shows, and an id. Fields may
 * be renamed freely, but each @SerializedName key must match the incoming JSON.
 */
package com.bytedance.ug.sdk.luckydog.window.toast;

import com.google.gson.annotations.SerializedName;

public class SymbolToastData {
    // 动效类型
    @SerializedName("symbol_type")
    private int symbolType;
    // 文本
    @SerializedName("text")
    private String text;
    // 当前动效类型显示时长
    @SerializedName("duration")
    private int duration;

    @SerializedName("toast_id")
    private long toastId;

    public int getSymbolType() {
        return symbolType;
    }

    public String getText() {
        return text;
    }

    public int getDuration() {
        return duration;
    }
}
