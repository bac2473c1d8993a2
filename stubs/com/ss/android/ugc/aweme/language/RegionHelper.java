// Stand-in for the host app's region helper (com.ss.android.ugc.aweme.language), which no registry serves: the region is the default locale's country.
package com.ss.android.ugc.aweme.language;

import java.util.Locale;

public final class RegionHelper {

    private RegionHelper() {
    }

    public static String getCurrentRegionCode() {
        return Locale.getDefault().getCountry();
    }
}
