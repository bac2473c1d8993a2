// Stand-in for the app downloader's ROM helpers (com.ss.android.socialbase.appdownloader), which no registry serves: tells the maker from Build.MANUFACTURER and names its app store.
package com.ss.android.socialbase.appdownloader.util;

import android.os.Build;

import java.util.Locale;

public final class RomUtils {

    private RomUtils() {
    }

    private static String manufacturer() {
        String m = Build.MANUFACTURER;
        return m == null ? "" : m.toLowerCase(Locale.ROOT);
    }

    public static boolean isSamsung() {
        return manufacturer().contains("samsung");
    }

    /** The package of the maker's own app store; Google Play when the maker is not known. */
    public static String getMarketPackageName() {
        String m = manufacturer();
        if (m.contains("samsung")) {
            return "com.sec.android.app.samsungapps";
        }
        if (m.contains("huawei") || m.contains("honor")) {
            return "com.huawei.appmarket";
        }
        if (m.contains("xiaomi") || m.contains("redmi")) {
            return "com.xiaomi.market";
        }
        if (m.contains("oppo") || m.contains("realme") || m.contains("oneplus")) {
            return "com.oppo.market";
        }
        if (m.contains("vivo")) {
            return "com.bbk.appstore";
        }
        if (m.contains("meizu")) {
            return "com.meizu.mstore";
        }
        return "com.android.vending";
    }
}
