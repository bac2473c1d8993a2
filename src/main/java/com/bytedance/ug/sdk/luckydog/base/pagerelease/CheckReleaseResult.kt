/*
 * Carries a release decision, its reason and three free-memory sizes, each -1 until set.
 */
package com.bytedance.ug.sdk.luckydog.base.pagerelease

data class CheckReleaseResult(
    var needRelease: Boolean = false,
    var javaFreeMemorySize: Long = -1L,
    var physicsFreeMemorySize: Long = -1L,
    var virtualFreeMemorySize: Long = -1L,
    var releaseReason: String = "",
)
