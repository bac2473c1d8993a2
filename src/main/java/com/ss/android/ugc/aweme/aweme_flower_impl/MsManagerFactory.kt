/*
 * Singleton function object that, on each call, returns the MSManager that MSManagerUtils gives
 * for this app's id converted to a string.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.mobsec.metasec.ml.MSManager
import com.bytedance.mobsec.metasec.ml.MSManagerUtils

private object MsManagerFactory : () -> MSManager {
    override fun invoke(): MSManager = create()

    private fun create(): MSManager {
        return MSManagerUtils.get(AppContextManager.appId.toString())
    }
}
