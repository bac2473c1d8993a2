// Stand-in for the maker's privacy API hook (com.bytedance.helios), which no registry serves: extra facts about a hooked call (whether it is reflective, and its JVM signature).
package com.bytedance.helios.statichook.api;

public class ExtraInfo {
    private final boolean reflection;
    private final String signature;

    public ExtraInfo(boolean reflection, String signature) {
        this.reflection = reflection;
        this.signature = signature;
    }

    public boolean isReflection() {
        return reflection;
    }

    public String getSignature() {
        return signature;
    }
}
