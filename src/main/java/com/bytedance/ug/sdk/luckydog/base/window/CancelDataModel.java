/*
 * Gson model carrying the popup ids read from the JSON array cancel_popup_ids, exposed through a
 * single getter.
 */
package com.bytedance.ug.sdk.luckydog.base.window;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 弹窗数据模型
 */
public class CancelDataModel {

    @SerializedName("cancel_popup_ids")
    private ArrayList<Long> cancelPopupIds;

    public ArrayList<Long> getCancelPopupIds() {
        return cancelPopupIds;
    }
}
