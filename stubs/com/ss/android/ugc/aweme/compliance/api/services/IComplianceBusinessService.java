// Stand-in for the host app's compliance business service (com.ss.android.ugc.aweme.compliance.api.services).
package com.ss.android.ugc.aweme.compliance.api.services;

public interface IComplianceBusinessService {
    boolean isGuestMode();
}
