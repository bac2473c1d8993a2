/*
 * Supplies data, keyed by URL, to inject into a Lynx page.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container;

import java.util.Map;

public interface ILuckyDogLynxInjectDataConfig {
    Map<String, Object> getInjectData(String url);
}
