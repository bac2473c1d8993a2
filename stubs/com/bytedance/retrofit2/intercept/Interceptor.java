// Stand-in for the maker's Retrofit-like HTTP client fork (com.bytedance.retrofit2), which no registry serves: sees each request before it is sent and may change it, answer it or pass it on.
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    SsResponse<?> intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        /** Hands the request on to the next interceptor, or to the network after the last one. */
        SsResponse<?> proceed(Request request) throws Exception;
    }
}
