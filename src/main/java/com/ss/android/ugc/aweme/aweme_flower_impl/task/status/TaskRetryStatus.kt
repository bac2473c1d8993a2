/*
 * Source-only marker for value parameters; its companion holds the two retry-status values, 0 and
 * 1, that such a parameter carries.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.task.status

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class TaskRetryStatus {
    companion object {
        const val RETRY_YET = 0
        const val RETRY_COMPLETED = 1
    }
}
