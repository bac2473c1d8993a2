/*
 * Supplies extra key-value pairs that the SDK appends to schemas.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container;

import java.util.Map;

public interface ILuckyDogAppendSchemaParamsConfig {
    Map<String, String> getAppendSchemaParams();
}
