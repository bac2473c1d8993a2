// Stand-in for the host app's compliance services (com.ss.android.ugc.aweme.compliance.api), which no registry serves: guest (basic) mode answers from a system property, off by default.
package com.ss.android.ugc.aweme.compliance.api;

import com.ss.android.ugc.aweme.compliance.api.services.IComplianceBusinessService;

public final class ComplianceServiceProvider {

    /** System property, "true" when the host runs in guest (basic) mode. */
    public static final String PROP_GUEST_MODE = "host.compliance.guest_mode";

    private static final IComplianceBusinessService BUSINESS = new IComplianceBusinessService() {
        @Override
        public boolean isGuestMode() {
            return Boolean.getBoolean(PROP_GUEST_MODE);
        }
    };

    private ComplianceServiceProvider() {
    }

    public static IComplianceBusinessService businessService() {
        return BUSINESS;
    }
}
