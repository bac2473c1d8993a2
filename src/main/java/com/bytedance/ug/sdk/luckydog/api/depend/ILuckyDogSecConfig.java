/*
 * Lets the SDK ask the host to file a security report for a named scene.
 */
package com.bytedance.ug.sdk.luckydog.api.depend;

public interface ILuckyDogSecConfig {
    void secReport(String scene);
}
