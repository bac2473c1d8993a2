// Stand-in for the maker's Retrofit-like HTTP client fork (com.bytedance.retrofit2), which no registry serves: an outgoing request as the interceptors see it; immutable, changed through newBuilder().
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedOutput;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedOutput body;
    private final Object extraInfo;
    private final int maxLength;
    private final boolean streaming;

    private Request(Builder b) {
        this.method = b.method;
        this.url = b.url;
        this.headers = Collections.unmodifiableList(new ArrayList<>(b.headers));
        this.body = b.body;
        this.extraInfo = b.extraInfo;
        this.maxLength = b.maxLength;
        this.streaming = b.streaming;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** The path part of the URL, or "" when the URL cannot be parsed. */
    public String getPath() {
        try {
            String path = new URI(url).getRawPath();
            return path == null ? "" : path;
        } catch (Exception e) {
            return "";
        }
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public TypedOutput getBody() {
        return body;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    public static final class Builder {
        private String method = "GET";
        private String url;
        private List<Header> headers = new ArrayList<>();
        private TypedOutput body;
        private Object extraInfo;
        private int maxLength = -1;
        private boolean streaming;

        public Builder() {
        }

        Builder(Request r) {
            this.method = r.method;
            this.url = r.url;
            this.headers = new ArrayList<>(r.headers);
            this.body = r.body;
            this.extraInfo = r.extraInfo;
            this.maxLength = r.maxLength;
            this.streaming = r.streaming;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers == null ? new ArrayList<Header>() : new ArrayList<>(headers);
            return this;
        }

        public Builder method(String method, TypedOutput body) {
            this.method = method == null ? "GET" : method;
            this.body = body;
            return this;
        }

        public Builder extraInfo(Object extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder maxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder streaming(boolean streaming) {
            this.streaming = streaming;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
