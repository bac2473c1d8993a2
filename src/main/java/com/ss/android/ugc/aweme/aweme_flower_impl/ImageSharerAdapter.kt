/*
 * Writes a bitmap to app storage and puts text on the clipboard for campaign pages. Failures are
 * reported through the callback or a false return instead of being thrown.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.flowersdk.host.api.ImageSharer
import java.io.File
import java.io.FileOutputStream

/**
 * Pictures and texts that campaign pages hand to the host: shareImage saves a picture into the
 * app's pictures folder in the given format ("png", else jpg); saveImage puts a text on the
 * clipboard, labelled with its token.
 */
class ImageSharerAdapter(private val context: Context) : ImageSharer {

    override fun shareImage(bitmap: Bitmap, path: String, callback: ImageSharer.ShareCallback) {
        // Only the exact string "png" picks PNG, so "PNG" or "jpeg" save as JPEG.
        val isPng = path == "png"
        try {
            // Falls back to internal files when external storage is not available, so a directory
            // is always found.
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The file is named by the current millis, as flower_<millis>.png. Two saves in the
            // same millisecond get the same name, and the second overwrites the first.
            val file = File(dir, "flower_${System.currentTimeMillis()}." + if (isPng) "png" else "jpg")
            // use closes the stream even when compress throws. PNG ignores the quality value of
            // 100.
            val saved = FileOutputStream(file).use {
                bitmap.compress(if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
            }
            FlowerLogger2.info(TAG, "shareImage saved=$saved, file=$file")
            // compress returning false counts as a failure, so exactly one callback runs per call.
            if (saved) callback.onSuccess() else callback.onError()
        } catch (e: Exception) {
            FlowerLogger2.error(TAG, "shareImage failed", e)
            callback.onError()
        }
    }

    override fun saveImage(url: String, path: String): Boolean {
        return try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
            // The url becomes the clip's label, and path becomes its text.
            clipboard.setPrimaryClip(ClipData.newPlainText(url, path))
            true
        } catch (e: Exception) {
            FlowerLogger2.error(TAG, "set clipboard failed", e)
            false
        }
    }

    companion object {
        private const val TAG = "ImageSharerAdapter"
    }
}
