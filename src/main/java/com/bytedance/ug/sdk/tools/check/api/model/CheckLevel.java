/*
 * Ordered from LOW to HIGH; result rows print the level by its name.
 */
package com.bytedance.ug.sdk.tools.check.api.model;

/**
 * How much a failed item matters.
 */
public enum CheckLevel {
    LOW,
    MIDDLE,
    HIGH
}
