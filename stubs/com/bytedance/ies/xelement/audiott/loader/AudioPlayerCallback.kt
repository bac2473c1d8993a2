// Stand-in for the xelement audio component (com.bytedance.ies.xelement.audiott), which no registry serves:
// turns a source of type T into play info of type R and hands it to the callback.
package com.bytedance.ies.xelement.audiott.loader

interface AudioPlayerCallback<T, R> {
    fun load(src: T, callback: (R) -> Unit)
}
