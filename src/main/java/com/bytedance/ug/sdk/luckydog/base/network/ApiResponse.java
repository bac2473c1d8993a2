/*
 * Gson envelope for API answers. errNo defaults to -1, so a body without err_no is never a
 * success.
 */
package com.bytedance.ug.sdk.luckydog.base.network;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every luckycat API answers with: err_no (0 is success), err_tips and the data.
 */
public class ApiResponse<T> {

    @SerializedName("err_no")
    public int errNo = -1;

    @SerializedName("err_tips")
    public String errTips;

    @SerializedName("data")
    public T data;

    public boolean isSuccess() {
        return errNo == 0;
    }

    public int getErrNo() {
        return errNo;
    }

    public String getErrTips() {
        return errTips;
    }

    public T getData() {
        return data;
    }
}
