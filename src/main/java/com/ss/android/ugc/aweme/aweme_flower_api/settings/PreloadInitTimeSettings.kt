/*
 * Holds one constant switch, which callers read through the static initInLegoTask.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.settings

/**
 * Whether the Bullet preload runs in the host's lego task instead of at the end of the plug-in's
 * init. No setting names it, so it answers the default: the preload runs at init.
 */
object PreloadInitTimeSettings {

    @JvmStatic
    fun initInLegoTask(): Boolean {
        // This is a constant, so every caller takes the init path.
        return false
    }
}
