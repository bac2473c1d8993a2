/*
 * Holds the target page id for a back-to-page request and how to treat the enter_from query
 * parameter of its link.
 */
package com.bytedance.ug.sdk.luckydog.base.container.backtopage

data class BackToPageParams(
    val pageId: String,
    val enterFromMode: Int,
    val enterFrom: String?,
) {
    companion object {
        const val MODE_NONE = 0//不处理enter_from
        const val MODE_CHANGE = 1//变更
        const val MODE_CLEAR = 2 //清空
    }
}
