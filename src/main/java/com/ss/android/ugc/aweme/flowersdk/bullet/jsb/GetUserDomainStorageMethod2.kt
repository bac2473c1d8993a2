/*
 * Serves app.getUserDomainStorage by reading back a value stored for the logged-in user.
 * fetchStorage checks for an owner activity, a login and a non-empty user id, then builds the same
 * per-user key format that SetUserDomainStorageMethod writes under. readStorage fetches that key
 * from the storage StorageFactory returns for the activity. A value that is found goes into the
 * result's data field, while a null read, like each failed check, ends in onFailure.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.content.Context

import com.bytedance.ies.xbridge.base.runtime.depend.XBaseRuntime
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.assignX
import com.bytedance.sdk.xbridge.cn.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.cn.utils.XBridgeInjectLogger

import com.ss.android.ugc.aweme.flowersdk.bullet.util.storage.StorageFactory

/**
 * 文件功能：获取用户专属存储
 */
@XBridgeMethod(name = "app.getUserDomainStorage")
class GetUserDomainStorageMethod2 : GetUserDomainStorageMethod() {
    private val methodName = "app.getUserDomainStorage"

    override fun handle(
        bridgeContext: IBDXBridgeContext,
        params: GetUserDomainStorageParams,
        callback: CompletionBlock<GetUserDomainStorageResult>
    ) {
        fetchStorage(
            bridgeContext,
            params,
            callback
        )
    }

    /**
     * Every path ends in exactly one callback. Code 0 means a missing activity or an empty read,
     * and -3 means a login or user id problem. For example, key "score" for user "42" is read from
     * "score-42-nationalDay".
     */
    fun fetchStorage(
        bridgeContext: IBDXBridgeContext,
        params: GetUserDomainStorageParams,
        callback: CompletionBlock<GetUserDomainStorageResult>
    ) {
        //获取key
        val key = params.key
        val activity = bridgeContext.ownerActivity
        if (activity == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }

        XBridgeInjectLogger.i(
            methodName,
            "key:$key",
            "BridgeParam",
            bridgeContext.containerID
        )

        // 1. 用户登录状态验证
        if (XBaseRuntime.INSTANCE?.hostUserDepend?.hasLogin() != true) {
            callback.onFailure(-3, "The user is not logged in")
            return
        }

        // 2. 获取用户唯一标识
        val userId = XBaseRuntime.INSTANCE?.hostUserDepend?.userId
        // 3. 校验用户 ID
        if (userId.isNullOrEmpty()) {
            callback.onFailure(-3, "The user ID cannot be empty or null")
            return
        }

        // 4. 构建存储键
        val storageKey = "$key-$userId-nationalDay"

        // 5. 获取存储值
        val result = readStorage(activity, storageKey, bridgeContext.containerID)

        // 6. 构建返回结果
        if (result != null) {
            val model = GetUserDomainStorageResult::class.createXModel().apply {
                data = result.assignX()
            }
            callback.onSuccess(model)
        } else {
            callback.onFailure(0, "getUserDomainStorage failed")
        }
    }

    private fun readStorage(context: Context, key: String, containerId: String?): Any? {
        val storage = StorageFactory.getStorage(context)
        // Passes the string app.setUserDomainStorage, the same value SetUserDomainStorageMethod
        // passes when it writes, and passes an empty string when the container id is null.
        val read = storage.read(key, "app.setUserDomainStorage", containerId ?: "")
        XBridgeInjectLogger.i(
            methodName,
            "key:$key|result:$read",
            "BridgeParam",
            containerId
        )
        return read
    }
}
