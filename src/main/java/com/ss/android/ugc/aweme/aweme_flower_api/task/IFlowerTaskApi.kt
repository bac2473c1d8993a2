/*
 * Contract of the plug-in sub-service that reports a finished task to the server, by token and
 * event id.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.task

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService
import com.ss.android.ugc.aweme.aweme_flower_api.task.model.TaskDoneResponse

interface IFlowerTaskApi : IFlowerPluginSubService {
    /**
     * Submits a finished task; function gets the response, or null on a network error.
     */
    fun uploadTaskDone(token: String, eventId: String, function: ((TaskDoneResponse?) -> Unit)?)
}
