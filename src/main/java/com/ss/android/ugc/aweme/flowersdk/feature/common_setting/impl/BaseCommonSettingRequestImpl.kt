/*
 * Fetches three kinds of settings (mode 1 static, 2 dynamic, 3 polling) over HTTP and passes the
 * parsed JSON to a caller's callback, retrying failed requests up to twice. fetch wraps each
 * request in a Runnable, stores it in taskMetas and runs it on a shared scheduled executor. The
 * request method for the mode subscribes to the API observable, and then handleResponse or the
 * error branch chooses between success, error and retry. Before each request the Runnable records
 * its start time in serverTimes, which the network interceptor later pairs with an activity_now
 * response header to set FlowerTimeManager. The interceptor also forwards a settings-version
 * header to every registered NeedleListener.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl

import android.os.SystemClock
import android.util.SparseArray
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.intercept.Interceptor
import com.ss.android.ugc.aweme.flowersdk.FlowerSdkVersion
import com.ss.android.ugc.aweme.flowersdk.common.monitor.SettingsMonitor
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.NeedleListener
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingFetcher
import com.ss.android.ugc.aweme.flowersdk.feature.time.FlowerTimeManager
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ActionListener
import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityProvider
import com.ss.android.ugc.aweme.flowersdk.host.api.ApiFactory
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.util.ThreadPoolUtils
import com.ss.android.ugc.aweme.flowersdk.util.getIntOrDefault
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps per-mode state in maps keyed by mode 1, 2 or 3, so two fetches for the same mode share one
 * slot and the later one replaces the earlier one's TaskMeta and subscription.
 */
class BaseCommonSettingRequestImpl : SettingFetcher {
    /**
     * Runs the fetch Runnables, the delayed retries and, through Schedulers.from, the response
     * handlers; it is obtained on first use.
     */
    private val scheduler: ScheduledExecutorService by lazy {
        ThreadPoolUtils.getScheduledExecutor()
    }

    /**
     * Reference point for the used_time that polling sends; set at construction and reset when the
     * ActivityProvider callback reports onCancel.
     */
    private var lastUpdateTime = SystemClock.elapsedRealtime()

    private val logger = HostServiceCenter.getService(Logger2::class.java)

    /**
     * Start time (elapsedRealtime) of the latest request per mode, written by the fetch Runnable
     * and read by the interceptor to match an activity_now header to the request that produced it.
     */
    private val serverTimes = HashMap<Int, Long>()

    /**
     * Live subscription per mode; the fetch Runnable disposes the previous one before starting a
     * new request, so a rerun or a repeated fetch drops the older response.
     */
    private val disposables = SparseArray<Disposable>()

    private val available = AtomicBoolean(true)

