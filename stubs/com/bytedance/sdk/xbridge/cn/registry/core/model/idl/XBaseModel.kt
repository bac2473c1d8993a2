// Stand-in for XBridge's IDL models (com.bytedance.sdk.xbridge.cn.registry.core.model.idl), which no registry serves: marker of interface models that the registry fills from a map.
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl

interface XBaseModel
