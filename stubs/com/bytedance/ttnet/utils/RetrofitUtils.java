// Stand-in for the maker's network library helpers (com.bytedance.ttnet), which no registry serves: keeps the
// process-wide interceptors, builds Retrofit clients that apply them, gzips bodies and downloads files
// through OkHttp (com.bytedance.retrofit2.client.NetworkBase).
package com.bytedance.ttnet.utils;

import android.util.Log;
import android.util.Pair;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.NetworkBase;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import okhttp3.ResponseBody;

public final class RetrofitUtils {
    private static final String TAG = "RetrofitUtils";
    private static final List<Interceptor> GLOBAL_INTERCEPTORS = new CopyOnWriteArrayList<>();

    public enum CompressType {
        NONE, GZIP
    }

    private RetrofitUtils() {
    }

    /** Adds an interceptor that every Retrofit made by createSsRetrofit runs, in the order added. */
    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            GLOBAL_INTERCEPTORS.add(interceptor);
        }
    }

    /**
     * A Retrofit for baseUrl that runs the process-wide interceptors, then the given ones. The config
     * is kept by the caller's own code and not read here.
     */
    public static Retrofit createSsRetrofit(String baseUrl, List<Interceptor> interceptors, Object config) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).addInterceptorList(GLOBAL_INTERCEPTORS);
        if (interceptors != null) {
            for (Interceptor i : interceptors) {
                builder.addInterceptor(i);
            }
        }
        return builder.build();
    }

    /** Returns the compressed bytes with the type used, or null when compression fails. */
    public static Pair<byte[], CompressType> tryCompressData(byte[] data, CompressType type) {
        if (data == null) {
            return null;
        }
        if (type != CompressType.GZIP) {
            return new Pair<>(data, CompressType.NONE);
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                gz.write(data);
            }
            return new Pair<>(bos.toByteArray(), CompressType.GZIP);
        } catch (IOException e) {
            Log.w(TAG, "gzip failed", e);
            return null;
        }
    }

    /**
     * Downloads url into saveDir/fileName (through tempDir/fileName.tmp when given). Fails, leaving no file,
     * when the body is larger than maxLength bytes (maxLength <= 0: no limit). The listener, extra and
     * reserved arguments are accepted and not used.
     */
    public static boolean downloadFile(int maxLength, String url, String saveDir, String tempDir, String fileName,
                                       Object listener, String taskKey, List<Header> headers,
                                       Object extra, Object reserved1, Object reserved2) throws Exception {
        if (url == null || saveDir == null || fileName == null) {
            return false;
        }
        okhttp3.Request.Builder rb = new okhttp3.Request.Builder().url(NetworkBase.resolve(url));
        if (headers != null) {
            for (Header h : headers) {
                if (h != null && h.getName() != null && h.getValue() != null) {
                    rb.addHeader(h.getName(), h.getValue());
                }
            }
        }
        File dir = new File(saveDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, fileName);
        File tmp = new File(tempDir != null ? tempDir : saveDir, fileName + ".tmp");
        try (okhttp3.Response resp = NetworkBase.okHttpClient().newCall(rb.build()).execute()) {
            ResponseBody body = resp.body();
            if (!resp.isSuccessful() || body == null) {
                Log.w(TAG, "download " + taskKey + " failed: HTTP " + resp.code());
                return false;
            }
            long total = 0;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    total += n;
                    if (maxLength > 0 && total > maxLength) {
                        throw new IOException("file larger than " + maxLength + " bytes");
                    }
                    out.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            tmp.delete();
            throw e;
        }
        if (target.exists() && !target.delete()) {
            return false;
        }
        return tmp.renameTo(target);
    }
}
