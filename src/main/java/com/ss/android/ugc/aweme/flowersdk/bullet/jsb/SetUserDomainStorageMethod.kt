/*
 * Serves app.setUserDomainStorage by saving the page's data under a key scoped to the logged-in
 * user. storeData logs the request, then rejects, in this order, a missing owner activity, an
 * empty or dashed key, a logged-out user and an empty user id. After those checks, writeStorage
 * hands the value to the storage from StorageFactory. The boolean the write returns decides
 * between onSuccess with an empty result and onFailure, and each outcome is logged with the
 * container id.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.content.Context

import com.bytedance.ies.xbridge.base.runtime.depend.XBaseRuntime
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.cn.utils.XBridgeInjectLogger

import com.ss.android.ugc.aweme.flowersdk.bullet.util.storage.StorageFactory

/**
 * 文件功能：保存用户专属存储
 */
@XBridgeMethod(name = "app.setUserDomainStorage")
class SetUserDomainStorageMethod : AbsSetUserDomainStorageMethod() {
    private val methodName = "app.setUserDomainStorage"

    override fun handle(
        bridgeContext: IBDXBridgeContext,
        params: SetUserDomainStorageParams,
        callback: CompletionBlock<SetUserDomainStorageResult>
    ) {
        storeData(
            bridgeContext,
            params,
            callback
        )
    }

    /**
     * 按用户存储数据
     */
    fun storeData(
        bridgeContext: IBDXBridgeContext,
        params: SetUserDomainStorageParams,
        callback: CompletionBlock<SetUserDomainStorageResult>
    ) {
        //获取key
        val key = params.key
        val data = params.data

        val activity = bridgeContext.ownerActivity

        //判断是否登录
        val isLogin = XBaseRuntime.INSTANCE?.hostUserDepend?.hasLogin()

        // isLogin is read once before this log, so the same value is both logged and checked
        // later. A null from a missing runtime or user dependency prints as false and fails the
        // login check.
        XBridgeInjectLogger.i(
            methodName,
            "key:$key|data:$data|isLogin:${isLogin ?: "false"}",
            "BridgeParam",
            bridgeContext.containerID
        )

        if (activity == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }

        // 1. 请求参数验证
        if (key.isEmpty() || key.contains("-")) {
            // The stored key joins its parts with '-', so a dash inside key would blur where the
            // key part ends, and an empty key is refused as well. For example, key "score" for
            // user "42" becomes "score-42-nationalDay".
            callback.onFailure(-3, "The key should not be empty or contains '-'")
            return
        }

        // 2. 用户登录状态验证
        if (isLogin != true) {
            // Code -3 marks a bad key, a login problem or a user id problem, and 0 marks a missing
            // activity or a failed write.
            callback.onFailure(-3, "The user is not logged in")
            return
        }

        // 3. 获取用户唯一标识
        val userId = XBaseRuntime.INSTANCE?.hostUserDepend?.userId
        // 4. 校验用户 ID
        if (userId.isNullOrEmpty()) {
            callback.onFailure(-3, "The user ID cannot be empty or null")
            return
        }

        // 5. 构建存储键
        val storageKey = "$key-$userId-nationalDay"

        XBridgeInjectLogger.i(
            methodName,
            "storageKey:$storageKey",
            "BridgeParam",
            bridgeContext.containerID
        )

        // 6. 执行存储操作
        val result = writeStorage(
            activity,
            storageKey,
            data,
            bridgeContext.containerID
        )

        // 7. 构建返回结果
        if (result) {
            callback.onSuccess(SetUserDomainStorageResult::class.createXModel())

            XBridgeInjectLogger.i(
                methodName,
                "success:true",
                "BridgeResult",
                bridgeContext.containerID
            )
        } else {
            callback.onFailure(0, "setUserDomainStorage failed")

            XBridgeInjectLogger.i(
                methodName,
                "success:fail",
                "BridgeResult",
                bridgeContext.containerID
            )
        }
    }

    /**
     * Returns whatever the storage's write reports, and a null container id is passed as an empty
     * string.
     */
    private fun writeStorage(context: Context, key: String, value: Any, containerId: String?): Boolean {
        val storage = StorageFactory.getStorage(context)
        return storage.write(key, value, methodName, containerId ?: "")
    }
}
