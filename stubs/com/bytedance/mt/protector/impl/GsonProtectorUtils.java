// Stand-in for the maker's crash-guard helpers (com.bytedance.mt.protector), which no registry serves: hands JSON work on to gson.
package com.bytedance.mt.protector.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public final class GsonProtectorUtils {
    private GsonProtectorUtils() {
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(Gson gson, String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    @SuppressWarnings("deprecation")
    public static JsonElement parse(JsonParser parser, String json) {
        return parser.parse(json);
    }
}
