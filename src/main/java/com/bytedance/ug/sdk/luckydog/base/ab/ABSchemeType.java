/*
 * Maps each A/B scheme to the string id used in settings, converting in both directions.
 */
package com.bytedance.ug.sdk.luckydog.base.ab;

public enum ABSchemeType {
    DOG("dog"),
    OLD_DOG("oldDog"),
    FLOWER("flower");

    private final String mSchemeId;

    ABSchemeType(String id) {
        mSchemeId = id;
    }

    /**
     * This is an exact, case-sensitive match. Unknown or null ids give null, which never equals an
     * annotation's schemeType.
     */
    public static ABSchemeType getSchemeType(String schemeId) {
        for (ABSchemeType type : values()) {
            if (type.mSchemeId.equals(schemeId)) {
                return type;
            }
        }
        return null;
    }

    public static String getSchemeId(ABSchemeType type) {
        if (type == null) return "";
        return type.mSchemeId;
    }

}
