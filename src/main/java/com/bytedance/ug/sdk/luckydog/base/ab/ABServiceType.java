/*
 * Lists the A/B-switchable services, with the string ids matched against module_name in settings.
 */
package com.bytedance.ug.sdk.luckydog.base.ab;

/**
 * 服务实体
 */
public enum ABServiceType {
    TIME_CALIBRATOR("calibrator"),
    SETTINGS("settings"),
    DIALOG("dialog"),
    BULLET_CONTAINER_SWITCH("bullet_container_switch");

    private final String mServiceId;

    ABServiceType(String id) {
        mServiceId = id;
    }

    public static ABServiceType getServiceType(String serviceId) {
        for (ABServiceType type : values()) {
            if (type.mServiceId.equals(serviceId)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The empty id returned for null makes registerServices skip the service.
     */
    public static String getServiceId(ABServiceType type) {
        if (type == null) return "";
        return type.mServiceId;
    }

}
