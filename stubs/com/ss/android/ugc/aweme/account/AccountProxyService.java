// Stand-in for the host app's account entry point (com.ss.android.ugc.aweme.account), which no registry serves: the user answers from system properties (logged out by default) and login listeners are kept and told of results.
package com.ss.android.ugc.aweme.account;

import com.ss.android.ugc.aweme.account.service.IAccountService;
import com.ss.android.ugc.aweme.account.service.IAccountUserService;
import com.ss.android.ugc.aweme.profile.model.User;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountProxyService {

    /** System property with the logged-in user's id; unset or empty means logged out. */
    public static final String PROP_USER_ID = "host.account.uid";
    /** System property, "true" when the current account was registered through an assist flow. */
    public static final String PROP_ASSIST_REGISTER = "host.account.assist_register";

    private static final AccountService ACCOUNT = new AccountService();
    private static final UserService USER = new UserService();

    private AccountProxyService() {
    }

    public static IAccountService get() {
        return ACCOUNT;
    }

    public static IAccountUserService userService() {
        return USER;
    }

    /** Hands an account result (1 login, 2 switch, 3 logout) to every registered listener. */
    public static void notifyAccountResult(int type, boolean success, int loginReasonType, User user) {
        for (IAccountService.ILoginOrLogoutListener listener : ACCOUNT.listeners) {
            listener.onAccountResult(type, success, loginReasonType, user);
        }
    }

    private static final class AccountService implements IAccountService {
        final List<ILoginOrLogoutListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void addLoginOrLogoutListener(ILoginOrLogoutListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeLoginOrLogoutListener(ILoginOrLogoutListener listener) {
            listeners.remove(listener);
        }
    }

    private static final class UserService implements IAccountUserService {
        @Override
        public String getCurUserId() {
            String uid = System.getProperty(PROP_USER_ID);
            return uid == null || uid.isEmpty() ? "0" : uid;
        }

        @Override
        public boolean isLogin() {
            String uid = System.getProperty(PROP_USER_ID);
            return uid != null && !uid.isEmpty() && !"0".equals(uid);
        }

        @Override
        public boolean isAccountAssistRegister(String userId) {
            return isLogin() && getCurUserId().equals(userId) && Boolean.getBoolean(PROP_ASSIST_REGISTER);
        }
    }
}
