// Stand-in for the maker's Retrofit-like HTTP client fork (com.bytedance.retrofit2), which no registry serves: hands a request on to OkHttp. Every request goes to the base named by the system property
// "flower.network.host" (for example http://127.0.0.1:8080), keeping the path and query the code named;
// without that property nothing is sent and an IOException is thrown.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class NetworkBase {
    public static final String HOST_PROPERTY = "flower.network.host";

    private static volatile OkHttpClient client;

    private NetworkBase() {
    }

    public static OkHttpClient okHttpClient() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (NetworkBase.class) {
                c = client;
                if (c == null) {
                    c = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                    client = c;
                }
            }
        }
        return c;
    }

    /** Maps a URL named by the code onto the configured base, keeping path, query and fragment. */
    public static String resolve(String url) throws IOException {
        String base = System.getProperty(HOST_PROPERTY);
        if (base == null || base.trim().isEmpty()) {
            throw new IOException("network base not set (system property " + HOST_PROPERTY + "); not sending " + url);
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (!base.contains("://")) {
            base = "http://" + base;
        }
        String pathAndQuery;
        try {
            URI uri = new URI(url);
            String path = uri.getRawPath();
            pathAndQuery = (path == null || path.isEmpty()) ? "/" : (path.startsWith("/") ? path : "/" + path);
            if (uri.getRawQuery() != null) {
                pathAndQuery += "?" + uri.getRawQuery();
            }
        } catch (Exception e) {
            throw new IOException("bad url " + url, e);
        }
        return base + pathAndQuery;
    }

    /** Sends the request through OkHttp and reads the whole body. */
    public static Response execute(Request request) throws IOException {
        String target = resolve(request.getUrl());
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(target);
        String contentType = null;
        for (Header h : request.getHeaders()) {
            if (h == null || h.getName() == null || h.getValue() == null) {
                continue;
            }
            if ("Content-Type".equalsIgnoreCase(h.getName())) {
                contentType = h.getValue();
            }
            builder.addHeader(h.getName(), h.getValue());
        }
        String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
        RequestBody body = null;
        TypedOutput out = request.getBody();
        if (out != null) {
            byte[] bytes;
            if (out instanceof TypedByteArray) {
                bytes = ((TypedByteArray) out).getBytes();
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                out.writeTo(bos);
                bytes = bos.toByteArray();
            }
            String type = contentType != null ? contentType : out.mimeType();
            body = RequestBody.create(bytes, type == null ? null : MediaType.parse(type));
        } else if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
            body = RequestBody.create(new byte[0], null);
        }
        builder.method(method, body);
        try (okhttp3.Response resp = okHttpClient().newCall(builder.build()).execute()) {
            List<Header> headers = new ArrayList<>();
            okhttp3.Headers hs = resp.headers();
            for (int i = 0; i < hs.size(); i++) {
                headers.add(new Header(hs.name(i), hs.value(i)));
            }
            ResponseBody rb = resp.body();
            byte[] data = rb == null ? new byte[0] : rb.bytes();
            MediaType mt = rb == null ? null : rb.contentType();
            TypedByteArray in = new TypedByteArray(mt == null ? "application/octet-stream" : mt.toString(), data);
            return new Response(request.getUrl(), resp.code(), resp.message(), headers, in);
        }
    }
}
