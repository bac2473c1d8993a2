// Stand-in for the host app's main-tab preferences (com.ss.android.ugc.aweme.main): a typed view of SharedPreferences, made by HomeSpManager.getSP.
package com.ss.android.ugc.aweme.main;

public interface MainTabPreferences {
    boolean getShouldShowPrivacyPolicyDialog(boolean defaultValue);
}
