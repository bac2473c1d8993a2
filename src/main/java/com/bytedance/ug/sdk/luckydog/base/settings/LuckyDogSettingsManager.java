/*
 * Gives the LuckyDog code one static entry point to its settings. init sets up a shared settings
 * manager once, and getLocalSettings hands out the LuckyDogLocalSettings view from that same
 * manager. getDogSettingsBaseUrlConfByServer picks the base URL for settings requests: it resolves
 * the domain from static common settings once, checks that it has a host, and keeps the result in
 * static fields. An absent or hostless domain falls back to a built-in default URL.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.news.common.settings.IndividualManager;
import com.bytedance.news.common.settings.SettingsConfig;
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class LuckyDogSettingsManager {

    private static final String TAG = "LuckyDogSettingsManager";

    private static final IndividualManager DELEGATE = IndividualManager.
            obtainManager("luckydog_settings");

    /**
     * Set only after DELEGATE.init returns. If init throws, the flag stays false and a later call
     * tries again.
     */
    private static final AtomicBoolean hasInit = new AtomicBoolean(false);

    /**
     * Result of parserSever as kept by getDogSettingsBaseUrlConfByServer; null when no domain with
     * a host was found.
     */
    private static String dogSettingsBaseUrlConfByServer = null;

    /**
     * Set to true before parserSever runs, so a null result is also kept and the parse is not
     * repeated on later calls.
     */
    private static volatile boolean dogSettingsBaseUrlConfByServerSet = false;

    /**
     * Catches any Throwable from the manager, logs it, and returns null, so callers must handle a
     * null instance.
     */
    public static LuckyDogLocalSettings getLocalSettings() {
        LuckyDogLocalSettings instance = null;
        try {
            instance = obtainLocalSettings();
        } catch (Throwable e) {
            e.printStackTrace();
            LuckyDogLogger.e(TAG, "getLocalSettings meet error, " + e);
        }
        return instance;
    }

    private static LuckyDogLocalSettings obtainLocalSettings() {
        return DELEGATE.obtain(LuckyDogLocalSettings.class);
    }

    /**
     * Being synchronized, together with the hasInit check, means repeated or concurrent calls run
     * DELEGATE.init at most once after a successful call.
     */
    public static synchronized void init(Context context) {
        LuckyDogLogger.i(TAG, "init is called");
        if (hasInit.get()) {
            return;
        }
        // The config is passed as a supplier that captures the context and sets a request service
        // whose own supplier returns null.
        DELEGATE.init(() -> new SettingsConfig
                .Builder()
                .context(context)
                .requestService(() -> null)
                .build());
        hasInit.compareAndSet(false, true);
    }

    /**
     * Example: a configured domain with a scheme and a host becomes that domain plus a trailing
     * slash and is returned. A bare word such as abc becomes abc/, which parses with no host, so
     * the default URL is returned. The status text is logged on every call, but only the first
     * call adds the parse steps and setupUrl.
     */
    public static String getDogSettingsBaseUrlConfByServer() {
        StringBuilder statusMsgSb = new StringBuilder();
        if (!dogSettingsBaseUrlConfByServerSet) {
            dogSettingsBaseUrlConfByServerSet = true;
            dogSettingsBaseUrlConfByServer = parserSever(statusMsgSb);
            statusMsgSb.append(" setupUrl=")
                    .append(dogSettingsBaseUrlConfByServer);
        }
        String useServerHost;
        // A null or empty value, or one equal to the default, resolves to the default. Only a
        // different server URL is added to the log.
        if (TextUtils.isEmpty(dogSettingsBaseUrlConfByServer) || "https://settings.example/".equals(dogSettingsBaseUrlConfByServer)) {
            useServerHost = "https://settings.example/";
        } else {
            useServerHost = dogSettingsBaseUrlConfByServer;
            statusMsgSb.append(" useServerHost=")
                    .append(useServerHost);
        }
        LuckyDogLogger.i(TAG, "getDogSettingsBaseUrlConfByServer: " + statusMsgSb.toString());
        return useServerHost;
    }

    private static String parserSever(StringBuilder statusMsgSb) {
        String dogSettingsBaseUrlConf = null;
        // If ABServiceManager gives no service, nothing is appended and null is returned.
        ILuckyDogSettingsService dogSettingsService = ABServiceManager.get(ILuckyDogSettingsService.class);
        if (dogSettingsService != null) {
            statusMsgSb.append(" settingsNonNull");
            //取配置中下发的域名
            DomainSettings domainSettings = dogSettingsService.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.domain", DomainSettings.class);
            if (domainSettings != null) {
                statusMsgSb.append(" domainNonNull");
                String dogSettingsDomain = domainSettings.getDomain();
                if (!TextUtils.isEmpty(dogSettingsDomain)) {
                    statusMsgSb.append(" dogSettingsDomainNotEmpty");
                    // The trailing slash is added unconditionally, so a domain that already ends
                    // in a slash gets a second one.
                    dogSettingsBaseUrlConf = dogSettingsDomain + "/";
                    String authority = null;
                    try {
                        // Parsing and reading the host is the validity check: a value without a
                        // scheme and authority has a null host, and any exception is swallowed,
                        // which also leaves authority null.
                        Uri uri = Uri.parse(dogSettingsBaseUrlConf);
                        authority = uri.getHost();
                    } catch (Exception ignored) {
                    }
                    // A value without a host is thrown away, and the caller then falls back to the
                    // default URL.
                    if (authority == null) {
                        dogSettingsBaseUrlConf = null;
                    }
                    statusMsgSb.append(" authority=")
                            .append(authority);
                }
            }
        }
        return dogSettingsBaseUrlConf;
    }
}
