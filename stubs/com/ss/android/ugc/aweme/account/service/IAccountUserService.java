// Stand-in for the host app's current-user service (com.ss.android.ugc.aweme.account.service): who is logged in.
package com.ss.android.ugc.aweme.account.service;

public interface IAccountUserService {
    String getCurUserId();

    boolean isLogin();

    boolean isAccountAssistRegister(String userId);
}
