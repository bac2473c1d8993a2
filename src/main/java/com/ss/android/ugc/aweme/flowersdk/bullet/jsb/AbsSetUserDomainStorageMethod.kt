/*
 * Declares the bridge contract for app.setUserDomainStorage: the method name, a private access
 * level, the parameter model read from the page's call and an empty result model. The class is
 * abstract, so a subclass such as SetUserDomainStorageMethod supplies handle. The annotations
 * describe the same name and fields to the bridge registry.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeMethodName
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeModelExtension
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgePermission
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

/**
 * 文件功能：保存用户专属存储
 */
abstract class AbsSetUserDomainStorageMethod :
        XCoreIDLBridgeMethod<AbsSetUserDomainStorageMethod.SetUserDomainStorageParams, AbsSetUserDomainStorageMethod.SetUserDomainStorageResult>() {

    /**
     * The params list repeats the three keyPath values of SetUserDomainStorageParams in the same
     * spelling, so rename a field in both places together.
     */
    @XBridgeMethodName(
            name = "app.setUserDomainStorage",
            params = arrayOf("key", "data", "biz")
    )
    override val name: String = "app.setUserDomainStorage"

    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @XBridgeParamModel
    interface SetUserDomainStorageParams : XBaseParamModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "key", required = true)
        val key: String

        /**
         * The field is required and typed Any, so any JSON value the page sends is accepted here
         * and handed as is to the subclass's write.
         */
        @get:XBridgeParamField(isGetter = true, keyPath = "data", required = true)
        val `data`: Any

        @get:XBridgeParamField(isGetter = true, keyPath = "biz", required = false)
        val biz: String?
    }

    /**
     * The result has no fields, so a successful call returns an empty result model.
     */
    @XBridgeResultModel
    interface SetUserDomainStorageResult : XBaseResultModel

    companion object {
        @XBridgeModelExtension
        private val extras: Map<String, Any> = mapOf("TicketID" to "23158")
    }
}
