// Stand-in for the maker's Retrofit-like HTTP client fork (com.bytedance.retrofit2), which no registry serves: one prepared request that runs when executed.
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void cancel();

    boolean isCanceled();
}
