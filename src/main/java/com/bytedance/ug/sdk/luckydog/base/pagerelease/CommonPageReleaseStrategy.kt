/*
 * Pairs a release-strategy code with a memory-usage value for Java, physical and virtual memory,
 * all 0 by default.
 */
package com.bytedance.ug.sdk.luckydog.base.pagerelease

data class CommonPageReleaseStrategy(
    val javaReleaseStrategy: Int = 0,
    val javaMemoryUsage: Int = 0,
    val physicsReleaseStrategy: Int = 0,
    val physicsMemoryUsage: Int = 0,
    val virtualReleaseStrategy: Int = 0,
    val virtualMemoryUsage: Int = 0
) {
    companion object
}
