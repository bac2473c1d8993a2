/*
 * Declares the app.getUserDomainStorage bridge contract for the annotation-driven registry. A
 * required string key goes in, and an optional data value of any type comes out. Concrete
 * subclasses supply the behaviour, using the typed params and result models below through
 * XCoreIDLBridgeMethod.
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

abstract class GetUserDomainStorageMethod :
 XCoreIDLBridgeMethod<GetUserDomainStorageMethod.GetUserDomainStorageParams, GetUserDomainStorageMethod.GetUserDomainStorageResult>() {

    /**
     * The name, params and results here must match the name property and the keyPath strings in
     * the models below.
     */
    @XBridgeMethodName(
      name = "app.getUserDomainStorage",
      params = ["key"],
      results = ["data"]
    )
    override val name: String = "app.getUserDomainStorage"

    /**
     * The annotation and the override both state PRIVATE and have to stay in agreement.
     */
    @XBridgePermission(permission = IDLXBridgeMethod.Access.PRIVATE)
    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @XBridgeParamModel
    interface GetUserDomainStorageParams :XBaseParamModel {
        /**
         * Read from the "key" field of the incoming params and marked as required.
         */
        @get:XBridgeParamField(keyPath = "key", isGetter = true, required = true)
        val key:String
    }

    @XBridgeResultModel
    interface GetUserDomainStorageResult :XBaseResultModel {
        /**
         * The getter and setter both map to "data", which is optional, so a result may leave it
         * unset.
         */
        @get:XBridgeParamField(keyPath = "data", isGetter = true, required = false)
        @set:XBridgeParamField(keyPath = "data", isGetter = false, required = false)
        var data:Any
    }

    companion object {

        @JvmStatic
        @XBridgeModelExtension
        private val extensionDefaults = mapOf("TicketID" to "23160")

    }


}
