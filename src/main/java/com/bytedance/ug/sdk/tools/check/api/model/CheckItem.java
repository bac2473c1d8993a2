/*
 * Immutable description of one check, with every field set once in the constructor. className is
 * the key that links reported results to the item. checkType and checkLevel are not checked for
 * null, and getCheckTypes skips items whose type is null.
 */
package com.bytedance.ug.sdk.tools.check.api.model;

/**
 * One thing an SDK asks the host to check, named by the class or call it concerns.
 */
public class CheckItem {

    private final String className;
    private final CheckType checkType;
    private final CheckLevel checkLevel;
    private final String desc;

    public CheckItem(String className, CheckType checkType, CheckLevel checkLevel, String desc) {
        this.className = className;
        this.checkType = checkType;
        this.checkLevel = checkLevel;
        this.desc = desc;
    }

    public String getClassName() {
        return className;
    }

    public CheckType getCheckType() {
        return checkType;
    }

    public CheckLevel getCheckLevel() {
        return checkLevel;
    }

    public String getDesc() {
        return desc;
    }
}
