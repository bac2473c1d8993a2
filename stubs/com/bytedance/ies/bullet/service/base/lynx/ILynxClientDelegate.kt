// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: callbacks of a Lynx page; Base answers an image load with nothing.
package com.bytedance.ies.bullet.service.base.lynx

import android.content.Context
import com.bytedance.ies.bullet.service.base.IKitViewService
import javax.xml.transform.Transformer

interface ILynxClientDelegate {
    fun onReceivedError(viewService: IKitViewService, error: LynxError?)

    fun loadImage(
        viewService: IKitViewService?,
        context: Context,
        cacheKey: String?,
        src: String?,
        width: Float,
        height: Float,
        transformer: Transformer?,
        handler: (Any?, Throwable?) -> Unit
    )

    open class Base : ILynxClientDelegate {
        override fun onReceivedError(viewService: IKitViewService, error: LynxError?) {}

        override fun loadImage(
            viewService: IKitViewService?,
            context: Context,
            cacheKey: String?,
            src: String?,
            width: Float,
            height: Float,
            transformer: Transformer?,
            handler: (Any?, Throwable?) -> Unit
        ) {
            handler(null, null)
        }
    }
}
