/*
 * Gson model of the server's reply to a task submit.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.task.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a task submit; statusCode 0 is success.
 */
class TaskDoneResponse {
    /**
     * Stays -1, which is not success, when the reply has no status_code.
     */
    @SerializedName("status_code")
    var statusCode: Int = -1
}
