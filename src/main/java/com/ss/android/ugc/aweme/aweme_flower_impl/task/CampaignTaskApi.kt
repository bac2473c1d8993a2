/*
 * Declares the Retrofit endpoint that reports a finished campaign task by token and event id, and
 * emits the parsed reply as an Observable.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.task

import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.ss.android.ugc.aweme.aweme_flower_api.task.model.TaskDoneResponse

import io.reactivex.Observable

interface CampaignTaskApi {
    companion object

    @POST("/aweme/ug/task/submit_job")
    fun uploadTaskDone(
            @Query("ugptasktoken") token: String,
            @Query("event_id") eventId: String
    ): Observable<TaskDoneResponse>
}
