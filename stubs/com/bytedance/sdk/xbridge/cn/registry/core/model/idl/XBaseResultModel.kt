// Stand-in for XBridge's IDL result model (com.bytedance.sdk.xbridge.cn.registry.core.model.idl), which no registry serves: marker of result interfaces.
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl

interface XBaseResultModel : XBaseModel
