/*
 * Turns account results into a monitor report, a log line and, on success, a login-status message
 * posted to the event center. A failure reports -1 and stops there. A successful login or account
 * switch posts true, and a logout posts false. A success with any other type code does nothing at
 * all.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.c

import com.ss.android.ugc.aweme.account.service.IAccountService
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.login.LoginStatusMessage
import com.ss.android.ugc.aweme.profile.model.User

class LoginListener : IAccountService.ILoginOrLogoutListener {
    override fun onAccountResult(
        type: Int,
        success: Boolean,
        loginReasonType: Int,
        user: User?
    ) {
        // Failure is handled before the type is looked at, so a failed result never posts a status
        // message, whatever its type.
        if (!success) {
            FlowerLogger2.log(
                "LoginOrLogoutListenerImpl",
                "Account_Failed"
            )
            LoginRateMonitor.reportLoginFailed()
            return
        }
        // 1 - login, 2 - account switch, 3 - logout
        if (type == 1) {
            LoginRateMonitor.reportLogin()
            FlowerLogger2.log(
                "LoginOrLogoutListenerImpl",
                "ACCOUNT_LOGIN"
            )
            EventCenter2.post(LoginStatusMessage(true))
        } else if (type == 2) {
            LoginRateMonitor.reportAccountSwitch()
            FlowerLogger2.log(
                "LoginOrLogoutListenerImpl",
                "ACCOUNT_SWITCH"
            )
            // Posts the same true status as a login, so subscribers receiving only the message
            // cannot tell a switch from a fresh login.
            EventCenter2.post(LoginStatusMessage(true))
        } else if (type == 3) {
            LoginRateMonitor.reportLogout()
            FlowerLogger2.log(
                "LoginOrLogoutListenerImpl",
                "ACCOUNT_LOGOUT"
            )
            // Logout is the only path that posts false.
            EventCenter2.post(LoginStatusMessage(false))
        }
    }

    companion object {

    }
}