    /**
     * Built once from the host ApiFactory; stays null if no factory is registered, and then every
     * request method reports a NullPointerException to its callback instead of sending.
     */
    private val api: ICommonSettingsRequestApi? by lazy {
        HostServiceCenter.getService(ApiFactory::class.java)
            ?.create(
                ICommonSettingsRequestApi::class.java,
                "https://settings-api.example",
                object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
                        val request = chain?.request()
                        return if (chain != null && request != null) {
                            // A failed proceed is logged and turned into a null response, so the
                            // interceptor's caller gets null rather than the exception.
                            val resp: SsResponse<*>? = try {
                                chain.proceed(request)
                            } catch (e: Throwable) {
                                logger?.debug("CommonSettings_CommonSettingRequestImpl",
                                    "Exception when proceed request: $e")
                                null
                            }
                            if (resp != null) {
                                // Header names are compared in lowercase, so any casing of the two
                                // names below matches.
                                for (header in resp.headers() ?: emptyList()) {
                                    if (header is Header) {
                                        when ((header.name
                                            ?: "").lowercase(Locale.getDefault())) {
                                            "tt_activity_settings_version" -> {
                                                // Each NeedleListener receives the raw header value
                                                // as a string; a header with no value is skipped.
                                                header.value?.let { value ->
                                                    for (needle in needleListeners) {
                                                        needle.onNeedle(value)
                                                    }
                                                }
                                            }

                                            "activity_now" -> {
                                                header.value?.let {
                                                    try {
                                                        // start time of the request this response belongs to
                                                        val requestTime = when {
                                                            // The URL path picks whose start time applies:
                                                            // static maps to key 1, dynamic to 2 and polling to
                                                            // 3; any other URL gives null, and then the server
                                                            // time is not set.
                                                            request.url.contains(
                                                                "aweme/ughun/static_settings/") -> {
                                                                serverTimes[1]
                                                            }

                                                            request.url.contains(
                                                                "aweme/ughun/dynamic_settings/") -> {
                                                                serverTimes[2]
                                                            }

                                                            request.url.contains(
                                                                "aweme/ug/flower/poll_settings/") -> {
                                                                serverTimes[3]
                                                            }
                                                            else -> null
                                                        }
                                                        logger?.info("CommonSettings_CommonSettingRequestImpl",
                                                            "update time manager, request time is : $requestTime, server resp time is : $it")
                                                        // setServerTime gets the header value as a Long plus
                                                        // the local start time; a non-numeric value throws
                                                        // NumberFormatException, which the catch below only
                                                        // logs.
                                                        requestTime?.let { requestTime ->
                                                            FlowerTimeManager.setServerTime(
                                                                it.toLong(),
                                                                requestTime,
                                                            )
                                                        }
                                                    } catch (e: Exception) {
                                                        logger?.info("CommonSettings_CommonSettingRequestImpl",
                                                            "parse time error $e")
                                                    }

                                                }
                                            }

                                        }
                                    }
                                }
                            }
                            // The response is returned unchanged whether or not its headers were
                            // used.
                            resp
                        } else null
                    }
                })
    }

    private val taskMetas = HashMap<Int, TaskMeta>()

    init {
        // Registers for the host's confirm and cancel events; if no ActivityProvider is
        // registered, lastUpdateTime keeps its construction value.
        HostServiceCenter.getService(ActivityProvider::class.java)?.addCallback(object : ActionListener {
            override fun onConfirm() {
                available.set(false)
            }

            override fun onCancel() {
                lastUpdateTime = SystemClock.elapsedRealtime()
                available.set(true)
            }

        })
    }

    override fun fetch(mode: Int, scene: String, callback: SettingFetcher.FetchCallback) {
        // The same Runnable is stored in TaskMeta and rerun by retry, so each retry repeats these
        // steps: a new start time, disposal of the old subscription and a fresh request.
        val run = Runnable {
            try {
                logger?.error("CommonSettings_CommonSettingRequestImpl",
                    "start $mode settings request from $scene")
                // Recorded before the request is sent so the interceptor can read it when the
                // response arrives.
                serverTimes[mode] = SystemClock.elapsedRealtime()
                disposables[mode]?.dispose()
                // 1: static, 2: dynamic, 3: polling settings
                when (mode) {
                    1 -> {
                        requestStatic(scene, callback)
                    }
                    2 -> {
                        requestDynamic(scene, callback)
                    }
                    3 -> {
                        requestPolling(scene, callback)
                    }
                    else -> {
                        // An unknown mode is only logged; its callback is never called.
                        logger?.debug("CommonSettings_CommonSettingRequestImpl", "unknown mode : $mode")
                    }
                }
            } catch (e: Throwable) {
                // Exceptions thrown while starting the request are logged and swallowed, and the
                // callback is not told.
                logger?.debug("CommonSettings_CommonSettingRequestImpl",
                    "Exception when request settings: $e")
            }
        }
        // A fresh TaskMeta with retriedCount 0 is stored before submission, so each call to fetch
        // gets its own two retries.
        taskMetas[mode] = TaskMeta(0, run, callback)
        scheduler.submit(run)
    }

    @Synchronized
    override fun setNeedleListener(needle: NeedleListener) {
        // Synchronized and checked with contains, so adding the same listener twice keeps a single
        // entry.
        if (!needleListeners.contains(needle)) {
            needleListeners.add(needle)
        }
    }

    private fun requestStatic(scene: String, callback: SettingFetcher.FetchCallback) {
        if (null == api) {
            callback.onError(NullPointerException("the request api is null, checkout has injected common setting dependent correctly"))
            return
        }
        // The device score comes from HostInfo.scale and falls back to 0 when no HostInfo is
        // registered.
        val deviceScore =
            HostServiceCenter.getService(HostInfo::class.java)?.scale ?: 0F
        logger?.info("CommonSettings_CommonSettingRequestImpl",
            "static: the device score is $deviceScore")

        // The request runs on the io scheduler and results come back on the shared executor, where
        // handleResponse runs; a network error is reported to SettingsMonitor and goes to retry
        // with the mode's current TaskMeta.
        val disposable = api?.getStaticSettings(
            scene,
            CommonSettingServiceImpl.getVersion(1), deviceScore, FlowerSdkVersion.versionCode)
            // thread switch
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.from(scheduler))
            ?.subscribe({
                handleResponse(1, it, callback)
            }, {
                logger?.debug("CommonSettings_CommonSettingRequestImpl",
                    "access error $it")
                SettingsMonitor.reportFailReason(1,
                    it.toString())
                retry(taskMetas[1])
            })
        logger?.info("CommonSettings_CommonSettingRequestImpl",
            "static: the disposable is : $disposable")
        // Stored under mode 1 so the next fetch or retry for that mode disposes it.
        disposables.put(1, disposable)
    }

    /**
     * Any status other than 0 and 200002 counts as retryable, including -1 when status_code is
     * missing; for example 500 retries, while 200002 goes to onError.
     */
    private fun isRetryableStatus(resp: JSONObject): Boolean {
        val statusCode = resp.getIntOrDefault("status_code", -1)
        return statusCode != 0 && statusCode != 200002
    }

    /**
     * Same flow as requestStatic but for mode 2: version from getVersion(2), results to
     * handleResponse(2), failures to retry(taskMetas[2]).
     */
    private fun requestDynamic(scene: String, callback: SettingFetcher.FetchCallback) {
        if (null == api) {
            callback.onError(NullPointerException("the request api is null, checkout has injected common setting dependent correctly"))
            return
        }
        val deviceScore =
            HostServiceCenter.getService(HostInfo::class.java)?.scale ?: 0F
        logger?.info("CommonSettings_CommonSettingRequestImpl",
            "dynamic: the device score is $deviceScore")

        val disposable = api?.getDynamicSettings(
            scene,
            CommonSettingServiceImpl.getVersion(2),
            deviceScore, FlowerSdkVersion.versionCode)
            ?.observeOn(Schedulers.from(scheduler))
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({
                handleResponse(2, it, callback)
            }, {
                logger?.debug("CommonSettings_CommonSettingRequestImpl",
                    "access error $it")
                SettingsMonitor.reportFailReason(2,
                    it.toString())
                retry(taskMetas[2])
            })
        logger?.info("CommonSettings_CommonSettingRequestImpl",
            "dynamic: the disposable is : $disposable")
        disposables.put(2, disposable)
    }

    private fun requestPolling(scene: String, callback: SettingFetcher.FetchCallback) {
        if (null == api) {
            callback.onError(NullPointerException("the request api is null, checkout has injected common setting dependent correctly"))
            return
        }
        // Polling sends the current versions of all three modes in a single request.
        val staticVersion =
            CommonSettingServiceImpl.getVersion(1)

        val dynamicVersion =
            CommonSettingServiceImpl.getVersion(2)

        val pollingVersion =
            CommonSettingServiceImpl.getVersion(3)

        // Whole seconds since lastUpdateTime, cut down by integer division; for example 95,500 ms
        // elapsed gives 95.
        val diff = (SystemClock.elapsedRealtime() - lastUpdateTime) / 1000
        disposables.put(3, api?.getPollingSettings(
            scene, staticVersion, dynamicVersion, pollingVersion, diff)
            ?.observeOn(Schedulers.from(scheduler))
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({
                handleResponse(3, it, callback)
            }, {
                logger?.debug("CommonSettings_CommonSettingRequestImpl",
                    "access error $it")
                SettingsMonitor.reportFailReason(3,
                    it.toString())
                retry(taskMetas[3])
            }))


    }

    /**
     * Parses the body as JSON: status 0 goes to onSuccess, a retryable status goes to retry, and
     * 200002 goes to onError. A body that is not valid JSON throws and reaches onError without a
     * retry.
     */
    private fun handleResponse(mode: Int, it: String, callback: SettingFetcher.FetchCallback) {
        try {
            val jsonObject = JSONObject(it)
            val statusCode = jsonObject.getIntOrDefault("status_code", -1)
            logger?.error("CommonSettings_CommonSettingRequestImpl",
                "request success ,the status code is : $statusCode")
            when (statusCode ?: -1) {
                0 -> {
                    callback.onSuccess(jsonObject)
                }
                else -> {
                    if (isRetryableStatus(jsonObject)) {
                        retry(taskMetas[mode])
                    } else {
                        callback.onError(Throwable("not a accept status code : $statusCode"))
                    }
                }
            }
        } catch (e: Exception) {
            logger?.warn("CommonSettings_CommonSettingRequestImpl",
                "Exception when handle resp : $e",
                e)
            callback.onError(e)
        }
    }

    /**
     * Allows two retries per TaskMeta: the first reruns the task at once, the second after 30
     * seconds, and a third failure reports "reach max retry count 2" to the stored callback.
     */
    private fun retry(taskMeta: TaskMeta?) {
        logger?.info("CommonSettings_CommonSettingRequestImpl",
            "retry time ${taskMeta?.retriedCount}")
        // A null TaskMeta means no fetch was made for the mode, so nothing is retried and no
        // callback is called.
        if (taskMeta == null) {
            return
        }
        when (taskMeta.retriedCount) {
            0 -> {
                taskMeta.retriedCount++
                scheduler.submit(taskMeta.task)
            }
            1 -> {
                taskMeta.retriedCount++
                scheduler.schedule(taskMeta.task, 30, TimeUnit.SECONDS)
            }
            else -> {
                taskMeta.callback?.onError(Throwable("reach max retry count ${taskMeta.retriedCount}"))
            }
        }
    }

    /**
     * Endpoint paths are the same strings the interceptor matches; each call returns the raw body
     * as a String Observable for handleResponse to parse.
     */
    interface ICommonSettingsRequestApi {
        @GET("aweme/ughun/static_settings/")
        fun getStaticSettings(
            @Query("req_from") reqFrom: String,
            @Query("settings_version") version: Int,
            @Query("device_score") deviceScore: Float,
            @Query("flower_sdk_version") sdkVersionCode: Long
        ): Observable<String>

        @GET("aweme/ughun/dynamic_settings/")
        fun getDynamicSettings(
            @Query("req_from") reqFrom: String,
            @Query("settings_version") version: Int,
            @Query("device_score") deviceScore: Float,
            @Query("flower_sdk_version") sdkVersionCode: Long
        ): Observable<String>

        @GET("aweme/ug/flower/poll_settings/")
        fun getPollingSettings(
            @Query("req_from") reqFrom: String,
            @Query("s_v") staticVersion: Int,
            @Query("d_v") dynamicVersion: Int,
            @Query("p_v") pollingVersion: Int,
            @Query("used_time") usedTime: Long
        ): Observable<String>
    }

    /**
     * Listeners for the settings-version header; the interceptor reads this list and
     * setNeedleListener adds to it.
     */
    private val needleListeners = ArrayList<NeedleListener>()

    /**
     * Per-mode retry state: the count, the Runnable to rerun and the callback for the final error.
     * retry changes retriedCount in place, so the count lasts until fetch stores a new TaskMeta.
     */
    data class TaskMeta(
        var retriedCount: Int = 0,
        val task: Runnable? = null,
        val callback: SettingFetcher.FetchCallback? = null,
    )

    companion object
}
