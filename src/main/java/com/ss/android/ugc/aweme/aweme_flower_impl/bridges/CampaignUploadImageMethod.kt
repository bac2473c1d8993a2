/*
 * Provides a private bridge method that takes a Base64 image and upload credentials from the
 * caller and uploads the bytes with the image uploader. It then form-posts the returned store key,
 * together with the caller's data, to a URL the caller gives. handle validates and decodes the
 * input, configureAndStartUpload drives the uploader and passes its outcome to a lambda, and
 * postImageUri with postImage send the POST with one delayed retry. Outcomes reach the caller
 * through the bridge callback and are also recorded as monitor events whose result is 0 on success
 * or -1, -2 or -3 on failure.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridges

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.model.UploadImageResponse
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.task.utils.ThreadPoolUtils
import com.ss.bduploader.BDImageXInfo
import com.ss.bduploader.BDImageXUploader
import com.ss.bduploader.BDImageXUploaderListener
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

@com.bytedance.sdk.xbridge.annotations.XBridgeMethod(biz = "flower", name = "campaign.uploadImageX")
class CampaignUploadImageMethod : XCoreBridgeMethod(), StatefulMethod {
    override val name: String = "campaign.uploadImageX"
    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    /**
     * Reads imageData as Base64 text, authConf as a credential map, and reportUrl and reportData
     * from the call. The listener's result then decides whether the store key is posted or an
     * upload error is returned.
     */
    override fun handle(
        xReadableMap: XReadableMap,
        callback: XBridgeMethod.Callback,
        xBridgePlatformType: XBridgePlatformType
    ) {
        // Declared outside try so the catch block can close an uploader that was already created
        // when a later step throws.
        var tOSUploader: BDImageXUploader? = null
        try {
            tOSUploader = BDImageXUploader()

            val imageData = xReadableMap.getString("imageData")
            val imageInput = arrayOfNulls<ByteArray>(1)
            val authConf = xReadableMap.getMap("authConf")
            val reportUrl = xReadableMap.getString("reportUrl")
            // reportData is copied into a mutable map, or starts empty, so the store key can be
            // added under "uri" before posting.
            val reportData = xReadableMap.getMap("reportData")?.toMap()?.toMutableMap()
                ?: mutableMapOf<String, Any>()

            // Invalid input replies through onFailure with code -3 and errorCode -1, then records
            // monitor result -3, and no upload is started.
            if (authConf == null || imageData.isNullOrEmpty()) {
                onFailure(callback, -3, "authConf or imageData is null", mutableMapOf("errorCode" to -1))
                FlowerLogger2.logError("campaign.uploadImageX", "authConf or imageData is null")
                reportFailure("invalidate param", -3)
                return
            }
            // A malformed Base64 string makes decode throw IllegalArgumentException, which lands
            // in the catch below and gives onFailure code 0, errorCode -3 and monitor result -3.
            imageInput[0] = Base64.decode(imageData, Base64.DEFAULT)

            configureAndStartUpload(tOSUploader, authConf, imageInput) { success, storeUri ->
                FlowerLogger2.logDebug("campaign.uploadImageX", "upLoadImage $success , $storeUri")
                // success is true only for listener code 6, where storeUri is the image key; for
                // code 7, storeUri is the uploader error code as text, or null.
                if (success == true) {
                    storeUri?.let { reportData.put("uri", it as String) }
                    postImageUri(reportUrl, reportData, callback, storeUri)
                } else {
                    // An upload failure is still delivered through onSuccess, with errorCode -1
                    // and the uploader error as detailError when present; for example, uploader
                    // error 42 gives detailError "42" and monitor detail "42" with result -1.
                    onSuccess(
                        callback,
                        mutableMapOf<String, Any>().apply {
                            put("errorCode", -1)
                            if (storeUri != null) {
                                put("detailError", storeUri)
                            }
                        },
                        "uploadImage fail $storeUri"
                    )
                    reportFailure(storeUri as? String, -1)
                }
            }
        } catch (e: Exception) {
            // Closing here releases the uploader on a synchronous error; on the normal path it is
            // closed only when the listener reports code 0.
            tOSUploader?.close()
            onFailure(
                callback,
                0,
                "unExcepted error ${e.message}",
                mutableMapOf("errorCode" to -3)
            )
            FlowerLogger2.logDebug("campaign.uploadImageX", "upLoadImage error , ${e.message}")
            reportFailure("", -3)
        }
    }

    /**
     * Posts the upload result and replies to the bridge. repeat is true on the first call and
     * false on the retry, so at most two POSTs are made per upload.
     */
    private fun postImageUri(uri: String?, data: Map<String, Any>?, callback: XBridgeMethod.Callback, storeUri: Any?, repeat: Boolean = true) {
        postImage(uri, data) { success, errorCode, errorMsg ->
            FlowerLogger2.logDebug("campaign.uploadImageX", "postImageUri $success , $errorCode , $errorMsg")

            if (success == true) {
                onSuccess(
                    callback,
                    (if (storeUri != null) {
                        mutableMapOf(
                            "errorCode" to 0,
                            "storeid" to storeUri.toString()
                        ).apply {
                            if (errorMsg != null) {
                                put("tips", errorMsg)
                            }
                        }
                    } else {
                        mutableMapOf()
                    })
                )
                // The success case is recorded too, as result 0 with an empty detail.
                reportFailure("", 0)
            } else if (!repeat) {
                // A second failure ends the flow with errorCode -2 and postImage's code as
                // detailError; for example, status_code 5 on both tries gives detailError 5,
                // message "uploadImageUri fail net work error" and monitor result -2.
                onSuccess(
                    callback,
                    mutableMapOf<String, Any>().apply {
                        put("errorCode", -2)
                        if (errorCode != null) {
                            put("detailError", errorCode)
                        }
                    },
                    "uploadImageUri fail $errorMsg"
                )
                reportFailure(errorMsg, -2)
            } else {
                // The first failure of any kind, including an empty URL (-3) or a thrown error
                // (-5), schedules one retry 1000 ms later on the main thread with repeat set to
                // false.
                Handler(Looper.getMainLooper()).postDelayed({
                    postImageUri(uri, data, callback, storeUri, false)
                }, 1000)
            }
        }
    }

    /**
     * Sets the caller's credentials and service ID, a fixed upload domain and the single image in
     * imageInput on the uploader, then maps listener notifications to function(success, storeUri);
     * it does nothing when tOSUploader is null.
     */
    private fun configureAndStartUpload(
        tOSUploader: BDImageXUploader?,
        authConf: XReadableMap,
        imageInput: Array<ByteArray?>,
        function: (Boolean?, storeUri: Any?) -> Unit
    ) {
        tOSUploader?.apply {
            setTopAccessKey(authConf.getString("accessKey"))
            setTopSecretKey(authConf.getString("secretKey"))
            setTopSessionToken(authConf.getString("sessionToken"))
            setServiceID(authConf.getString("serviceId"))
            setUploadDomain("imagex.bytedanceapi.com")
            setFileData(1, imageInput)
            setListener(object : BDImageXUploaderListener {
                // 0: uploader closed, 6: upload succeeded, 7: upload failed
                override fun onNotify(what: Int, arg: Long, info: BDImageXInfo?) {
                    // Only codes 0, 6 and 7 are acted on and other notifications are ignored, so
                    // function never runs unless a 6 or 7 arrives.
                    when (what) {
                        0 -> {
                            tOSUploader?.close()
                        }
                        7 -> {
                            function(
                                false,
                                info?.mErrorCode?.toString()
                            )
                        }
                        6 -> {
                            function(
                                true,
                                info?.mImageTosKey
                            )
                        }
                    }
                }

                override fun onLog(what: Int, logLevel: Int, log: String) {
                    FlowerLogger2.logInfo("campaign.uploadImageX", "$what $logLevel $log")
                }

                // Always returns 0, whatever errorCode and tryCount are.
                override fun imageXUploadCheckNetState(errorCode: Int, tryCount: Int): Int {
                    return 0
                }
            })
            start()
        }
    }

    /**
     * Sends data as form fields to uri and reports (success, code, message): (true, 0, tips) for
     * status_code 0 and (false, status_code, "net work error") for other statuses. A null or empty
     * uri gives (false, -3, ...) and a thrown error gives (false, -5, message).
     */
    private fun postImage(uri: String?, data: Map<String, Any>?, function: (Boolean?, Int?, String?) -> Unit) {
        if (uri.isNullOrEmpty()) {
            function(false, -3, "param invalidate")
            return
        }

        try {
            val retrofit = ServiceManager.get().getService(IRetrofitFactory::class.java)
            // A Retrofit instance is built with uri as its base, and the same full uri is passed
            // again through @Url for the request.
            val api = retrofit.create(uri).create(IPostImageApi::class.java)
            // With no observeOn, the success Consumer runs on the io scheduler's thread, while
            // errors are moved to the task thread before function is called.
            api.post(uri, data)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    Consumer {
                        if (it.status_code == 0) {
                            function(
                                true,
                                0,
                                it.dataInfo?.tips
                            )
                        } else {
                            function(
                                false,
                                it.status_code,
                                "net work error"
                            )
                            FlowerLogger2.logInfo("campaign.uploadImageX", "request fail ${it.error_code}  status ${it.status_code}  \$${it.extra}")
                        }
                    },
                    Consumer<Throwable> {
                        FlowerLogger2.logError("campaign.uploadImageX", "request fail")
                        ThreadPoolUtils.runOnTaskThread {
                            function(false, -5, it.message)
                        }
                    }
                )
        } catch (t: Throwable) {
            // Synchronous failures, such as the service lookup or API creation throwing, also
            // report -5.
            function(false, -5, t.message)
        }
    }

    /**
     * Form-encoded POST to the full URL given at call time, with each map entry sent as a form
     * field.
     */
    interface IPostImageApi {
        @FormUrlEncoded
        @POST
        fun post(@Url uri: String, @FieldMap data: Map<String, Any>?): Observable<UploadImageResponse>
    }

    /**
     * Records every outcome as a monitor event, success included: result 0 is success, -1 a failed
     * upload, -2 a failed post after the retry, and -3 invalid input or an unexpected error.
     */
    private fun reportFailure(detailError: String?, result: Int) {
        FlowerSDKMonitor.monitorEvent2(
            "campaign_imagex_upload_jsb",
            JSONObject().apply {
                put("detail_error", detailError)
                put("result", result)
            }
        )
    }

    companion object
}
