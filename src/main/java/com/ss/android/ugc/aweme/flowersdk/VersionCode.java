/*
 * Turns the dotted version name into the single long VERSION_CODE by weighting each segment by a
 * power of 1000, counted from the right.
 */
package com.ss.android.ugc.aweme.flowersdk;

import android.text.TextUtils;

public class VersionCode {
    public static final Long VERSION_CODE = parseVersionCode("22.0.7.22");
    private static long cachedVersionCode = 0;

    /**
     * 解析string 型版本号为long 型版本号
     * 版本名称可以是：1.1.2.22 1.2.2.2 3.1.2.3 ...超过5段的版本号不做处理
     *
     * @return 返回版本号, 并作最后结果的缓存，避免重复解析
     */
    private static Long parseVersionCode(String versionName) {

        if (cachedVersionCode != 0) {
            return cachedVersionCode;
        }

        if (TextUtils.isEmpty(versionName)) {
            return 0L;
        }

        String[] split = versionName.split("\\.");
        // 如果版本异常长或短都不给过
        if (split == null || split.length <= 0 || split.length > 5) {
            return 0L;
        }

        try {
            long total = 0;
            long multi = 1;
            for (int i = split.length - 1; i >= 0; i--) {
                String item = split[i].replaceAll("\\D", "");
                // A segment with no digits is skipped without raising multi, so "1..2" reads as
                // 1*1000 + 2 = 1002.
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                long value = Long.parseLong(item);
                total += value * multi;
                multi *= 1000;
            }
            cachedVersionCode = total;
        } catch (Exception ignored) {
        }

        return cachedVersionCode;
    }
}
