/*
 * Immutable record of one reported outcome. sdkName decides which SDK list CheckDataManager files
 * it under. It is null when a name-only report matches no registered item, and such a result is
 * filed under "". className ties it to its CheckItem, and id is 0 for the successes built there.
 */
package com.bytedance.ug.sdk.tools.check.api.model;

/**
 * The outcome of one check item: success or failure, with the failure id and the message.
 */
public class CheckItemResult {

    private final String sdkName;
    private final String className;
    private final boolean success;
    private final int id;
    private final String message;

    public CheckItemResult(String sdkName, String className, boolean success, int id, String message) {
        this.sdkName = sdkName;
        this.className = className;
        this.success = success;
        this.id = id;
        this.message = message;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getClassName() {
        return className;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
