/*
 * Posts an empty message to the flower event center when the privacy guide dialog hides. Showing
 * the dialog does nothing.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger

import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.EmptyMessage
import com.ss.android.ugc.aweme.share.viewmodel.DialogShowingManager

internal class PrivacyDialogListener : DialogShowingManager.OnGuideShowingListener {

    override fun onGuideHide() {
        // This is the same EmptyMessage that PrivacyPolicyObserver posts directly when it finds
        // the policy already shown.
        EventCenter2.post(EmptyMessage())
        ALog.d("PolicyDialogObserver", "privacy dialog shown")
    }

    override fun onGuideShow() {
    }
}
