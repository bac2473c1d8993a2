/*
 * Waits for the privacy policy dialog to be dealt with, then posts an empty message to the flower
 * event center. If the policy has not been shown yet, it finds an activity on the main thread.
 * That is the current activity, or else each later resumed one. At that point it either posts the
 * message at once or attaches a PrivacyDialogListener, which posts it when the dialog hides.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.settings.trigger

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.appcontext.AppMonitor
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.base.apt.sharedpref.HomeSpManager
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.EmptyMessage
import com.ss.android.ugc.aweme.main.MainTabPreferences
import com.ss.android.ugc.aweme.share.viewmodel.DialogShowingManager

class PrivacyPolicyObserver {

    fun checkPrivacyPolicy() {
        // When the policy already counts as shown at this point, this method posts nothing at all.
        if (!isPrivacyPolicyShown()) {
            Handler(Looper.getMainLooper()).post {
                val currentActivity = AppMonitor.getCurrentActivity()
                ALog.d("PolicyDialogObserver", "the activity is ${AppMonitor.getCurrentActivity()}")
                if (currentActivity != null) {
                    handleActivity(currentActivity)
                } else {
                    // With no current activity, every activity resumed after this point is passed
                    // to handleActivity.
                    AppMonitor.getActivityResumedOb().subscribe {
                        handleActivity(it)
                    }
                }
            }
        }
    }

    /**
     * Reads the should-show flag, defaulting to true, and negates it, so a missing flag counts as
     * not shown. Any exception while reading counts as shown.
     */
    private fun isPrivacyPolicyShown(): Boolean {
        return try {
            HomeSpManager.getSP(AppContextManager.INSTANCE.applicationContext, MainTabPreferences::class.java).getShouldShowPrivacyPolicyDialog(true)
                    .not()
        } catch (e: Exception) {
            true
        }
    }

    private fun handleActivity(activity: Activity) {
        // The flag is read again here because this runs later, in a main-thread callback, and the
        // state may have changed since checkPrivacyPolicy.
        if (isPrivacyPolicyShown()) {
            EventCenter2.post(EmptyMessage())
        } else {
            DialogShowingManager.getInstance(activity).setOnPrivacyDialogStateChangeListener(PrivacyDialogListener())
        }
    }

    companion object
}
