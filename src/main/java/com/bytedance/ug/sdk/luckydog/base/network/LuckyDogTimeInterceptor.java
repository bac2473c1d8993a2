/*
 * Exchanges timestamps with the server for paths that ApiPathMatcher marks for time sync, so
 * TimeManager can correct its clock. intercept stamps the outgoing request with the client
 * wall-clock time and notes the elapsed-realtime value before proceeding. After the response
 * arrives, it passes the server timestamp and that value to TimeManager.setServerTime. The same
 * response pass stores the returned environment header in LuckyDogLocalStorage, where
 * LuckyDogCookieInterceptor reads it for the next request. When no server timestamp comes back, it
 * reports the URL, environment and log id through TimeReporter.
 */
package com.bytedance.ug.sdk.luckydog.base.network;

import android.os.SystemClock;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalStorage;
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.base.time.TimeReporter;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;

import java.util.ArrayList;
import java.util.List;

public class LuckyDogTimeInterceptor implements Interceptor {
    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request request = chain.request();
        if (request == null) {
            return chain.proceed(null);
        }

        String path = request.getPath();
        if (ApiPathMatcher.shouldSyncTime(path)) {
            // 记录请求发起时间，用于校准服务端时间
            final long beforeRequest = SystemClock.elapsedRealtime();
            List<Header> headers = buildRequestHeaders(request);
            Request newRequest = request.newBuilder().headers(headers).build();
            SsResponse ssResponse = chain.proceed(newRequest);
            handleResponseHeaders(newRequest, ssResponse, beforeRequest);
            return ssResponse;
        } else {
            return chain.proceed(request);
        }
    }

    /**
     * Copies the existing headers, tolerating a null list, and appends the client wall-clock time
     * in milliseconds; the original request's list is left unchanged.
     */
    private List<Header> buildRequestHeaders(Request request) {
        List<Header> headers = new ArrayList<>();
        if (request.getHeaders() != null) {
            headers.addAll(request.getHeaders());
        }
        headers.add(new Header("X-Bdn-Client-Timestamp", String.valueOf(System.currentTimeMillis())));
        return headers;
    }

    /**
     * Failures here never change the returned response: any throwable, such as a non-numeric
     * timestamp rejected by Long.parseLong, is swallowed and logged only in debug builds. Because
     * parsing happens inside the loop, such a failure also skips the headers after it and the
     * report.
     */
    private void handleResponseHeaders(Request request, SsResponse ssResponse, long beforeRequest) {
        try {
            List<Header> headers = ssResponse.headers();
            if (headers == null) {
                return;
            }
            long serverTime = 0;
            String logId = null;
            for (Header header : headers) {
                if (header == null) {
                    continue;
                }

                if ("X-Bdn-Timestamp".equalsIgnoreCase(header.getName())) {
                    serverTime = Long.parseLong(header.getValue());
                } else if (NetUtil.SERVER_BDN_ENV.equalsIgnoreCase(header.getName())) {
                    LuckyDogLocalStorage.setBdnEnv(header.getValue());
                } else if (NetUtil.X_TT_LOGID.equalsIgnoreCase(header.getName())) {
                    logId = header.getValue();
                }
            }

            // A zero timestamp counts as absent, so the server time is applied only when a
            // non-zero value came back.
            if (serverTime != 0) {
                TimeManager.inst().setServerTime(serverTime, beforeRequest);
            } else {
                TimeReporter.report(request.getUrl(), LuckyDogLocalStorage.getBdnEnv(), logId);
            }
        } catch (Throwable t) {
            if (LuckyDogLogger.debug()) {
                LuckyDogLogger.e("LuckyDogTimeInterceptor", "time manager:" + t.getLocalizedMessage());
            }
        }
    }
}
