// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// loads a resource by URL and answers through resolve or reject (the Boolean tells whether the failure came from the loader itself).
package com.bytedance.ies.xelement.api

interface IXResourceLoader<T> {
    fun loadResource(resUrl: String, resolve: (T) -> Unit, reject: (Throwable, Boolean) -> Unit)
}
