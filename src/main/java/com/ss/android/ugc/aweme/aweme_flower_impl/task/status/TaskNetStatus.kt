/*
 * Source-only marker for value parameters; its companion holds the request status codes such a
 * parameter carries, with zero meaning success.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.task.status

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class TaskNetStatus {
    companion object {

        const val REQ_SUCCESS = 0
        const val REQ_SUBMITTED_SUCCESS = 1300100
        const val REQ_RETRY = 1300101
        const val REQ_FAILED = 1300102
    }
}
