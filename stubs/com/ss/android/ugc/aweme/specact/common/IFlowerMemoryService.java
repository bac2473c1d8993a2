// Stand-in for the host app's memory downgrade service (com.ss.android.ugc.aweme.specact.common), which no registry serves.
package com.ss.android.ugc.aweme.specact.common;

public interface IFlowerMemoryService {
    boolean isLowMemoryInJsCall(String memoryLevel);

    void monitorDowngradeInJsCall(String memoryLevel, String enterFrom);
}
