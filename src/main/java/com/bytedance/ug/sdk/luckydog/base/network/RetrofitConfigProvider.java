/*
 * Non-instantiable, with one static method that always returns null.
 */
package com.bytedance.ug.sdk.luckydog.base.network;

/**
 * The extra config NetUtil builds its Retrofit with; LuckyDog sets none, so the network layer's
 * defaults apply.
 */
public class RetrofitConfigProvider {

    private RetrofitConfigProvider() {
    }

    public static Object getConfig() {
        return null;
    }
}
