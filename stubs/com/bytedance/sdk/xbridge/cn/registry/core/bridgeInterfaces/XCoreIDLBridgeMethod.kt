// Stand-in for XBridge's core IDL method (com.bytedance.sdk.xbridge.cn.registry.core.bridgeInterfaces), which no registry serves: fills the parameter model from the call map, calls handle, and answers {code, msg, data} (code 1 is success).
package com.bytedance.sdk.xbridge.cn.registry.core.bridgeInterfaces

import com.bytedance.ies.xbridge.model.collections.defaultimpl.XValues
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.cn.registry.core.utils.xModelValues
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class XCoreIDLBridgeMethod<P : XBaseParamModel, R : XBaseResultModel> : IDLXBridgeMethod {

    abstract fun handle(bridgeContext: IBDXBridgeContext, params: P, callback: CompletionBlock<R>)

    override fun realHandle(bridgeContext: IBDXBridgeContext, params: Map<String, Any?>, callback: IDLXBridgeMethod.Callback) {
        @Suppress("UNCHECKED_CAST")
        val paramClass = modelTypeArgument(0) as Class<P>
        val model = createXModel(paramClass, XValues.normalize(params) as? Map<String, Any?>)
        handle(bridgeContext, model, object : CompletionBlock<R> {
            override fun onSuccess(result: R, msg: String) {
                callback.invoke(answer(1, msg, result))
            }

            override fun onFailure(code: Int, msg: String, data: R?) {
                callback.invoke(answer(code, msg, data))
            }
        })
    }

    private fun answer(code: Int, msg: String, result: Any?): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        out["code"] = code
        out["msg"] = msg
        out["data"] = xModelValues(result) ?: LinkedHashMap<String, Any?>()
        return out
    }

    private fun modelTypeArgument(index: Int): Class<*> {
        var type: Type? = javaClass.genericSuperclass
        var clazz: Class<*>? = javaClass
        while (clazz != null) {
            if (type is ParameterizedType && type.rawType == XCoreIDLBridgeMethod::class.java) {
                val arg = type.actualTypeArguments[index]
                return (arg as? Class<*>) ?: (arg as ParameterizedType).rawType as Class<*>
            }
            clazz = clazz.superclass
            type = clazz?.genericSuperclass
        }
        throw IllegalStateException("No model type on ${javaClass.name}")
    }
}
