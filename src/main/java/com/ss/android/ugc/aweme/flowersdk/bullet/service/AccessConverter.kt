/*
 * Maps the access level of each of three bridge method types onto the registry's
 * IDLXBridgeMethod.Access, matching constants of the same name. Kotlin picks an overload from the
 * argument's static type, and @JvmStatic lets Java call them on the object directly.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * 访问权限转换器
 * 处理各种Access枚举之间的转换
 */
object AccessConverter {
    
    /**
     * 转换IBridgeMethod.Access到IDLXBridgeMethod.Access
     */
    @JvmStatic
    fun convertBridgeAccess(privilege: IBridgeMethod.Access): IDLXBridgeMethod.Access? {
        // The when has no else branch, so it must cover every source constant. A new constant then
        // fails to compile rather than falling through to null.
        return when (privilege) {
            IBridgeMethod.Access.PUBLIC -> IDLXBridgeMethod.Access.PUBLIC
            IBridgeMethod.Access.PROTECT -> IDLXBridgeMethod.Access.PROTECT
            IBridgeMethod.Access.PRIVATE -> IDLXBridgeMethod.Access.PRIVATE
            IBridgeMethod.Access.SECURE -> IDLXBridgeMethod.Access.SECURE
        }
    }
    
    /**
     * 转换XBridgeMethod.Access到IDLXBridgeMethod.Access
     */
    @JvmStatic
    fun convertBridgeAccess(privilege: XBridgeMethod.Access): IDLXBridgeMethod.Access? {
        // This is the same one-to-one mapping for XBridgeMethod.Access; for example, PROTECT
        // becomes the registry's PROTECT.
        return when (privilege) {
            XBridgeMethod.Access.PUBLIC -> IDLXBridgeMethod.Access.PUBLIC
            XBridgeMethod.Access.PROTECT -> IDLXBridgeMethod.Access.PROTECT
            XBridgeMethod.Access.PRIVATE -> IDLXBridgeMethod.Access.PRIVATE
            XBridgeMethod.Access.SECURE -> IDLXBridgeMethod.Access.SECURE
        }
    }
    
    /**
     * 转换IDLXBridgeMethod.Access到IDLXBridgeMethod.Access
     */
    @JvmStatic
    fun convertBridgeAccess(privilege: com.bytedance.ies.xbridge.IDLXBridgeMethod.Access): IDLXBridgeMethod.Access? {
        // The parameter is the xbridge IDLXBridgeMethod.Access, written fully qualified because
        // the imported IDLXBridgeMethod is the registry type with the same simple name.
        return when (privilege) {
            com.bytedance.ies.xbridge.IDLXBridgeMethod.Access.PUBLIC -> IDLXBridgeMethod.Access.PUBLIC
            com.bytedance.ies.xbridge.IDLXBridgeMethod.Access.PROTECT -> IDLXBridgeMethod.Access.PROTECT
            com.bytedance.ies.xbridge.IDLXBridgeMethod.Access.PRIVATE -> IDLXBridgeMethod.Access.PRIVATE
            com.bytedance.ies.xbridge.IDLXBridgeMethod.Access.SECURE -> IDLXBridgeMethod.Access.SECURE
        }
    }
}
