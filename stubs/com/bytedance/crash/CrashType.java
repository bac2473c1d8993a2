// Stand-in for the maker's crash reporter Npth (com.bytedance.crash), which no registry serves: kinds of crash.
package com.bytedance.crash;

public enum CrashType {
    JAVA, NATIVE, ANR, LAUNCH, CUSTOM_JAVA, ALL
}
