/*
 * Resolves an online image URL to an already downloaded local file and decodes it into a Bitmap.
 * Lookups go through getLocalImagePath, which first tries the path from getGeckoOfflinePath and
 * then the Uri that ImagePreloadManager holds for the URL, accepting the second only if its file
 * exists. showImageWhenUrlLoaded adds a fallback: when neither source has the file, it asks
 * ImagePreloadManager to download the image and fills the view from the callback. Every lookup
 * with a non-empty URL reports a fetch event through getGeckoResPath.
 */
package com.bytedance.ug.sdk.luckydog.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogEventHelper;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;

import java.io.File;

public class ResLoadManager {

    private static final String TAG = "ResLoadManager";

    /**
     * 回填到ImageView，先从本地已预下载的图片获取，失败再从网络下载图片获取
     */
    public static void showImageWhenUrlLoaded(final ImageView view, String imageUrl) {
        LuckyDogLogger.d(TAG,"imageUrl: " + imageUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // 优先从本地已预下载的图片获取
        String imagePath = getLocalImagePath(imageUrl);
        LuckyDogLogger.d(TAG,"imagePath: " + imagePath);

        // A local file that fails to decode leaves the view untouched and does not fall back to
        // the network; the view becomes visible only when a usable bitmap is set.
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null && !bitmap.isRecycled()) {
                view.setVisibility(View.VISIBLE);
                view.setImageBitmap(bitmap);
            }
        } else {
            // 从网络下载获取
            ImagePreloadManager.getInstance().downloadImage(imageUrl, new ImagePreloadManager.Callback() {
                @Override
                public void onSuccess(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            view.setVisibility(View.VISIBLE);
                            view.setImageBitmap(bitmap);
                        }
                    }
                }
                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * 获取已经预下载了的图片路径
     *
     * @param imageUrl 必须是在线地址
     */
    public static String getLocalImagePath(String imageUrl) {
        // 优先从gecko下载的图片获取
        String geckoPath = getGeckoResPath(imageUrl);
        // The offline path is returned without the file-existence check applied to the preload
        // path below.
        if (!TextUtils.isEmpty(geckoPath)) {
            LuckyDogLogger.i(TAG, "gecko预下载了图片，path：" + geckoPath + ", imageUrl: " + imageUrl);
            return geckoPath;
        }

        // 从管理器的预下载中获取
        Uri localUri = ImagePreloadManager.getInstance().tryGetConvertedUri(imageUrl);
        String localPath = (localUri != null) ? localUri.getPath() : null;
        if (localPath != null && new File(localPath).exists()) {
            LuckyDogLogger.i(TAG, "预下载了图片，path：" + localPath + ", imageUrl: " + imageUrl);
            return localPath;
        }

        LuckyDogLogger.i(TAG, "图片本地不存在！！！imageUrl: " + imageUrl);

        return null;
    }

    /**
     * 获取本地已预下载的图片，不存在时返回null
     */
    public static Bitmap getBitmapByGeckoUrl(String imageUrl) {

        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        // 优先从图片预下载获取
        String imagePath = getLocalImagePath(imageUrl);

        Bitmap bitmap = null;
        // Null when no local path is found or decoding fails; files from ImagePreloadManager are
        // accepted too, not only offline ones.
        if (!TextUtils.isEmpty(imagePath)) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }

        return bitmap;
    }


    public static String getGeckoResPath(String url) {
        // An empty URL returns null without reporting; otherwise the event records success as
        // whether the returned path is non-empty.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String filePath = LuckyDogSDKConfigManager.getInstance().getGeckoOfflinePath(url);
        LuckyDogLogger.i(TAG, url + ", geckoPath: " + filePath);
        LuckyDogEventHelper.reportGeckoFetch(!TextUtils.isEmpty(filePath), url);
        return filePath;
    }

}
