/*
 * Obtains the LuckyCat SDK's lynx view and returns its realView only when that is a
 * BulletContainerView.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.luckydogsdk

import android.content.Context
import android.view.View
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK

open class LuckyLynxViewHolder {
  companion object {
    fun createContainerView(context: Context): BulletContainerView? {
      val targetView = LuckyCatSDK.getLuckyLynxView(context)

      val view: View? = targetView?.realView

      // A null targetView or realView also fails this check, so both cases end in the null return.
      if(view is BulletContainerView) {
        return view
      }
      return null
    }
  }
}
