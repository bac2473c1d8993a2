// Stand-in for XBridge's base result model (com.bytedance.ies.xbridge.model.results), which no registry serves: base of typed result classes.
package com.bytedance.ies.xbridge.model.results

open class XBaseResultModel
