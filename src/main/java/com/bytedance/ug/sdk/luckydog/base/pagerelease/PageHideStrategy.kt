/*
 * Release settings for a page that hides. The six strategy and usage values convert to a
 * CommonPageReleaseStrategy. delay and the other-page-appear switch stay in this class and are
 * read through the helper checks.
 */
package com.bytedance.ug.sdk.luckydog.base.pagerelease

data class PageHideStrategy(
    private val javaReleaseStrategy: Int = 0,
    private val javaMemoryUsage: Int = 0,
    private val physicsReleaseStrategy: Int = 0,
    private val physicsMemoryUsage: Int = 0,
    private val virtualReleaseStrategy: Int = 0,
    private val virtualMemoryUsage: Int = 0,
    val delay: Int = 0,
    private val otherPageAppearEnable: Int = 0,
) {

    fun toCommonStrategy(): CommonPageReleaseStrategy {
        return CommonPageReleaseStrategy(
            javaReleaseStrategy,
            javaMemoryUsage,
            physicsReleaseStrategy,
            physicsMemoryUsage,
            virtualReleaseStrategy,
            virtualMemoryUsage
        )
    }

    /**
     * True when all three strategy codes are 0, whatever the usage values are.
     */
    fun isReleaseDisabled(): Boolean {
        return javaReleaseStrategy == 0
                && physicsReleaseStrategy == 0
                && virtualReleaseStrategy == 0
    }

    /**
     * A zero or negative delay counts as no delay.
     */
    fun hasDelay(): Boolean {
        return delay > 0
    }

    /**
     * Only exactly 1 enables it; any other value counts as disabled.
     */
    fun isOtherPageAppearEnabled(): Boolean {
        return otherPageAppearEnable == 1
    }
}
