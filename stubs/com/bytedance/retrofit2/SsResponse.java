// Stand-in for the maker's Retrofit-like HTTP client fork (com.bytedance.retrofit2), which no registry serves: a converted response body with the raw response it came from.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;

import java.util.List;

public final class SsResponse<T> {
    private final Response rawResponse;
    private final T body;

    private SsResponse(Response rawResponse, T body) {
        this.rawResponse = rawResponse;
        this.body = body;
    }

    public static <T> SsResponse<T> success(T body, Response rawResponse) {
        return new SsResponse<>(rawResponse, body);
    }

    public static <T> SsResponse<T> error(Response rawResponse) {
        return new SsResponse<>(rawResponse, null);
    }

    public Response raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.getStatus();
    }

    public List<Header> headers() {
        return rawResponse.getHeaders();
    }

    public boolean isSuccessful() {
        int code = rawResponse.getStatus();
        return code >= 200 && code < 300;
    }

    /** The converted body; null when the status is not 2xx. */
    public T body() {
        return body;
    }
}
