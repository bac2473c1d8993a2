// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the popup service; shows a schema in a new fragment of the configured AbsPopupFragment class over the top FragmentActivity (the one shown with, else the top container page) and keeps the open popups, oldest first, until each is destroyed.
package com.bytedance.ies.bullet.service.popup

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bytedance.ies.bullet.service.base.IPopUpService
import com.bytedance.ies.bullet.service.base.api.UIShowConfig
import com.bytedance.ies.bullet.service.base.api.createSessionID
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.router.config.StackManager
import com.bytedance.ies.bullet.service.popup.ui.AbsPopupFragment
import java.util.concurrent.CopyOnWriteArrayList

open class PopUpService(private val fragmentClass: Class<out AbsPopupFragment>) : BaseBulletService(), IPopUpService {
    private val stack = CopyOnWriteArrayList<AbsPopupFragment>()

    override val popupStack: List<AbsPopupFragment>
        get() = ArrayList(stack)

    override fun show(context: Context, uri: Uri, config: UIShowConfig): Boolean {
        val activity = context as? FragmentActivity ?: StackManager.instance.top() as? FragmentActivity ?: run {
            Log.w("PopUpService", "show: no FragmentActivity on top for $uri")
            return false
        }
        val fragment = fragmentClass.getDeclaredConstructor().newInstance()
        fragment.init(uri, PopupConfig(config.bundle?.getString("__x_session_id") ?: createSessionID(), config.bundle))
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) stack.remove(fragment)
        })
        stack.add(fragment)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNowAllowingStateLoss()
        return true
    }
}
