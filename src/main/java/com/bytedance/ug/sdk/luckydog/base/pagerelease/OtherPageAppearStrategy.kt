/*
 * Holds per-scene release strategies keyed by string, split into frontend and native maps.
 */
package com.bytedance.ug.sdk.luckydog.base.pagerelease

data class OtherPageAppearStrategy(
    val frontedScenes: HashMap<String, CommonPageReleaseStrategy> = HashMap(),
    val nativeScenes: HashMap<String, CommonPageReleaseStrategy> = HashMap(),
) {
}
