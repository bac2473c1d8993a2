// Stand-in for the host app's locale helper (com.ss.android.ugc.aweme.local), which no registry serves: the system locale from the system resources, the app locale from the default locale.
package com.ss.android.ugc.aweme.local;

import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleBusinessUtils {

    private LocaleBusinessUtils() {
    }

    public static Locale getCurrentSystemLocale() {
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }

    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }
}
