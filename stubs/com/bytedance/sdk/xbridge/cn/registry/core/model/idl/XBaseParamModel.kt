// Stand-in for XBridge's IDL parameter model (com.bytedance.sdk.xbridge.cn.registry.core.model.idl), which no registry serves: marker of parameter interfaces.
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl

interface XBaseParamModel : XBaseModel
