/*
 * Only two kinds; CheckDataManager.getCheckTypes reports their names as strings.
 */
package com.bytedance.ug.sdk.tools.check.api.model;

/**
 * How an item is checked; the result page lists items by these names.
 */
public enum CheckType {
    STATIC,
    DYNAMIC
}
