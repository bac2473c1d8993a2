// Stand-in for the host app's account service contract (com.ss.android.ugc.aweme.account.service): login/logout listeners.
package com.ss.android.ugc.aweme.account.service;

import com.ss.android.ugc.aweme.profile.model.User;

public interface IAccountService {

    void addLoginOrLogoutListener(ILoginOrLogoutListener listener);

    void removeLoginOrLogoutListener(ILoginOrLogoutListener listener);

    /** Every callback has an empty default, so a listener overrides only those it needs. */
    interface ILoginOrLogoutListener {
        /** type: 1 login, 2 account switch, 3 logout. */
        default void onAccountResult(int type, boolean success, int loginReasonType, User user) {
        }

        default void onLoginStart() {
        }

        default void onLoginInternal() {
        }

        default void onLoginFail() {
        }

        default void onLogoutStart() {
        }

        default void onLogoutInternal() {
        }
    }
}
