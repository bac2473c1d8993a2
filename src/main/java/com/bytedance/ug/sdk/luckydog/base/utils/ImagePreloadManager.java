/*
 * Caches remote images as files in a luckydog_native_pic folder of the app files directory, each
 * named by an MD5 of its URL with scheme and host normalised. fetchImage and downloadImage run on
 * the SDK executor, optionally try a Gecko resource path, then call loadImage, which checks
 * urlMap, then the disk, then downloads; results reach the Callback on the main looper.
 * tryGetConvertedUri answers synchronously from the same cache without downloading.
 */
package com.bytedance.ug.sdk.luckydog.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImagePreloadManager implements WeakHandler.IHandler {
    private static final String TAG = "ImagePreloadManager";

    private static final String LUCKYDOG_NATIVE_PIC = "luckydog_native_pic";
    private static volatile ImagePreloadManager sInstance;

    private static final String picDir;
    private static final String EXAMPLE_DOMAIN = "img.example";
    private static final String EXAMPLE_SCHEMA = "https";

    static {
        File appSecDir = LuckyDogSDKConfigManager.getInstance().getAppContext() == null ? null : LuckyDogSDKConfigManager.getInstance().getAppContext().getFilesDir();
        File untarDir = new File(appSecDir, LUCKYDOG_NATIVE_PIC);
        if (!untarDir.exists()) {
            untarDir.mkdirs();
        }
        // Ensures picDir ends with exactly one '/' so picDir + key forms the file path used
        // throughout.
        picDir = untarDir.getAbsolutePath() + (untarDir.getAbsolutePath().charAt(untarDir.getAbsolutePath().length() - 1) == '/' ? "" : "/");
    }

    private final WeakHandler mHandler;

    /**
     * Maps a URL key to a path already confirmed as a file; entries are added only when an
     * existing non-empty file is found on disk, not right after a download.
     */
    private final Map<String, String> urlMap = new HashMap<>();

    /**
     * Keys with a download in progress; another loadImage for the same key returns null instead of
     * starting a second download or using a partial file.
     */
    private final Map<String, String> downloadingMap = new ConcurrentHashMap<>();

    public interface Callback {
        void onSuccess(String path);

        void onError();
    }

    private ImagePreloadManager() {
        mHandler = new WeakHandler(Looper.getMainLooper(), this);

    }

    public static ImagePreloadManager getInstance() {
        if (null == sInstance) {
            synchronized (ImagePreloadManager.class) {
                if (null == sInstance) {
                    sInstance = new ImagePreloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns a file Uri only for an existing, non-empty file, otherwise null.
     */
    private Uri getUriByFile(File file) {
        if (file != null) {
            if (file.exists() && file.length() > 0) {
                return Uri.fromFile(file);
            } else {
                LuckyDogLogger.i(TAG, "getUriByFile file.length() = " + file.length() + " file.exists() " + file.exists());
            }
        }
        LuckyDogLogger.i(TAG, "getUriByFile file == null");
        return null;
    }

    private Uri getUriByString(String strUri) {
        Uri uri = null;
        try {
            if (!TextUtils.isEmpty(strUri)) {
                uri = Uri.parse(strUri);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Performs no download: it checks the urlMap path if known, else the path the key would be
     * downloaded to, and returns null for an unparsable URL or a missing or empty file.
     */
    public Uri tryGetConvertedUri(String img) {
        String key = getKey(img);
        if (!TextUtils.isEmpty(key)) {
            String path = null;
            if (urlMap.containsKey(key)) {
                path = urlMap.get(key);
            } else {
                path = picDir + key;
            }
            if (!TextUtils.isEmpty(path)) {
                try {
                    File fileFromPath = new File(path);
                    if (fileFromPath.isFile()) {
                        return getUriByFile(fileFromPath);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    private String loadImage(String key, String img, boolean download) {
        String path = urlMap.get(key);
        if (path != null && new File(path).isFile()) {
            LuckyDogLogger.i(TAG, "loadImage, url: " + img + ", already downloaded: " + path);
            return path;
        }

        String fileName = getKey(img);
        path = picDir + fileName;
        File imgFile = new File(path);
        // A file still being written by another thread's download is skipped here, since it may be
        // incomplete.
        if (imgFile.exists() && imgFile.isFile() && downloadingMap.get(key) == null && imgFile.length() > 0) {
            urlMap.put(key, path);
            LuckyDogLogger.i(TAG, "loadImage, url: " + img + ", file exist: " + path);
            return path;
        }

        // load image
        Context context = LuckyDogSDKConfigManager.getInstance().getAppContext();
        // With download false, a missing file is still fetched unless the network is 2G;
        // downloadImage always passes true.
        download = download || !NetworkUtils.is2G(context);
        if (download) {
            if (downloadingMap.get(key) != null) {
                return null;
            }
            // The finally block removes this marker on every outcome, including the
            // OutOfMemoryError path, so later calls can retry.
            downloadingMap.put(key, path);
            try {
                // Downloads into picDir with the key as the file name; the boolean result is only
                // logged, and success is judged below by whether the file exists.
                boolean res = RetrofitUtils.downloadFile(1024 * 1024 * 4, img, picDir, null, fileName, null, "" + img.hashCode(), null, null, null, null);
                LuckyDogLogger.i(TAG, "loadImage, url: " + img + ", picDir: " + picDir + ", download result: " + res);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable thr) {
                if (thr instanceof OutOfMemoryError) {
                    System.gc();
                }
                return null;
            } finally {
                downloadingMap.remove(key);
            }
        }
        // Also reached when no download was attempted or it threw an Exception; any file now
        // present at the path is returned.
        imgFile = new File(path);
        return imgFile.isFile() ? path : null;
    }

    private String getKey(String imgSrc) {
        String hashCodeStr = null;
        //图片 key 使用域名统一
        Uri imgUri = getUriByString(imgSrc);
        if (imgUri != null) {
            Uri.Builder builder = imgUri.buildUpon();
            builder.authority(EXAMPLE_DOMAIN);
            builder.scheme(EXAMPLE_SCHEMA);
            hashCodeStr = DigestUtils.md5Hex(builder.toString());
        }
        return hashCodeStr;
    }

    /**
     * Loads on the executor, then posts to the main looper: onSuccess with the path, or onError
     * when loadImage returned null, including when the same key is already downloading.
     */
    public void downloadImage(final String url, final Callback callback) {
        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String key = getKey(url);
                final String imagePath = loadImage(key, url, true);

                LuckyDogLogger.i(TAG, "downloadImage, key= " + key + ", imagePath= " + imagePath);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(imagePath)) {
                            if (callback != null) {
                                callback.onError();
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(imagePath);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * When useGeckoRes is set and ResLoadManager finds a path, that path goes straight to
     * onSuccess; otherwise downloadImage queues a second executor task.
     */
    public void fetchImage(final String url, final boolean useGeckoRes, final Callback callback) {
        LuckyDogSDKConfigManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (useGeckoRes) {
                    final String path = ResLoadManager.getGeckoResPath(url);
                    if (!TextUtils.isEmpty(path)) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(path);
                                }
                            }
                        });
                        return;
                    }
                }

                downloadImage(url, callback);
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
    }
}
