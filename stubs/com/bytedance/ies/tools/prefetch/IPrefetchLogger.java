// Stand-in for the maker's data prefetch library (com.bytedance.ies.tools.prefetch), which no registry serves: receives the processor's log lines (level 0 debug, 1 info, 2 warn, 3 error).
package com.bytedance.ies.tools.prefetch;

public interface IPrefetchLogger {
    void onLog(int level, String message);

    void onLog(int level, String message, Throwable throwable);
}
