/*
 * Implements the task API interface by passing each upload, with its optional result callback,
 * straight to TaskNetHelper.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.task

import com.ss.android.ugc.aweme.aweme_flower_api.task.IFlowerTaskApi
import com.ss.android.ugc.aweme.aweme_flower_api.task.model.TaskDoneResponse

class FlowerTaskImpl : IFlowerTaskApi {
    override fun uploadTaskDone(token: String, eventId: String, function: ((TaskDoneResponse?) -> Unit)?) {
        TaskNetHelper.uploadTaskDone(token, eventId, function)
    }
}
