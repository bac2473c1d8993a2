// Stand-in for the host app's coin strategy service (com.ss.android.ugc.aweme.specact.common), which no registry serves.
package com.ss.android.ugc.aweme.specact.common;

public interface ICoinStrategyParamsService {
    /** How the app was launched; null when unknown. */
    String getLaunchMode();
}
