/*
 * Carries one pushed message as raw bytes, plus the device and user id strings. toString decodes
 * the bytes with the default charset for logging.
 */
package com.bytedance.ug.sdk.luckydog.api.window;

import java.util.Arrays;

/**
 * One pushed window message (byte sync): data holds the JSON bytes {msg_id, msg_type, data}, did
 * and uid the device and user it was meant for.
 */
public class WindowData {
    public byte[] data;
    public String did;
    public String uid;

    @Override
    public String toString() {
        return "WindowData{" +
                "data=" + (data == null ? "null" : new String(data)) +
                ", did='" + did + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
