// Stand-in for the maker's crash reporter Npth (com.bytedance.crash), which no registry serves: keeps the registered SDK versions and the user-data providers with their crash types (no crash is reported here).
package com.bytedance.crash;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Npth {
    private static final Map<Integer, String> SDKS = new LinkedHashMap<>();
    private static final List<Object[]> USER_DATA = new ArrayList<>();

    private Npth() {
    }

    public static synchronized void registerSdk(int sdkId, String version) {
        SDKS.put(sdkId, version);
    }

    public static synchronized void addAttachUserData(AttachUserData data, CrashType type) {
        if (data != null) {
            USER_DATA.add(new Object[]{data, type == null ? CrashType.ALL : type});
        }
    }
}
