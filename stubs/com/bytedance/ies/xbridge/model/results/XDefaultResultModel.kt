// Stand-in for XBridge's default result model (com.bytedance.ies.xbridge.model.results), which no registry serves: an empty result.
package com.bytedance.ies.xbridge.model.results

open class XDefaultResultModel : XBaseResultModel()
