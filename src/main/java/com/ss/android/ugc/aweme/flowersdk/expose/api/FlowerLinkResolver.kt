package com.ss.android.ugc.aweme.flowersdk.expose.api

/**
 * Schema 重定向服务
 */
interface FlowerLinkResolver : FlowerService {

    /**
     * Schema 重定向
     * @param schema: String 需要进行重定向的Schema
     */
    fun redirect(schema: String): RedirectResult

    data class RedirectResult(
        val code: Int,
        val schema: String?,
        val errorTips: String?
    )

    /**
     * Empty companion object that lets callers declare extensions on FlowerLinkResolver.Companion.
     */
    companion object
}
