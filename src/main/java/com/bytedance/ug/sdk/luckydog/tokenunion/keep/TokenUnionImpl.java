/*
 * Adds parameters to selected requests and reads their responses. When TagHeaderProvider is
 * enabled and RequestMatcher accepts a request, the URL is rewritten by UrlParamsAppender and the
 * rebuilt request is sent. The raw body of a successful response is read as a string, and any
 * "act_common" object in that JSON goes to ActCommonHandler. The response itself is returned as
 * received, so callers get the same result they would without this interceptor.
 */
package com.bytedance.ug.sdk.luckydog.tokenunion.keep;

import android.text.TextUtils;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ug.sdk.luckydog.tokenunion.api.ITokenUnionSDKApi;
import com.bytedance.ug.sdk.luckydog.tokenunion.config.TagHeaderProvider;
import com.bytedance.ug.sdk.luckydog.tokenunion.log.TokenUnionLogger;
import com.bytedance.ug.sdk.luckydog.tokenunion.manager.ActCommonHandler;
import com.bytedance.ug.sdk.luckydog.tokenunion.network.UrlParamsAppender;
import com.bytedance.ug.sdk.luckydog.tokenunion.network.RequestMatcher;

import org.json.JSONObject;

public class TokenUnionImpl implements ITokenUnionSDKApi, Interceptor {

    private static final String TAG = "TokenUnionImpl";

    @Override
    public SsResponse intercept(Interceptor.Chain chain) throws Exception {
        final Request request = chain.request();
        // Each early return hands the request on unchanged; only matched requests are rebuilt.
        if (request == null) {
            return chain.proceed(request);
        }

        // 总开关
        if (!TagHeaderProvider.getInstance().isEnabled()) {
            return chain.proceed(request);
        }

        if (!RequestMatcher.matches(request)) {
            return chain.proceed(request);
        }

        String url = UrlParamsAppender.append(request.getUrl());
        TokenUnionLogger.d(TAG, "intercept() called； 拦截成功；添加公参后url = " + url);

        Request build = request.newBuilder().url(url).build();
        SsResponse sourceResponse = chain.proceed(build);
        // bodyStr stays empty for failed, null or non-byte-array responses, which makes
        // handleResponse return at once.
        String bodyStr = "";
        if (sourceResponse != null && sourceResponse.raw() != null && sourceResponse.isSuccessful()) {
            try {
                final TypedInput body = sourceResponse.raw().getBody();
                // Only TypedByteArray bodies are read; their bytes become a string in the platform
                // default charset.
                if (body instanceof TypedByteArray) {

                    TypedByteArray byteArray = (TypedByteArray) body;
                    if (byteArray != null) {
                        bodyStr = new String(((TypedByteArray) body).getBytes());
                    }

                } else {
                    String clsName = body != null ? body.getClass().getName() : "null";
                    TokenUnionLogger.w(TAG, "intercept() 不是TypedByteArray类型，没发解析 name = " + clsName + " url = " + build.getPath());
                }
            } catch (Throwable e) {
                // Catching Throwable means a body that cannot be converted is only logged and the
                // response is still returned.
                String cls = sourceResponse.body() != null ? sourceResponse.body().getClass().getName() : "null";
                TokenUnionLogger.w(TAG, "intercept() body转化成string异常了: body类型为：" + cls + " url = " + build.getPath() + ", e: " + e.getLocalizedMessage());
            }
        }

        handleResponse(bodyStr);
        return sourceResponse;
    }

    /**
     * Synchronized so responses finishing on different threads hand their act_common objects to
     * ActCommonHandler one at a time.
     */
    private synchronized void handleResponse(final String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }

        JSONObject actCommon = null;
        try {
            JSONObject jsonObject = new JSONObject(body);
            // A body that is not JSON, or has no act_common object, leaves actCommon null and
            // nothing is handled.
            actCommon = jsonObject.optJSONObject("act_common");
        } catch (Exception e) {
            TokenUnionLogger.e(TAG, e.getLocalizedMessage());
        }

        if (actCommon == null) {
            return;
        }

        ActCommonHandler.getInstance().handle(actCommon);
    }
}
