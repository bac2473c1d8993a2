// Stand-in for the maker's data prefetch library (com.bytedance.ies.tools.prefetch), which no registry serves: sends one prefetch request and returns the response body text (the caller's own executor does the HTTP).
package com.bytedance.ies.tools.prefetch;

public interface INetworkExecutor {
    /** Runs on a worker thread; returns the response body, or throws on failure. */
    String execute(PrefetchRequest request) throws Exception;
}
