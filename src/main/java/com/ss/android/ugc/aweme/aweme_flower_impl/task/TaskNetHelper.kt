/*
 * Submits a finished campaign task and acts on the status code the server returns. uploadTaskDone
 * sends the request on the io scheduler, and ResponseObserver receives the reply or error on the
 * main thread. A reply goes to onUploadResponse; an error is handled inside the observer. A
 * token-expired reply schedules one delayed resend through RetryContinuation. retryCounts is
 * shared across calls and threads and records which tokens have already been resent.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.task

import bolts.Continuation
import bolts.Task

import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.keva.Keva
import com.ss.android.ugc.aweme.aweme_flower_api.task.model.TaskDoneResponse
import com.ss.android.ugc.aweme.aweme_flower_impl.settings.experiment.UploadRetryConfig
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.framework.services.ServiceManager

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap

internal object TaskNetHelper {
    private const val TAG = "TaskNetHelper"
    private const val RESULT_SUCCESS = 0
    private const val ERROR_DUPLICATE_SUBMIT = 1300100
    private const val ERROR_TOKEN_EXPIRE = 1300101
    private const val ERROR_TOKEN_INVALID = 1300102
    private const val FLOWER_TASK_DONE_KEVA_REPO = "campaign_task_net_keva"

    private val kevaRepo by lazy { Keva.getRepo(FLOWER_TASK_DONE_KEVA_REPO) }
    /**
     * Maps a token to 1 once its expired-token retry has been scheduled. Every status branch of
     * onUploadResponse except the one that schedules the retry removes the entry, so a later
     * upload with the same token can retry again.
     */
    private val retryCounts by lazy {
        ConcurrentHashMap<String, Int>()
    }
    private val api by lazy {
        ServiceManager.get().getService(IRetrofitFactory::class.java).createBuilder("https://campaign-api.example")
                .build()
                .create(CampaignTaskApi::class.java)
    }
    /**
     * Retry delay in seconds, read from UploadRetryConfig once per process and reused for every
     * later retry.
     */
    private val retryDelaySetting: Int by lazy {
        UploadRetryConfig.getRetryTime()
    }

    @JvmName("findRetryCounts")
    private fun getRetryCounts(): ConcurrentHashMap<String, Int> {
        return retryCounts
    }

    @JvmName("findApi")
    private fun getApi(): CampaignTaskApi {
        return api
    }

    private fun getRetryDelay(): Int {
        return retryDelaySetting
    }

    fun uploadTaskDone(token: String, eventId: String = "", function: ((TaskDoneResponse?) -> Unit)? = null) {
        FlowerLogger2.info(TAG, "start upload TaskDone.")
        getApi().uploadTaskDone(token, eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseObserver(token, eventId, function))
    }

    /**
     * Invokes the caller's callback before handling the status code, so the callback sees the raw
     * reply even when a retry follows. The retried request carries no callback.
     */
    private fun onUploadResponse(token: String, eventId: String, function: ((TaskDoneResponse?) -> Unit)?, response: TaskDoneResponse) {
        function?.invoke(response)
        when (response.statusCode) {
            RESULT_SUCCESS -> {
                FlowerLogger2.info(TAG, "upload taskDone success")
                removeRetryRecord(token)
                TaskMonitor.reportSuccess()
            }
            // A duplicate submit means the server already has the task. It is logged as submitted
            // and counted only in the duplicate metric, not in the success rate.
            ERROR_DUPLICATE_SUBMIT -> {
                FlowerLogger2.info(TAG, "upload taskDone submitted success")
                removeRetryRecord(token)
                TaskMonitor.reportDuplicateError()
            }
            ERROR_TOKEN_EXPIRE -> {
                // Each token is retried at most once, after the configured delay in seconds.
                val count = getRetryCounts().get(token)
                // A missing entry marks the first expiry: record it and resend after the delay.
                // For example, a setting of 3 gives Task.delay(3000); multiplying by 1000L keeps
                // the product a Long.
                if (count != 1) {
                    getRetryCounts().put(token, 1)
                    Task.delay(getRetryDelay() * 1000L)
                            .continueWith(RetryContinuation(token, eventId))
                } else {
                    // This is the second expiry for the same token, so give up, count a failure
                    // and clear the entry.
                    FlowerLogger2.info(TAG, "upload taskDone, the " + token + " has already retried.")
                    TaskMonitor.reportFailure()
                    removeRetryRecord(token)
                }
            }
            ERROR_TOKEN_INVALID -> {
                FlowerLogger2.info(TAG, "upload TaskDone failed")
                removeRetryRecord(token)
                TaskMonitor.reportFailure()
            }
            else -> {
                FlowerLogger2.info(TAG, "unknown stage, statusCode=" + response.statusCode)
                removeRetryRecord(token)
                TaskMonitor.reportFailure()
            }
        }
    }

    private fun removeRetryRecord(token: String) {
        if (getRetryCounts().containsKey(token)) {
            getRetryCounts().remove(token)
        }
    }

    /**
     * Runs after Task.delay completes and starts a fresh upload with the same token and event id
     * but no callback.
     */
    private class RetryContinuation(val token: String, val eventId: String) : Continuation<Void, Unit> {
        override fun then(task: Task<Void>) {
            FlowerLogger2.info(TAG, "upload taskDone compensation retry delay " + getRetryDelay() + " s: " + token)
            uploadTaskDone(token, eventId)
        }
    }

    private class ResponseObserver(val token: String, val eventId: String, private val callback: ((TaskDoneResponse?) -> Unit)?) : Observer<TaskDoneResponse> {
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(response: TaskDoneResponse) {
            onResponse(response)
        }

        fun onResponse(response: TaskDoneResponse) {
            onUploadResponse(token, eventId, callback, response)
        }

        /**
         * A failed request passes null to the callback and counts as a failure without touching
         * retryCounts.
         */
        override fun onError(t: Throwable) {
            FlowerLogger2.info(TAG, "upload TaskDone occurs error, and the msg=" + t.message)
            callback?.invoke(null)
            TaskMonitor.reportFailure()
        }

    }

}
