/*
 * Empty model class with only a public no-argument constructor, so parsing into it keeps no
 * fields.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

/**
 * The STATIC setting data.common_info.low_update as read by the deprecated
 * LuckyDogServerStorage.getLowUpdateModel; the window plug-in reads the same key into its own
 * UpdatePopupInfo, and no caller reads a field of this model.
 */
public class LowUpdateModel {

    public LowUpdateModel() {
    }
}
