// Stand-in for XBridge's IDL completion block (com.bytedance.sdk.xbridge.cn.registry.core.model.idl), which no registry serves: the answer to one IDL call.
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl

interface CompletionBlock<R : XBaseResultModel> {
    fun onSuccess(result: R, msg: String = "")
    fun onFailure(code: Int, msg: String, data: R? = null)
}
