// Stand-in for the host app's special-activity route service (com.ss.android.ugc.aweme.specact.route), which no registry serves.
package com.ss.android.ugc.aweme.specact.route;

public interface ISpecActRouteService {
    boolean isXTabAvailableToReturn();
}
