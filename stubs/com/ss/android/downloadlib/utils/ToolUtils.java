// Stand-in for downloadlib's tool helpers (com.ss.android.downloadlib), which no registry serves: asks the PackageManager whether an app is installed.
package com.ss.android.downloadlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class ToolUtils {

    private ToolUtils() {
    }

    public static boolean isInstalledApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
