/*
 * Rewrites outgoing requests whose path ApiPathMatcher accepts, and holds back requests to paths
 * that are still inside a configured cool-down window. intercept first runs the cool-down check
 * through isNeedBlockReqByPath and isCurPathInColdTime. For GET requests it then adds common query
 * parameters to the URL. For other methods it decodes the body, gunzipping it when
 * Content-Encoding is gzip, merges an act_common object from getCommonJson into it and re-encodes
 * it. Every rewritten URL then passes through LuckyDogSDKConfigManager.addCommonParams, and the
 * dispatch time is recorded in LuckyDogRequestState, which the cool-down check reads on the next
 * request to the same path.
 */
package com.bytedance.ug.sdk.luckydog.base.network;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.base.settings.ColdTimeItem;
import com.bytedance.ug.sdk.luckydog.base.settings.ColdTimeSettings;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalStorage;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogUtils;
import com.bytedance.ug.sdk.luckydog.base.utils.RequestLogger;
import com.bytedance.ug.sdk.luckydog.tokenunion.manager.TokenUnionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDogCookieInterceptor implements Interceptor {
    /**
     * Pool of 62 letters and digits that randomString picks from uniformly; its length is the
     * bound passed to nextInt, so adding characters needs no other change.
     */
    private static final char[] SIREN_SOURCE = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
            'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2',
            '3', '4', '5', '6', '7', '8', '9'
    };

    /**
     * Every exit hands something to chain.proceed: the untouched request, null for a blocked one,
     * or the rewritten request.
     */
    @Override
    public SsResponse intercept(Chain chain) throws Exception {
        Request request = chain.request();
        if (request == null) {
            // With no request there is nothing to match or rewrite, so null is passed straight on.
            return chain.proceed(null);
        }

        String url = request.getUrl();
        String path = request.getPath();

        // 不匹配路径，不处理
        if (!ApiPathMatcher.shouldAddCommonParams(path)) {
            return chain.proceed(request);
        }

        // 处于冷却时间，拦截请求
        if (isNeedBlockReqByPath(path)) {
            // A blocked request is replaced by null, and because it returns before
            // updateLastRequestTime it does not push the cool-down window forward.
            return chain.proceed(null);
        }

        // The headers are copied so additions leave the original request's list alone, and the
        // encoding is read from the original headers before anything is appended.
        List<Header> headers = new ArrayList<>(request.getHeaders());
        String contentEncoding = getContentEncoding(request.getHeaders());
        TypedOutput body = request.getBody();
        // The streams are declared outside the try so the finally block can close whichever ones
        // the chosen body branch created.
        GZIPInputStream gis = null;
        ByteArrayOutputStream outputStream = null;
        ByteArrayInputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        // Any failure in this block is logged and swallowed. url and body keep their original
        // values unless the line that reassigns them was reached, while headers already appended
        // stay, so the request is still sent.
        try {
            headers.add(new Header(NetUtil.SERVER_BDN_ENV, LuckyDogLocalStorage.getBdnEnv()));

            // The random header is skipped only for app id 2329; every other app gets a fresh
            // ten-character value on each request.
            if (LuckyDogSDKConfigManager.getInstance().getAppId() != 2329) {
                headers.add(new Header(NetUtil.SERVER_SIREN, randomString(10)));
            }

            Uri.Builder builder = Uri.parse(url).buildUpon();

            // GET requests carry the common data as query parameters; every other method carries
            // it inside a JSON body.
            if ("get".equalsIgnoreCase(request.getMethod())) {
                appendCommonQueryParams(builder);
            } else {
                String originBody = "";
                // Byte-array bodies are read directly with the platform default charset, whatever
                // Content-Encoding says. Other bodies are written out to a buffer, and when they
                // are gzip-encoded they are inflated in 1024-byte chunks and decoded as UTF-8.
                if (body instanceof TypedByteArray) {
                    originBody = new String(((TypedByteArray) body).getBytes());
                } else if (!"gzip".equalsIgnoreCase(contentEncoding)) {
                    outputStream = new ByteArrayOutputStream();
                    if (body != null) {
                        body.writeTo(outputStream);
                    }
                    originBody = outputStream.toString();
                } else {
                    outputStream = new ByteArrayOutputStream();
                    body.writeTo(outputStream);
                    inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    gis = new GZIPInputStream(inputStream);
                    byte[] buffer = new byte[1024];
                    int n;
                    while ((n = gis.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, n);
                    }
                    originBody = new String(byteArrayOutputStream.toByteArray(), "utf-8");
                }

                LuckyDogLogger.d("LuckyDogCookieInterceptor", "originBody = " + originBody);

                JSONObject originJson = null;
                // A body that is empty, is not JSON or fails to parse is replaced by an empty
                // object, so its original content is dropped and only act_common is sent.
                if (!TextUtils.isEmpty(originBody) && LuckyDogUtils.isJson(originBody)) {
                    try {
                        originJson = new JSONObject(originBody);
                    } catch (JSONException e) {
                        LuckyDogLogger.w("LuckyDogCookieInterceptor", e.getMessage());
                    }
                }
                if (originJson == null) {
                    originJson = new JSONObject();
                }
                // put overwrites any act_common the caller already placed in the body.
                originJson.put(NetUtil.KEY_ACT_COMMON, getCommonJson());
                byte[] data = originJson.toString().getBytes();
                // The re-serialized JSON is compressed again only for gzip-encoded requests; if
                // compression returns null, the plain bytes are kept.
                if ("gzip".equalsIgnoreCase(contentEncoding)) {
                    Pair dataAndCompressType = RetrofitUtils.tryCompressData(originJson.toString().getBytes(), RetrofitUtils.CompressType.GZIP);
                    if (dataAndCompressType != null) {
                        data = (byte[]) dataAndCompressType.first;
                    }
                }
                // Whatever the original content type was, the rebuilt body is declared as UTF-8
                // JSON.
                body = new TypedByteArray("application/json; charset=UTF-8", data);
            }

            // This runs for every method, so non-GET requests also get the SDK common parameters
            // in the URL, applied on top of any query parameters appended above.
            url = LuckyDogSDKConfigManager.getInstance().addCommonParams(builder.build().toString(), true);

            LuckyDogLogger.d("LuckyDogCookieInterceptor", "url is " + url);
        } catch (Throwable e) {
            LuckyDogLogger.e("LuckyDogCookieInterceptor", "url: " + url + ", throwable is " + e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LuckyDogLogger.e("LuckyDogCookieInterceptor", "outputStream close meet IOException");
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LuckyDogLogger.e("LuckyDogCookieInterceptor", "inputStream close meet IOException");
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    LuckyDogLogger.e("LuckyDogCookieInterceptor", "byteArrayOutputStream close meet IOException");
                }
            }
            if (gis != null) {
                try {
                    gis.close();
                } catch (IOException e) {
                    LuckyDogLogger.e("LuckyDogCookieInterceptor", "gis close meet IOException");
                }
            }
        }
        // The rebuilt request keeps the original method, so only the URL, headers and body change.
        Request newRequest = request.newBuilder()
                .url(url)
                .headers(headers)
                .method(request.getMethod(), body)
                .build();

        // The time is recorded before proceeding, so the cool-down window starts at dispatch and
        // counts even when the call later fails.
        updateLastRequestTime(newRequest);
        RequestLogger.log("LuckyDogCookieInterceptor", "intercept()", url);

        return chain.proceed(newRequest);
    }

    /**
     * Builds act_common from the SDK version, the settings version and the three TokenUnionManager
     * values; a throwable stops filling at that key, and the partly filled object is still
     * returned.
     */
    private JSONObject getCommonJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NetUtil.KEY_SDK_VERSION, LuckyDogUtils.getLuckyDogSdkVersionName());
            jsonObject.put(NetUtil.KEY_SETTINGS_VERSION, LuckyDogRequestState.getInstance().getSettingsVersion());
            jsonObject.put(NetUtil.KEY_ACT_BASE, TokenUnionManager.getInstance().getActBase());
            jsonObject.put(NetUtil.KEY_ACT_DATA, TokenUnionManager.getInstance().getActData());
            jsonObject.put(NetUtil.KEY_ACT_TOKEN, TokenUnionManager.getInstance().getActToken());
        } catch (Throwable t) {
            LuckyDogLogger.e("LuckyDogCookieInterceptor", "getCommonJson meet throwable, throwable is " + t);
        }
        return jsonObject;
    }

    /**
     * Adds each non-empty common parameter that the URL does not already carry. Example: a URL
     * ending ?aid=1, with common params aid=2, did=5 and ch empty, gives ?aid=1&did=5, because aid
     * is already present and ch is empty.
     */
    private void appendCommonQueryParams(Uri.Builder builder) {
        if (builder == null) {
            return;
        }
        Uri uri = builder.build();
        Set<String> queryParams = uri.getQueryParameterNames();
        for (Map.Entry<String, String> entry : LuckyDogRequestState.getInstance().getCommonParams().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // url中已经包含了当前item，那么不再appendQueryParameter，避免覆盖
            if (queryParams.contains(key)) {
                continue;
            }
            if (!TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(key, value);
            }
        }
    }

    /**
     * Builds a string of length characters, each drawn independently from SIREN_SOURCE; a length
     * of 0 yields an empty string.
     */
    private static String randomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; ++i) {
            int number = random.nextInt(SIREN_SOURCE.length);
            sb.append(SIREN_SOURCE[number]);
        }
        return sb.toString();
    }

    /**
     * Returns the value of the first Content-Encoding header, matched ignoring case, or an empty
     * string when there is none, which intercept treats as not gzip.
     */
    private static String getContentEncoding(List<Header> headers) {
        for (Header header : headers) {
            if (header != null && "Content-Encoding".equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return "";
    }

    /**
     * 根据path判断是否需要block任务请求
     *
     * @param path 任务接口
     * @return true:block，false:不block
     */
    private static boolean isNeedBlockReqByPath(String path) {
        // Cool-down rules are read from the static settings channel at data.common_info.cooling;
        // with no settings service or no stored value, a default ColdTimeSettings is used instead.
        boolean needBlock = false;
        ILuckyDogSettingsService settingsService = ABServiceManager.get(ILuckyDogSettingsService.class);
        ColdTimeSettings blockReqSettings = null;
        if (settingsService != null) {
            blockReqSettings = settingsService.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.cooling", ColdTimeSettings.class);
        }
        if (blockReqSettings == null) {
            blockReqSettings = new ColdTimeSettings();
        }
        // Blocking needs both the settings switch and an active cool-down for this path.
        if (blockReqSettings.isEnabled() && isCurPathInColdTime(path, blockReqSettings.getItems())) {
            needBlock = true;
        }

        LuckyDogLogger.i("LuckyDogCookieInterceptor", "isNeedBlockReqByPath called, path is " + path + " , result is " + needBlock);
        return needBlock;
    }

    /**
     * 判断当前path是否处于冷却时间
     */
    private static boolean isCurPathInColdTime(String path, List<ColdTimeItem> items) {
        if (TextUtils.isEmpty(path) || items == null || items.isEmpty()) {
            return false;
        }
        // Every item whose path is a prefix of the request path is applied, and the last match in
        // list order wins. Example: items /a with 5000 and /a/b with 2000 give /a/b/c a cold time
        // of 2000.
        long coldTime = 0;
        for (ColdTimeItem item : items) {
            if (path.startsWith(item.path)) {
                coldTime = item.coldTime;
                LuckyDogLogger.d("LuckyDogCookieInterceptor", "coldTime is " + coldTime);
            }
        }
        // The last request time is looked up by the exact path while the cold time comes from
        // prefix matching, so sibling paths under one prefix keep separate windows.
        long lastReqTimeOnPath = LuckyDogRequestState.getInstance().getLastRequestTime(path);
        LuckyDogLogger.d("LuckyDogCookieInterceptor", "lastReqTimeOnPath is " + lastReqTimeOnPath);
        long currentTime = TimeManager.inst().getCurrentTimeStamp();
        LuckyDogLogger.d("LuckyDogCookieInterceptor", "currentTime is " + currentTime);
        boolean result = false;
        // Any zero or negative input, including a path never requested or one with no matching
        // item, means no cool-down. Example: a last request at 1000 and a current time of 2500
        // give a duration of 1500, which blocks under a cold time of 2000 but not under 1500.
        if (currentTime > 0 && lastReqTimeOnPath > 0 && coldTime > 0) {
            long duration = currentTime - lastReqTimeOnPath;
            if (duration > 0 && duration < coldTime) {
                result = true;
            }
        }
        LuckyDogLogger.d("LuckyDogCookieInterceptor", "isCurPathInColdTime called, path is " + path + " , result is " + result);
        return result;
    }

    /**
     * Requests with an empty path are skipped, since the recorded time is keyed by path.
     */
    private void updateLastRequestTime(Request request) {
        if (request == null || TextUtils.isEmpty(request.getPath())) {
            return;
        }
        LuckyDogRequestState.getInstance().recordRequestTime(request.getPath());
    }
}
