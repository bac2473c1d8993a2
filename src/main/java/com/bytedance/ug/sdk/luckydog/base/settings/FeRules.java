/*
 * Empty model class with only a public no-argument constructor.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

/**
 * The STATIC setting data.common_info.fe_rules as read by the deprecated
 * LuckyDogServerStorage.getFeRules; no caller reads a field of it.
 */
public class FeRules {

    public FeRules() {
    }
}
