// Stand-in for the maker's data prefetch library (com.bytedance.ies.tools.prefetch), which no registry serves: one prefetch of a page: its request and, once answered, its response.
package com.bytedance.ies.tools.prefetch;

public class PrefetchProcess {
    private final PrefetchRequest request;
    private volatile PrefetchResponse response;
    private volatile Throwable error;

    public PrefetchProcess(PrefetchRequest request) {
        this.request = request;
    }

    public PrefetchRequest getRequest() {
        return request;
    }

    public PrefetchResponse getResponse() {
        return response;
    }

    void complete(PrefetchResponse response, Throwable error) {
        this.response = response;
        this.error = error;
    }
}
