/*
 * Gson model holding a single domain string, which is null when the key is absent.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import com.google.gson.annotations.SerializedName;

/**
 * The STATIC setting data.common_info.domain: the settings host the server hands out.
 */
public class DomainSettings {

    @SerializedName("domain")
    private String domain;

    public String getDomain() {
        return domain;
    }
}
