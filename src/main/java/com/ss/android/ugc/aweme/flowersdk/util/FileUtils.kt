package com.ss.android.ugc.aweme.flowersdk.util

import android.text.TextUtils

import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import com.ss.android.ugc.bytex.pthread.base.PThreadExecutorsUtils
import com.ss.android.ugc.bytex.thread_rename.base.DefaultThreadFactory

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

/**
 * File writing helpers. The async variants run on a shared cached pool, so callbacks fire on a
 * pool thread and not on the caller's thread.
 */
object FileUtils {

    private val TAG = FileUtils::class.java.simpleName

    /**
     * Cached thread pool for tasks of writing files.
     */
    private val executor = PThreadExecutorsUtils.newCachedThreadPool(
            DefaultThreadFactory("til/FileUtils"))

    private class WriteFileTask(private val filePath: String,
                                private val content: String,
                                private val callback: Callback?) : Runnable {

        override fun run() {
            writeTextToFile(filePath, content, callback)
        }
    }

    /**
     * Indicates the status of writing text to file, see [.writeTextToFile].
     */
   interface Callback {
        /**
         * Indicate the writing state is success.
         *
         * @param filePath The path of to-be-write file.
         * @param content  The content that will write to the file.
         */
         fun onSuccess(filePath: String, content: String)

        /**
         * Indicate the writing state is failure.
         *
         * @param filePath The path of to-be-write file.
         * @param content  The content that will write to the file.
         * @param error    Error of what cause the failure.
         */
        fun onFailure(filePath: String, content: String, error: Throwable)
    }

    /**
     * Validate the file and it's parent folders, make sure it is exists. If not, create it
     *
     * @param file File of which it's existence will be aware.
     * @return true if the file already exists or has been created, false otherwise.
     * @throws IOException If an I/O error occurred, which is possible because
     * the construction of the canonical pathname may
     * require filesystem queries.
     * @see .writeTextToFile
     */
    @Throws(IOException::class)
    fun ensureFileExists(file: File): Boolean {
        // An existing path counts as success even if it is a directory; opening the writer then
        // throws an IOException, which is reported through onFailure.
        if (!file.exists()) {
            // The result of mkdirs is ignored; if the parent cannot be made, createNewFile throws
            // an IOException instead of returning false.
            file.parentFile.mkdirs()
            return file.createNewFile()
        }
        return true
    }

    /**
     * Writes the specified string to an output file, this is a sync operation.
     *
     * @param outputFilePath Absolutely file path that used to save content.
     * @param str            The content to be save to file.
     * @param callback       Callback for handing state of saving.
     * @return The file to which the `str` has been written, or `null` when failed.
     */
    fun writeTextToFile(outputFilePath: String,
                        str: String,
                        callback: Callback?): File? {
        // An empty path returns null without calling the callback, unlike the async variant, which
        // reports onFailure.
        if (TextUtils.isEmpty(outputFilePath)) {
            LogServiceImpl.debug(TAG, "Argument str and outputFilePath can not be null!")
            return null
        }
        // Empty content still writes the file, truncating any existing content to zero length.
        val content = if (TextUtils.isEmpty(str)) "" else str
        var res: File? = null
        var writer: BufferedWriter? = null
        val outputFile = File(outputFilePath)
        LogServiceImpl.info(TAG, "writeTextToFile, outputFile: " + outputFilePath)
        try {
            if (ensureFileExists(outputFile)) {
                // FileWriter opens in overwrite mode, so earlier content is replaced and not
                // appended.
                writer = BufferedWriter(FileWriter(outputFile))
                writer.write(content, 0, content.length)
                writer.flush()
                res = outputFile
                // onSuccess runs inside the try block, so an IOException thrown by the callback
                // also triggers onFailure for the same write.
                callback?.onSuccess(outputFilePath, content)
            } else {
                callback?.onFailure(outputFilePath, content, IllegalStateException("File create failed!"))
            }
        } catch (e: IOException) {
            callback?.onFailure(outputFilePath, content, e)
        } finally {
            // Runs on every path, including when the writer was never opened and is still null.
            IoUtils.closeQuietly(writer)
        }

        return res
    }

    /**
     * An asynchronous function which ensures that the file exists and writes the `content` into
     * `filePath`.
     *
     * @param filePath String of the file which to save the `content`.
     * @param content  A String to be saved.
     * @param callback Callback for handing state of saving.
     */
    fun asyncWriteTextToFile(filePath: String, content: String, callback: Callback?) {
        // This check runs on the caller's thread, so onFailure for an empty path fires
        // synchronously before the method returns.
        if (TextUtils.isEmpty(filePath)) {
            callback?.onFailure(filePath, content, IllegalArgumentException("Argument filePath and content can not be null!"))
            LogServiceImpl.debug(TAG, "asyncWriteTextToFile: Argument filePath and content can not be null!")
        } else {
            executor.execute(WriteFileTask(filePath, content, callback))
        }
    }

    /**
     * An asynchronous function which ensures that the file exists and writes the `content` into
     * `outputFile`.
     *
     * @param outputFile The file which to save the `content`.
     * @param content    A String to be saved.
     * @param callback Callback for handing state of saving.
     */
    fun asyncWriteTextToFile(outputFile: File, content: String, callback: Callback?) {
        asyncWriteTextToFile(outputFile.absolutePath, content, callback)
    }
}
