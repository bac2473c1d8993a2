// Stand-in for the maker's crash reporter Npth (com.bytedance.crash), which no registry serves: supplies extra key/values to attach to crash reports.
package com.bytedance.crash;

import java.util.Map;

public interface AttachUserData {
    Map<String, String> getUserData(CrashType type);
}
