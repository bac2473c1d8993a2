/*
 * Turns the log text into a shared link, or failing that into shared plain text. share moves
 * itself onto the main thread and shows a progress dialog if the host has an activity.
 * writeLogFile then writes shareText to a cache file, and its callback uploads that file through
 * the lazily built api. A successful upload shares the first returned string, while a failed
 * write, a missing api, an exception or an upload error dismisses the dialog and shares shareText
 * itself. Subclasses supply shareText and clearCache.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Part
import com.bytedance.retrofit2.intercept.Interceptor
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import com.ss.android.ugc.aweme.flowersdk.util.FileUtils
import com.ss.android.ugc.aweme.flowersdk.util.MainThreadUtils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

abstract class AbsLogShare : LogShare {

    /**
     * Built on first access from the host ApiFactory, and null when no ApiFactory is registered.
     * The interceptor passes each request on unchanged.
     */
    private val api by lazy {
        HostServiceCenter.getService(ApiFactory::class.java)?.create(
                ITextFileUploadApi::class.java,
                "https://upload-host.example",
                object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain?): SsResponse<*> {
                        return chain!!.proceed(chain.request())
                    }
                }
        )
    }

    /**
     * Bound to the main looper so the re-entry into share and the fallback shares run on the main
     * thread, where startActivity is called.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun share(callback: ((Boolean) -> Unit)?) {
        // When called off the main thread, share reposts itself and returns, so the dialog is
        // always built on the main thread.
        if (!MainThreadUtils.isMainThread()) {
            handler.post { share(callback) }
            return
        }

        val context = HostServiceCenter.getService(ActivityProvider::class.java)?.activity

        // Stays null when there is no activity, which is why every later dismiss uses a safe call.
        val alertDialog = context?.let {
            AlertDialog.Builder(it)
                    .setMessage("flower日志上传中...")
                    .create()
        }

        if (MainThreadUtils.isMainThread()) {
            alertDialog?.show()
        } else {
            handler.post {
                alertDialog?.show()
            }
        }

        LogServiceImpl.info("LogShareService", "flower log share start, context=${context}")

        // Upload the log file; on any failure fall back to sharing the plain log text
        writeLogFile { success, filePath ->
            LogServiceImpl.info("LogShareService", "store finished: success=$success, filePath=$filePath")
            // success comes from writeLogFile and is false when the async write failed.
            if (success) {
                try {
                    val file = File(filePath ?: "")

                    // The file is sent as text/plain under the form field "file", using its own
                    // name (flower_sdk_log.txt).
                    val directlyFileWrapper = file.asRequestBody("text/plain".toMediaTypeOrNull())
                    val directlyRequestBody = MultipartBody.Part.createFormData("file",
                            file.name, directlyFileWrapper)

                    // When the api is null, no request is made, and the plain log text is shared.
                    if (api == null) {
                        alertDialog?.dismiss()
                        LogServiceImpl.warn("LogShareService", "upload failed, api is null")
                        handler.post {
                            shareText(shareText, callback)
                        }
                    } else {
                        // The request is subscribed on the io scheduler, and both result lambdas
                        // dismiss the dialog before sharing.
                        api!!.upload(directlyRequestBody).subscribeOn(Schedulers.io())
                            .subscribe({ response ->
                                alertDialog?.dismiss()
                                LogServiceImpl.info("LogShareService", "share success: response.data=${response.data}, response.result=${response.result}")
                                // Falls back to the plain text if data is empty; the link is
                                // expected as the first entry.
                                shareText(response.data.firstOrNull() ?: shareText, callback)
                            }, { e ->
                                alertDialog?.dismiss()
                                LogServiceImpl.info("LogShareService", "share failed", e)
                                shareText(shareText, callback)
                            })

                    }
                } catch (e: Exception) {
                    // Catches exceptions thrown while building the multipart part or subscribing,
                    // not errors delivered later by the Single.
                    alertDialog?.dismiss()
                    LogServiceImpl.info("LogShareService", "share failed", e)
                    handler.post {
                        shareText(shareText, callback)
                    }
                }
            } else {
                // The write failed, so the plain log text is shared without an upload.
                alertDialog?.dismiss()
                handler.post {
                    shareText(shareText, callback)
                }
            }
        }
    }

    /**
     * Wraps the text in an ACTION_SEND chooser. The callback gets true once the chooser is started
     * and false when no activity is available, so it reports the launch, not whether the user
     * actually shared.
     */
    protected fun shareText(log: String, callback: ((Boolean) -> Unit)?) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, log)
        }
        val context = HostServiceCenter.getService(ActivityProvider::class.java)?.activity
        if (context == null) {
            LogServiceImpl.warn("LogShareService", "shareTextToOtherAPP failed, context is null")
            callback?.invoke(false)
        } else {
            LogServiceImpl.info("LogShareService", "shareTextToOtherAPP success")
            context.startActivity(Intent.createChooser(intent, "Flower日志分享"))
            callback?.invoke(true)
        }
    }

    protected
    /**
     * Writes shareText to flower_sdk_log.txt in the external cache dir. The callback's second
     * argument is the path reported by FileUtils, passed on failure as well. If the context or its
     * cache dir is null, File keeps only the bare name as a relative path.
     */
    fun writeLogFile(callback: ((success: Boolean, qrCodePath: String?) -> Unit)?) {
        val logFile = File(FlowerSdk.getContext()?.externalCacheDir, "flower_sdk_log.txt")
        FileUtils.asyncWriteTextToFile(logFile, shareText, object : FileUtils.Callback {
            override fun onSuccess(fileAbsolutePath: String, content: String) {
                LogServiceImpl.info("LogShareService", "write log file finished with: fileAbsolutePath = $fileAbsolutePath")
                callback?.invoke(true, fileAbsolutePath)
            }

            override fun onFailure(fileAbsolutePath: String, content: String, e: Throwable) {
                LogServiceImpl.warn("LogShareService", "write log file failed with: fileAbsolute = $fileAbsolutePath, e = $e")
                callback?.invoke(false, fileAbsolutePath)
            }
        })
    }

    companion object {

    }

    /**
     * Multipart POST relative to the base URL given to ApiFactory, emitting one parsed response.
     */
    private interface ITextFileUploadApi {
        @Multipart
        @POST("/uploadfiletocdn")
        fun upload(@Part file: MultipartBody.Part): Single<UploadFileResponse>
    }

    /**
     * Only the first entry of data is used, as the shared text, while result is only logged.
     */
    private class UploadFileResponse(val data: List<String>, val result: String)
}
