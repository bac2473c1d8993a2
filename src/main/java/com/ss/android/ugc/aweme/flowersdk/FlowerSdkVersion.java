/*
 * Exposes the SDK version string as a single number, computed from the string once, when the class
 * is loaded.
 */
package com.ss.android.ugc.aweme.flowersdk;

import android.text.TextUtils;

public class FlowerSdkVersion {
    public static final Long versionCode = parseVersionCode("24.6.0.15");
    private static long cachedVersionCode = 0L;

    // Packs each dot-separated part into three decimal digits, e.g. "1.2.3" -> 1002003
    private static Long parseVersionCode(String sdkVersion) {
        if (cachedVersionCode != 0L) {
            return cachedVersionCode;
        } else if (TextUtils.isEmpty(sdkVersion)) {
            return 0L;
        } else {
            String[] splitStringArray = sdkVersion.split("\\.");
            // Strings with more than five parts return 0. At most five three-digit groups, that is
            // 15 digits, fit well inside a long.
            if (splitStringArray != null && splitStringArray.length > 0 && splitStringArray.length <= 5) {
                try {
                    long index = 1L;
                    long num = 0L;

                    for (int i = splitStringArray.length - 1; i >= 0; --i) {
                        // Non-digit characters are stripped first. A part with no digits is
                        // skipped and does not advance the multiplier.
                        String versionStr = splitStringArray[i].replaceAll("\\D", "");
                        if (!TextUtils.isEmpty(versionStr)) {
                            num += Long.parseLong(versionStr) * index;
                            index *= 1000L;
                        }
                    }

                    cachedVersionCode = num;
                    return num;
                } catch (Exception e) {
                    return 0L;
                }
            } else {
                return 0L;
            }
        }
    }
}
