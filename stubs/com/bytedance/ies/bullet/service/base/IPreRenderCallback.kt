// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the result of a pre-render.
package com.bytedance.ies.bullet.service.base

interface IPreRenderCallback {
    fun onSuccess() {}

    /** Called with the new view's session id; by default it goes on to onSuccess(). */
    fun onSuccess(sessionId: String) {
        onSuccess()
    }

    fun onFailed(result: PoolResult, errorMsg: String?)
}
