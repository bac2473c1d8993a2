/*
 * Declares a redirect lookup that returns a result code, an optional new schema and optional error
 * text.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.api

/**
 * 请求重定向
 */
interface SchemaRedirector: FlowerApi {
    
    companion object
    
    // 请求重定向
    // 如果返回码不为SUCCESS，应该提示用户errorTips内容
    fun redirect(schema: String): RedirectResult
    
    data class RedirectResult(
        val code: Int,
        val schema: String?,
        val errorTips: String?
    )
    
}
