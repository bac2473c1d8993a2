// Stand-in for the maker's image uploader (com.ss.bduploader), which no registry serves: start() POSTs each file on a background thread to "/imagex/upload" on the network base
// (com.bytedance.retrofit2.client.NetworkBase, system property flower.network.host) with the service id as a
// query parameter; the answer's "store_uri" (or the whole text) becomes the image key. The upload domain and
// credentials are recorded and sent as headers only.
package com.ss.bduploader;

import com.bytedance.retrofit2.client.NetworkBase;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BDImageXUploader {

    private String accessKey;
    private String secretKey;
    private String sessionToken;
    private String serviceId;
    private String uploadDomain;
    private byte[][] files = new byte[0][];
    private volatile BDImageXUploaderListener listener;
    private volatile boolean closed;

    public void setTopAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setTopSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setTopSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setServiceID(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setUploadDomain(String uploadDomain) {
        this.uploadDomain = uploadDomain;
    }

    public void setFileData(int count, byte[][] data) {
        this.files = data == null ? new byte[0][] : data;
    }

    public void setListener(BDImageXUploaderListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this::upload, "imagex-upload").start();
    }

    private void upload() {
        for (byte[] file : files) {
            if (closed) {
                return;
            }
            BDImageXInfo info = new BDImageXInfo();
            if (file == null) {
                info.mErrorCode = -1;
                notify(7, info);
                continue;
            }
            try {
                HttpUrl url = HttpUrl.parse(NetworkBase.resolve("https://" + (uploadDomain == null ? "imagex" : uploadDomain)
                        + "/imagex/upload"));
                if (url == null) {
                    throw new IllegalStateException("bad upload url");
                }
                url = url.newBuilder().addQueryParameter("service_id", serviceId == null ? "" : serviceId).build();
                Request.Builder rb = new Request.Builder().url(url)
                        .post(RequestBody.create(file, MediaType.parse("application/octet-stream")));
                if (accessKey != null) {
                    rb.header("X-Access-Key", accessKey);
                }
                if (sessionToken != null) {
                    rb.header("X-Session-Token", sessionToken);
                }
                try (Response resp = NetworkBase.okHttpClient().newCall(rb.build()).execute()) {
                    ResponseBody body = resp.body();
                    String text = body == null ? "" : new String(body.bytes(), StandardCharsets.UTF_8);
                    log("upload HTTP " + resp.code());
                    if (!resp.isSuccessful()) {
                        info.mErrorCode = resp.code();
                        notify(7, info);
                        continue;
                    }
                    String key = text;
                    try {
                        JSONObject json = new JSONObject(text);
                        key = json.optString("store_uri", text);
                    } catch (Exception notJson) {
                        // plain text answer: the whole text is the key
                    }
                    info.mImageTosKey = key;
                    notify(6, info);
                }
            } catch (Exception e) {
                log("upload failed: " + e);
                info.mErrorCode = -1;
                notify(7, info);
            }
        }
    }

    private void notify(int what, BDImageXInfo info) {
        BDImageXUploaderListener l = listener;
        if (l != null && !closed) {
            l.onNotify(what, 0, info);
        }
    }

    private void log(String message) {
        BDImageXUploaderListener l = listener;
        if (l != null) {
            l.onLog(0, 1, message);
        }
    }

    public void close() {
        closed = true;
    }
}
